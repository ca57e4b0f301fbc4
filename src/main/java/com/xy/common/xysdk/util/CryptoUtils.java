/*
 * Encrypts and decrypts API payload strings with AES, deriving the key from the shared key and a
 * time string on every call. Both sides must use the same key and time.
 */
package com.xy.common.xysdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 接口数据加解密：AES，密钥为 MD5(key + time)，密文 Base64
 */
public class CryptoUtils {
    private static Cipher cipher(int mode, String key, String time) throws Exception {
        // MD5 yields 16 bytes, so the cipher runs as AES-128. A different time gives a different
        // key, and decrypting then fails or yields wrong text.
        byte[] secret = MessageDigest.getInstance("MD5").digest((key + time).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(secret, "AES"));
        return cipher;
    }

    public static String encrypt(String text, String key, String time) throws Exception {
        return Base64.getEncoder().encodeToString(
                cipher(Cipher.ENCRYPT_MODE, key, time).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String decrypt(String text, String key, String time) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE, key, time).doFinal(Base64.getDecoder().decode(text)),
                StandardCharsets.UTF_8);
    }
}
