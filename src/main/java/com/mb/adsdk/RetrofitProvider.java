/*
 * Builds one shared Retrofit client whose base URL comes from ConfigStore and whose requests all
 * pass through signRequest. That interceptor adds identity headers and folds the POST body or the
 * query string into a single AES-encrypted data field. It then signs an MD5 digest of the request
 * parameters, the sorted headers and the API key. ConfigStore must be constructed and filled
 * before the first getRetrofit call, and a later URL change has no effect once the client exists.
 */
package com.mb.adsdk;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitProvider {
    public static volatile Retrofit retrofit;

    // 创建 Retrofit 实例的方法
    public static Retrofit createRetrofit() {
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // 添加自定义拦截器
        clientBuilder.addInterceptor(RetrofitProvider::signRequest);
        //调试用
        if (AntiCounters.debug) {
            // Because this interceptor is added after the signer, debug logging shows the
            // encrypted, signed request.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            clientBuilder.addInterceptor(loggingInterceptor);
        }
        // Read only when the client is built. An empty or malformed value makes baseUrl throw.
        String apiUrl = ConfigStore.instance.getConfig("mbApiUrl");
        return new Retrofit.Builder()
                .baseUrl(apiUrl)
                .client(clientBuilder.build())

                // 添加自定义的解密转换器工厂
                .addConverterFactory(new DecryptConverterFactory())

                // 解析json数据
                .addConverterFactory(GsonConverterFactory.create())

                // 支持RxJava
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    public static Response signRequest(Interceptor.Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Gson gson = new Gson();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        HashMap<String, String> headers = new HashMap<>();
        String apiVersion = ConfigStore.instance.getConfig("mbApiVersion");
        String appId = ConfigStore.instance.getConfig("mbAppId");
        String channelId = ConfigStore.instance.getConfig("mbChannelId");
        String clientToken = ConfigStore.instance.getConfig("mbToken");
        String clientId = ConfigStore.instance.getConfig("mbClientId");
        String apiKey = ConfigStore.instance.getConfig("mbApiKey");
        String ecbKey = ConfigStore.instance.getConfig("mbEcbKey");

        headers.put("apiVersion", apiVersion);
        headers.put("appId", appId);
        headers.put("appVersion", AntiCounters.appVersion);
        headers.put("channelId", channelId);
        headers.put("nonce", UUID.randomUUID().toString());
        // Seconds since the epoch, taken as the first ten digits of the millisecond value:
        // 1234567890123 becomes 1234567890.
        headers.put("timestamp", String.valueOf(System.currentTimeMillis()).substring(0, 10));
        headers.put("device", AntiCounters.device);
        if (!TextUtils.isEmpty(AntiCounters.oaid)) {
            headers.put("oaid", AntiCounters.oaid);
        }
        if (!AntiCounters.imei.isEmpty()) {
            headers.put("imei", AntiCounters.imei);
        }

        // Optional headers are added only when non-empty, so an absent value also drops out of the
        // signature.
        if (!TextUtils.isEmpty(clientToken)) {
            headers.put("Authorization", "Bearer " + clientToken);
        }
        if (!TextUtils.isEmpty(clientId)) {
            headers.put("clientId", clientId);
        }
        StringBuilder signStr = new StringBuilder();
        ArrayList<Map.Entry<String, String>> entries = new ArrayList<>(headers.entrySet());
        // Sorting by key makes the signed string independent of HashMap order. For example,
        // apiVersion sorts before appId.
        entries.sort(Map.Entry.comparingByKey());
        for (Map.Entry<String, String> entry : entries) {
            // Authorization is sent as a header but left out of the signed string. Every other
            // header contributes key=value&.
            if (!"Authorization".equals(entry.getKey())) {
                signStr.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            requestBuilder.header(entry.getKey(), entry.getValue());
        }
        // The API key ends the signed string and is never sent. Headers a=1 and b=2 give
        // a=1&b=2&key=K.
        signStr.append("key=").append(apiKey);
        // 处理 POST 请求
        RequestBody body = null;
        if ("POST".equals(originalRequest.method())) {
            body = originalRequest.body();
            if (body != null) {
                // 获取请求体内容
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                MediaType contentType = body.contentType();
                // 转为字符串
                String bodyString = buffer.readString(StandardCharsets.UTF_8);
                if (!bodyString.isEmpty()) {
                    // The plaintext body is prepended, so the signature covers the body before
                    // encryption, as in {...}&apiVersion=...&key=K.
                    signStr.insert(0, bodyString + "&");
                    String encryptedData = AdUtils.encryptAes(bodyString, ecbKey);
                    encryptedData = URLEncoder.encode(encryptedData, StandardCharsets.UTF_8.name());
                    // The Base64 ciphertext is URL-encoded and wrapped as a JSON object with a
                    // single data field, keeping the original content type.
                    String encodedData = gson.toJson(Collections.singletonMap("data", encryptedData));
                    body = RequestBody.create(contentType, encodedData);

                } else {
                    // 原请求数据为空
                    body = RequestBody.create(contentType, bodyString);
                }
            }
            requestBuilder.method(originalRequest.method(), body);
        } else {
            HttpUrl originalUrl = requestBuilder.build().url();
            String query = originalUrl.encodedQuery();
            // A URL without a query is sent as is, and the signature then covers only the headers.
            if (query != null) {
                String[] queryPairs = query.split("&");
                HashMap<String, String> params = new HashMap<>();
                HashMap<String, String> data = new HashMap<>();
                HttpUrl.Builder newUrl = originalUrl.newBuilder();

                for (String pair : queryPairs) {
                    // Pairs that don't split into exactly two parts, such as a bare flag or a
                    // value containing '=', stay in the URL outside both the encryption and the
                    // signature. For a repeated key, the last value wins.
                    String[] keyValue = pair.split("=");
                    if (keyValue.length == 2) {
                        params.put(keyValue[0], keyValue[1]);
                        newUrl.removeAllQueryParameters(keyValue[0]);
                    }
                }
                StringBuilder sb = new StringBuilder();
                ArrayList<Map.Entry<String, String>> entryList = new ArrayList<>(params.entrySet());
                entryList.sort(Map.Entry.comparingByKey());
                for (Map.Entry<String, String> en : entryList) {
                    sb.append(en.getKey()).append("=").append(en.getValue()).append("&");
                    data.put(en.getKey(), en.getValue());
                }
                // Values are taken from the encoded query, so they are encrypted in their
                // percent-encoded form and replace the original pairs as one data parameter.
                String encryptedData = AdUtils.encryptAes(gson.toJson(data), ecbKey);
                encryptedData = URLEncoder.encode(encryptedData, StandardCharsets.UTF_8.name());
                // Query pairs come before the header part: a=1&b=2&apiVersion=...&key=K.
                sb.append(signStr);
                signStr = sb;
                HttpUrl url = newUrl.addQueryParameter("data", encryptedData).build();
                requestBuilder.url(url);
            }
        }

        String signature = null;
        try {
            String str = signStr.toString();
            // 创建一个提供信息摘要算法的对象，初始化为md5算法对象
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算后获得字节数组
            md.update(str.getBytes());
            byte[] bytes = md.digest();
            // 把数组每一字节换成16进制连成md5字符串
            StringBuilder sb = new StringBuilder("");
            for (byte aByte : bytes) {
                int i = aByte;
                // Adding 256 gives a negative byte its unsigned value, so -1 becomes 255, printed
                // as ff. Values below 16 get a leading zero so each byte takes two hex digits,
                // making a 32-character digest.
                if (i < 0) {
                    i += 256;
                }
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            signature = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        requestBuilder.header("signature", signature);
        // 继续请求并返回响应
        return chain.proceed(requestBuilder.build());
    }

    // 提供单例 Retrofit
    public static Retrofit getRetrofit() {
        // Double-checked locking on the volatile field builds the client only once, even when
        // threads race. The first call must come after ConfigStore is set up.
        if (retrofit == null) {
            synchronized (RetrofitProvider.class) {
                if (retrofit == null) {
                    retrofit = createRetrofit();
                }
            }
        }
        return retrofit;
    }
}
