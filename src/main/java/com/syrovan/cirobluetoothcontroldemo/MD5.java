/*
 * Hashes text into a lowercase hex MD5 string.
 */
package com.syrovan.cirobluetoothcontroldemo;

import java.security.MessageDigest;

public class MD5 {
    /**
     * MD5 of the text's UTF-8 bytes as 32 lowercase hex characters.
     */
    public static String GetMD5Code(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder result = new StringBuilder();
            for (byte b : digest) {
                // For a negative byte the formatter adds 256, so each byte prints as exactly two
                // digits.
                result.append(String.format("%02x", b));
            }
            return result.toString();
        } catch (Exception e) {
            // Any failure returns an empty string instead of throwing.
            return "";
        }
    }
}
