/*
 * Hashes text with MD5 and renders the 16-byte digest as 32 upper-case hex digits.
 */
package com.lorreno.opensdk.utils;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * Upper-case hex MD5 of the UTF-8 bytes of text.
     */
    public static String getMD5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 keeps the digest non-negative, and %032X restores leading zero bytes, so the
        // result is always 32 characters.
        return String.format("%032X", new BigInteger(1, digest));
    }
}
