/*
 * Reads a stream to its end into memory in 4096-byte chunks, closes it, and decodes all the bytes
 * with the named charset.
 */
package com.mellerel.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamManage {

	public static String inputStream2String(InputStream is, String charset) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = is.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		is.close();
		return out.toString(charset);
	}
}
