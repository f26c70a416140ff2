/*
 * Receives Http's outcome on the request's thread: start first, then either the stream or a
 * failure text.
 */
package com.mellerel.http;

import java.io.InputStream;

public interface LoadListenStream {
	void start_load_stream();

	void loaded_stream(InputStream is);

	void load_deafalt_stream(String string);
}
