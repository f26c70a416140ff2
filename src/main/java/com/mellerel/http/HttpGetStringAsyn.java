/*
 * Performs an HTTP GET and delivers the response body as a String on the main thread. The instance
 * registers itself as its own stream listener and turns each stream callback into a message. The
 * main-looper handler then forwards that message to the LoadListenString set by the caller, and
 * with no listener set the results are dropped.
 */
package com.mellerel.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.InputStream;
import java.util.Map;

/*
 * HTTP GET 请求
 * 异步返回字符串数据
 * */
public class HttpGetStringAsyn extends Http implements LoadListenStream {

	LoadListenString loadListenString;

	static final int _START = 1;

	static final int _LOADED = 2;

	static final int _ERR = 3;

	/**
	 * Bound to the main looper, so listener callbacks run on the UI thread whichever thread posted
	 * the message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (loadListenString != null) {
				switch (msg.what) {
				case _START:
					loadListenString.start_load_string();
					break;
				case _ERR:
					loadListenString.load_deafalt_string((String) msg.obj);
					break;
				case _LOADED:
					loadListenString.loaded_string((String) msg.obj);
					break;
				}
			}
		}
	};

	public HttpGetStringAsyn(String path) {
		super(path);
		setType(Type.GET);
		setLoadListenStream(this);
	}

	public HttpGetStringAsyn(String path, Map<String, Object> params) {
		super(path, params);
		setType(Type.GET);
		setLoadListenStream(this);
	}

	public LoadListenString getLoadListenString() {
		return loadListenString;
	}

	public void setLoadListenString(LoadListenString loadListenString) {
		this.loadListenString = loadListenString;
	}

	@Override
	public void start_load_stream() {
		send_start();
	}

	@Override
	public void loaded_stream(InputStream is) {
		try {
			// Decoding uses the request's charset; any failure during conversion is reported as an
			// error message instead of a loaded string.
			send_string(StreamManage.inputStream2String(is, getCharset()));
		} catch (Exception e) {
			send_err("数据流转化错误");
		}
	}

	@Override
	public void load_deafalt_stream(String string) {
		send_err(string);
	}

	void send_start() {
		Message obtain = new Message();
		obtain.what = _START;
		handler.sendMessage(obtain);
	}

	void send_err(String erro) {
		Message obtain = new Message();
		obtain.what = _ERR;
		obtain.obj = erro;
		handler.sendMessage(obtain);
	}

	void send_string(String string) {
		Message obtain = new Message();
		obtain.what = _LOADED;
		obtain.obj = string;
		handler.sendMessage(obtain);
	}


}
