/*
 * Builds a request signature by joining the parameters in key order and hashing that text with
 * MD5.
 */
package com.taltanix.daijia.consumer.fyjiaogecheclient.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名
 */
public class SecurityUtils {

    /**
     * 参数按名排序拼成 k1=v1&k2=v2…（含 appKey、timestamp），取其 MD5（32 位小写）
     */
    public static String getToken(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap sorts by key, so {b=2, a=1} becomes a=1&b=2 whatever the caller's map order.
        // A null value is appended as the text null.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff and using %02x gives two hex digits per byte, so the 16-byte
                // digest becomes 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
