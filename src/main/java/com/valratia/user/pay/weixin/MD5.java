/*
 * A static utility with a private constructor. getMessageDigest hashes the whole buffer with the
 * platform MessageDigest and turns each of the 16 digest bytes into two hex characters, high
 * nibble first.
 */
package com.valratia.user.pay.weixin;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as hex text.
 */
public final class MD5 {

    private MD5() {
    }

    /** The MD5 digest of buffer as 32 lowercase hex characters; null if MD5 is unavailable. */
    public static String getMessageDigest(byte[] buffer) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(buffer);
            byte[] md = digest.digest();
            char[] str = new char[md.length * 2];
            int k = 0;
            for (byte b : md) {
                // b is sign-extended to int, so the & 0xf keeps only the high nibble. For example,
                // the byte 0xAB gives 'a' on this line and 'b' on the next.
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
