/*
 * Hashes a string to a 32-character lower-case hex MD5 digest and turns any checked failure into
 * an unchecked one.
 */
package com.mellerel.superutil;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of str.
	 */
	public static String String2MD5Method1(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff gives the unsigned value 0 to 255, so each byte yields exactly
				// two hex digits; for example -85 becomes ab.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
