/*
 * Hashes text to its MD5 digest in hex.
 */
package com.mirorix.pigeonpost.framework.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * MD5 of the UTF-8 bytes, as 32 lower-case hex digits.
     */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                // Every byte becomes exactly two digits, zero-padded, so the result is always 32
                // characters; for example, byte 0x0f gives "0f".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run; it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
