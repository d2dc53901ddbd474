/*
 * Static helpers that convert between pixels and density-independent pixels using the activity's
 * display density, encrypt and decrypt strings with AES and Base64 text, and check whether a class
 * can be loaded by name. When their work fails, the helpers return a fallback value (0, an empty
 * string or false) instead of throwing.
 */
package com.mb.adsdk;

import android.app.Activity;
import android.util.DisplayMetrics;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AdUtils {
    public static int pxToDp(Activity activity, float px) {
        try {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            float density = dm.density;
            // Adding 0.5 before the int cast rounds non-negative values to the nearest integer: at
            // density 2.75, 100 px gives 36.36 + 0.5 = 36.86, which truncates to 36.
            return  (int)(px / density + 0.5f);
        } catch (Exception e) {
            // A null activity lands here and yields 0, which callers cannot tell apart from a real
            // zero result.
            return 0;
        }
    }

    public static int dpToPx(Activity activity, float dp) {
        try {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            float density = dm.density;
            // Same rounding: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, so the result is 28.
            return  (int)(dp * density + 0.5f);
        } catch (Exception e) {
            return 0;
        }
    }

    public static String encryptAes(String text, String key) {
        try {
            // 创建 Cipher 实例
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            // The key's UTF-8 bytes are used directly, so the key must encode to 16, 24 or 32
            // bytes. Any other length makes init throw, and the method then returns an empty
            // string.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec);
            byte[] encryptedBytes = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // 返回 Base64 编码后的加密字符串
            return Base64.getEncoder().encodeToString(encryptedBytes);
        } catch (Exception e) {
            return "";
        }
    }

    public static String decryptAes(String encryptedText, String key) {
        try {
            // URL-decoding comes first, mirroring the signer in RetrofitProvider, which
            // URL-encodes the Base64 ciphertext after encryptAes.
            encryptedText = URLDecoder.decode(encryptedText, StandardCharsets.UTF_8.toString());
            // 获取 Cipher 实例
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");
            SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            // 解码并解密数据
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedText);
            // doFinal removes the padding. A wrong key or corrupted input usually fails here, and
            // the method then returns an empty string.
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);

        } catch (Exception e) {
            return "";
        }

    }


    public static boolean classExists(String className) {
        try {
            // Loading by name also runs the class's static initializers when the class exists.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

}
