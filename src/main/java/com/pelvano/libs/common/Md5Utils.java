/*
 * Computes the MD5 digest of a byte array and returns it as 32 lower-case hex characters;
 * bytesToHex does the rendering. Null input, or a missing MD5 algorithm, gives null.
 */
package com.pelvano.libs.common;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
	
    public static String computeMd5(byte[] data)  
    {  
        String methodResult = null;  
        if (data != null)  
        {  
            try  
            {  
                MessageDigest digester = MessageDigest.getInstance("MD5");  
                digester.update(data);  
                methodResult = bytesToHex(digester.digest());  
            }  
            catch (NoSuchAlgorithmException ex)  
            {  
                // ignored  
            }  
        }  
        return methodResult;  
    }  
  
    private static String bytesToHex(byte[] digest)  
    {  
        StringBuffer sb = new StringBuffer();  
        for (int i = 0; i < digest.length; i++)  
        {  
            // For bytes 0 to 15, toHexString yields a single character, so "0" is prepended;
            // negative bytes are masked with 0xFF and already give two characters, for example -1
            // gives "ff".
            if ((digest[i] >= 0) && (digest[i] < 16))  
            {  
                sb.append("0");  
            }  
            sb.append(Integer.toHexString(0xFF & digest[i]));  
        }  
        return sb.toString();
    }  	
    
}
