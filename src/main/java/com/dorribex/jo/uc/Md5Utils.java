/*
 * Computes the MD5 digest of a string as 32 lowercase hex digits, which UcPlugin uses to build the
 * key parameter of its region request.
 */
package com.dorribex.jo.uc;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
	/**
	 * 对一个字符串进行md5操作.
	 * 
	 * @param str
	 *            要进行md5操作的字符串
	 * @return md5字符串
	 */
	public static String md5(String str) {
		String returnMd5 = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(str.getBytes());
			StringBuffer sb = new StringBuffer();
			byte[] re = md.digest();
			for (int i = 0; i < re.length; i++) {
				// A Java byte is signed, so negatives are shifted into 0..255 (byte -1 becomes
				// 255, "ff"). Values under 16 get a leading zero, so 10 gives "0a" and every byte
				// yields two digits.
				int temp = re[i];
				if (temp < 0) {
					temp = temp + 256;
				}
				if (temp < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(temp));
			}
			returnMd5 = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// If MD5 is unavailable, the empty string set above is returned.
			e.printStackTrace();
		}
		return returnMd5;
	}
}
