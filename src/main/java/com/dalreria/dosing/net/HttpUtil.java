package com.dalreria.dosing.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The screens' requests. The request JSON travels in the form field "params".
 */
public class HttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, String json, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("params", json);
		client.get(url, params, handler);
	}

	/**
	 * Fetches a file's bytes, e.g. an image under Config.ImageUrl.
	 */
	public static void get(String url, BinaryHttpResponseHandler handler) {
		client.get(url, handler);
	}
}
