/*
 * String-level counterpart of LoadListenStream; DoHandle's Answer and its order listener implement
 * it.
 */
package com.mellerel.http;

/**
 * Called on the main thread by the string requests.
 */
public interface LoadListenString {
	void start_load_string();

	void loaded_string(String string);

	void load_deafalt_string(String string);
}
