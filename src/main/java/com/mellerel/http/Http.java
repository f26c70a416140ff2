/*
 * Builds one HTTP exchange from a path, a parameter map and a method, and reports it in three
 * steps through LoadListenStream: start, then either the open response stream or a failure text.
 * The parameters are URL-encoded once and then placed by method, and cleanup plus the call to
 * HttpManager.next always run last, whatever happened.
 */
package com.mellerel.http;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * One HTTP request, run on its own thread by HttpManager. The params go into the query (GET) or
 * the form body (POST); the answer goes to the LoadListenStream, and HttpManager.next runs after.
 */
public abstract class Http implements Runnable {

	public enum Type {
		GET, POST
	}

	private String path;
	private Map<String, Object> params;
	/**
	 * GET unless setType is called before the request runs.
	 */
	private Type type = Type.GET;
	private String charset = "UTF-8";
	private Thread thread;
	/**
	 * Must be set before run, since every outcome, failures included, is reported through it.
	 */
	private LoadListenStream loadListenStream;

	public Http(String path) {
		this(path, null);
	}

	public Http(String path, Map<String, Object> params) {
		this.path = path;
		this.params = params;
	}

	@Override
	public void run() {
		HttpURLConnection conn = null;
		try {
			loadListenStream.start_load_stream();
			// The same encoded query serves both methods: appended to the URL for GET, written as
			// the body for POST. Pairs follow the map's iteration order, and values go through
			// String.valueOf, so a null value is sent as the text null.
			StringBuilder query = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, Object> e : params.entrySet()) {
					if (query.length() > 0)
						query.append('&');
					query.append(URLEncoder.encode(e.getKey(), charset)).append('=')
							.append(URLEncoder.encode(String.valueOf(e.getValue()), charset));
				}
			}
			String url = path;
			// Joins with & when the path already has a query: path a?x=1 with {k=v} gives
			// a?x=1&k=v; with no params the path is used unchanged.
			if (type == Type.GET && query.length() > 0)
				url += (url.contains("?") ? "&" : "?") + query;
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Both timeouts are ten seconds; reaching either throws into the catch below.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod(type.name());
			if (type == Type.POST) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				// A POST with no params still writes an empty body.
				OutputStream os = conn.getOutputStream();
				os.write(query.toString().getBytes(charset));
				os.close();
			}
			int code = conn.getResponseCode();
			// Only 200 counts as success; any other status, even 201, is reported as the text HTTP
			// 201.
			if (code == HttpURLConnection.HTTP_OK)
				loadListenStream.loaded_stream(conn.getInputStream());
			else
				loadListenStream.load_deafalt_stream("HTTP " + code);
		} catch (Exception e) {
			// Any exception, including one thrown by the listener's own callbacks, is reported as
			// its toString.
			loadListenStream.load_deafalt_stream(e.toString());
		} finally {
			// The listener must finish reading the stream inside loaded_stream, because the
			// connection is closed here right after it returns.
			if (conn != null)
				conn.disconnect();
			// Runs after every request, failed or not, so HttpManager always hears that this one
			// is done.
			HttpManager.getHttpManager().next(this);
		}
	}

	public void setType(Type type) {
		this.type = type;
	}

	public String getCharset() {
		return charset;
	}

	public Thread getThread() {
		return thread;
	}

	public void setThread(Thread thread) {
		this.thread = thread;
	}

	public void setLoadListenStream(LoadListenStream loadListenStream) {
		this.loadListenStream = loadListenStream;
	}
}
