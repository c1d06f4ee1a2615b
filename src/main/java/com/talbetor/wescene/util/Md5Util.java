/*
 * Computes the MD5 digest of a byte array as 32 lowercase hex characters, writing each byte below
 * 16 with a leading zero (0x0a becomes "0a"). The input is copied before digesting, and the result
 * is null if MD5 is unavailable.
 */
package com.talbetor.wescene.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
    public static String md5Hex(byte[] bytes) {
        String result = null;

        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            byte[] tmp = new byte[bytes.length];
            for (int x = 0; x < bytes.length; x++) {
                tmp[x] = bytes[x];
            }
            byte[] bs = messagedigest.digest(tmp);
            StringBuilder stringbuilder = new StringBuilder();
            for (byte b : bs) {
                // Masking turns a negative signed byte into 0 to 255, so -1 becomes 255 and prints
                // "ff".
                int j = b & (int) 0xff;
                if (j < 16) {
                    stringbuilder.append((int) 0);
                }
                stringbuilder.append(Integer.toHexString(j));
            }
            result = stringbuilder.toString();
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
}
