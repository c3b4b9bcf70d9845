/*
 * Hashes a byte array with MD5 and returns 32 lowercase hex characters, or null for null input or
 * when no MD5 provider exists.
 */
package com.pelvano.student.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

//和MD5相关的工具类
public class Md5Util {

    public static String md5(byte[] data) {
        String retStr = null;
        if (data != null) {
            try {
                MessageDigest digest = MessageDigest.getInstance("MD5");
                digest.update(data);
                retStr = toHex(digest.digest());
            } catch (NoSuchAlgorithmException e) {
            }
        }

        return retStr;
    }

    private static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < bytes.length; ++i) {
            // Bytes 0 to 15 need a leading zero; negative ones masked with 255 span 128 to 255,
            // e.g. -1 gives "ff".
            if (bytes[i] >= 0 && bytes[i] < 16) {
                sb.append("0");
            }

            sb.append(Integer.toHexString(bytes[i] & 255));
        }

        return sb.toString();
    }
}
