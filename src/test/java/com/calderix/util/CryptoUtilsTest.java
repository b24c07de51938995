package com.calderix.util;

import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;

public class CryptoUtilsTest {
    @Test
    public void md5HashesEveryByteOfTheText() throws Exception {
        String text = "\u00e9t\u00e9"; // 3 characters, 5 bytes in UTF-8
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
        assertEquals(new BigInteger(1, digest).toString(16), CryptoUtils.md5(text));
    }
}
