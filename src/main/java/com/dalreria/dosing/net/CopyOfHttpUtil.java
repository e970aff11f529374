package com.dalreria.dosing.net;

import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * Member and account requests, on a client of their own. The request JSON travels in the form
 * field "params".
 */
public class CopyOfHttpUtil {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void get(String url, String json, AsyncHttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		params.put("params", json);
		client.get(url, params, handler);
	}

	/**
	 * @param params already holds "params"
	 */
	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		client.get(url, params, handler);
	}

	/**
	 * 字典: asks getDics.do for the entries of one dictionary, {"code": dictCode}.
	 */
	public static void gets(String url, String dictCode, AsyncHttpResponseHandler handler) {
		JsonObject json = new JsonObject();
		json.addProperty("code", dictCode);
		get(url, json.toString(), handler);
	}
}
