package com.dalreria.dosing.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * The map's task and project requests, on a client of their own. The request JSON travels in the
 * form field "params".
 */
public class TaskHttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, String json, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("params", json);
		client.get(url, params, handler);
	}
}
