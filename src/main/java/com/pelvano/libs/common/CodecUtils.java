/*
 * String helpers: blank and equality checks, hex encoding and decoding of a string's bytes, an MD5
 * digest shown as upper-case hex, right padding with spaces, and a yyyy-MM-dd date some days from
 * now. md5String hands its digest to bytesToHex, which writes each byte through appendHexByte.
 * decodeHex reads pairs of digits from the same hexDigits table that encodeHex writes. Both use
 * the platform default charset for string and byte conversion.
 */
package com.pelvano.libs.common;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CodecUtils {

	/**
	 * 判断一个字符串是否为空
	 */
    public static boolean isEmpty(String str){
        // Null is checked first so the length calls never see null; the trim test makes
        // whitespace-only strings count as empty.
        return str==null || str.length()==0 || str.trim().length() == 0;
    }
    /**
     * 判断两个字符串是否相等
     */
    public static boolean isEqual(String a,String b){
        // Two nulls are not treated as equal: if either argument is null the result is false.
        return (a!=null && b!=null) ? a.equals(b) : false;
    }  
    
	private static String hexDigits = "0123456789ABCDEF";

	/**
	 * 字符串的字节转成16进制字符串
	 * @param input 字符串
	 * @return 16进制字符串
	 */
	public static String encodeHex(String input) {
		byte[] bytes = input.getBytes();
		
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (int i = 0;i < bytes.length ; i++) {
			// Writes the high nibble and then the low nibble, so byte 0x4A gives "4A"; masking
			// with 0xf0 before the shift keeps the sign-extended bits of a negative byte out of
			// the index.
			sb.append(hexDigits.charAt((bytes[i] & 0xf0) >> 4));
			sb.append(hexDigits.charAt((bytes[i] & 0xf) >> 0));
		}
		
		return sb.toString();
	}

	/**
	 * 16进制字符串转回字符串
	 * @param input 16进制字符串
	 * @return 解码后的字符串
	 */
	public static String decodeHex(String input) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length()/2);
		// Each output byte takes two input characters, so an odd-length input throws at
		// charAt(i+1).
		for (int i = 0;i < input.length(); i+= 2) {
			baos.write((hexDigits.indexOf(input.charAt(i)) << 4 | hexDigits.indexOf(input.charAt(i+1))));
		}
		
		return new String(baos.toByteArray());
	}

	public static void main(String[] args) {
	}
	
	/** 
	 * 计算字符串的MD5值 
	 * 
	 * @param value 
	 *            字符串 
	 */  
	public static String md5String(String value) {  
	    String methodResult = null;  
	    // A null or empty value returns null, and so does a missing MD5 algorithm, because the
	    // exception is swallowed.
	    if ((null != value) && (!"".equals(value))) {   
	        try {  
	            MessageDigest digester = MessageDigest.getInstance("MD5");  
	            digester.update(value.getBytes());   
	            byte[] digest = digester.digest();
	            methodResult = bytesToHex(digest);
	        } catch (NoSuchAlgorithmException ex) {}  
	    }  
	    return methodResult;  
	} 
  
	/**  
	 * 字节数组转16进制字符串  
	 *   
	 * @param b  
	 *            字节数组  
	 * @return 16进制字符串  
	 */  
	public static String bytesToHex(byte[] b) {  
		if (b != null) {
		    StringBuffer sb = new StringBuffer(b.length * 2);
		    for (int i = 0; i < b.length; i++) {  
		        appendHexByte(sb, b[i]);
		    }    
		    return sb.toString();
		} else {
			return ""; 
		}
	}  
  
	/**  
	 * 向StringBuffer追加以16进制表示的字节  
	 *   
	 * @param sb  
	 *            StringBuffer对象  
	 * @param b  
	 *            字节  
	 */  
	private static void appendHexByte(StringBuffer sb, byte b) {  
	    // b >> 4 sign-extends a negative byte, and & 0xf keeps only the high nibble, so byte -1
	    // (0xFF) gives "FF".
	    sb.append("0123456789ABCDEF".charAt(b >> 4 & 0xf)).append("0123456789ABCDEF".charAt(b & 0xf));  
	} 
	
	/**  
	 * 在字符串右侧补空格直到指定长度  
	 *   
	 * @param str  
	 *            字符串  
	 * @param length  
	 *            目标长度  
	 */  
	public static String padRight( String str, int length ) {
		int lenX = str.length();
		if (lenX < length) {
			for( int i=0; i<(length-lenX);i++) {
				str += " ";
			}
		}
		return str;
    }
	
	public static String getDateAfterDays(int days)
    {
       SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
       long lTime = new Date().getTime();
       // 24L makes the product a long: 30 days is 2,592,000,000 ms, which is past the int range.
       long lEnd = lTime + days * 24L * 60 * 60 * 1000;
       return f.format(new Date(lEnd));
    }

}
