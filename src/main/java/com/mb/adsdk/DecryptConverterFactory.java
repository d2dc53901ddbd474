/*
 * Wraps Retrofit's Gson converter so that an encrypted data field in a response is decrypted
 * before normal parsing. responseBodyConverter builds the Gson converter for the target type and
 * routes every body through decryptBody.
 */
package com.mb.adsdk;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mb.adsdk.networks.response.RelevantResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 自定义响应读取解密
 */
public class DecryptConverterFactory extends Converter.Factory {

    public static Object decryptBody(Converter<ResponseBody, ?> delegate, ResponseBody body) throws IOException {
        try {
            // string() consumes the body, so a new ResponseBody is built from the rewritten text
            // before delegating.
            String jsonString = body.string();
            Gson gson = new Gson();
            RelevantResponse relevantResponse = gson.fromJson(jsonString, RelevantResponse.class);
            // Only a non-null data field is decrypted. Its text is AES-decrypted with the
            // configured key, parsed back into a JSON object, and then the whole envelope is
            // serialized again; a null data field passes through unchanged.
            if (relevantResponse.getData() != null) {
                String ecbKey = ConfigStore.instance.getConfig("mbEcbKey");
                String decryptText = AdUtils.decryptAes(relevantResponse.getData().toString(), ecbKey);
                relevantResponse.setData(gson.fromJson(decryptText, JsonObject.class));
                jsonString = gson.toJson(relevantResponse);
            }
            // 调试模式下打印响应
            if (AntiCounters.debug) System.out.println("返回对象:" + jsonString);
            ResponseBody newBody = ResponseBody.create(body.contentType(), jsonString);
            return delegate.convert(newBody);
        } catch (Exception e) {
            // Any failure, including a wrong key or plaintext that is not JSON, becomes an
            // IOException and goes to Retrofit's error path.
            throw new IOException("Error parsing response body", e);
        }
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        Converter<ResponseBody, ?> delegate = GsonConverterFactory.create().responseBodyConverter(type, annotations, retrofit);
        return body -> decryptBody(delegate, body);
    }
}
