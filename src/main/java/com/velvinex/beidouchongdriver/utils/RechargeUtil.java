/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, then Base64-encodes and URL-encodes
 * the result. The result is produced only on API 26 and later, where java.util.Base64 exists;
 * older versions get an empty string. Failures return null.
 */
package com.velvinex.beidouchongdriver.utils;

import android.os.Build;

import java.net.URLEncoder;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class RechargeUtil {
    private static byte[] encryptCBC(String data, String key, String iv) {
        try {
            // Key and IV bytes use the default charset. The key must be 16, 24 or 32 bytes and the
            // IV 16 bytes, otherwise init throws and the method returns null.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
            return cipher.doFinal(data.getBytes());
        } catch (Exception e) {
            return null;
        }
    }

    public static String encryptAES(String data, String key, String iv) {
        try {
            // If encryption failed, encrypted is null, encodeToString throws, and the catch
            // returns null.
            byte[] encrypted = encryptCBC(data, key, iv);
            String encoded = "";
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                Base64.Encoder encoder = Base64.getEncoder();
                encoded = encoder.encodeToString(encrypted).replace("\r", "").replace("\n", "");
                // URL-encoding escapes the Base64 characters '+', '/' and '=', so "a+b=" becomes
                // "a%2Bb%3D".
                return URLEncoder.encode(encoded,"UTF-8");
            } else {
                return encoded;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
