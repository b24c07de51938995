/*
 * Builds random strings from a fixed alphabet and turns MD5 digests into hex strings.
 */
package com.calderix.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CryptoUtils {
    public static String randomString(final int len) {
        final StringBuilder builder = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            // Math.random() is below 1, so the truncated index always falls in 0 to length minus
            // 1.
            builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz"
                .charAt((int)(("ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvxyz").length() * Math.random())));
        }
        return builder.toString();
    }

    public static String md5(String input) {
        MessageDigest m = null;
        try {
            m = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // getBytes() uses the platform default charset, so non-ASCII input can hash differently
        // across systems.
        m.update(input.getBytes());
        // Signum 1 reads the digest as positive; toString(16) drops leading zeros, so the result
        // can be shorter than 32 characters.
        return new BigInteger(1, m.digest()).toString(16);
    }
}
