/*
 * Hashes a string's UTF-8 bytes with MD5 and formats the 16-byte digest as a fixed-width hex
 * string.
 */
package com.xy.common.xysdk.api;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 支付参数签名：MD5 小写十六进制
 */
public class SignUtils {
    public static String sign(String src) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8));
            // The positive BigInteger plus %032x keeps leading zeros, so the result is always 32
            // characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
