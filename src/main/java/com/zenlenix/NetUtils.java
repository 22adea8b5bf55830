/*
 * Sends HTTP requests through one shared OkHttp client and returns the body either as text
 * (doSimpleHttp) or as a JSONObject (doHttp, which doGet and doPost call). doSimpleHttp resolves
 * relative paths against svr_host and svr_port, sends params as JSON or form data, and blocks
 * until the call finishes. It throws NetErr for any status other than 200 or 201.
 */
package com.zenlenix;

import android.text.TextUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetUtils {
	public static final int code_ok = 200;
	/**
	 * Every request uses this client. Its 5-second limits raise SocketTimeoutException, after
	 * which doSimpleHttp cancels every call on it.
	 */
	public static final OkHttpClient client = new OkHttpClient.Builder()
			.connectTimeout(5, TimeUnit.SECONDS)
			.readTimeout(5, TimeUnit.SECONDS)
			.sslSocketFactory(SSLSocketFactory.getSSLSocketFactory())
			.build();
	/**
	 * These are read on each request, so changing them redirects later relative URLs without
	 * rebuilding the client.
	 */
	public static String svr_host = "10.2.7.100";
	public static int svr_port = 33333;

	/**
	 * As an IOException, it is rethrown unchanged by the catch in doSimpleHttp. A null message is
	 * stored as "".
	 */
	public static class NetErr extends IOException
	{
		public final int code;
		public final String msg;
		public NetErr(int c, String m) {
			code = c;
			msg = m != null ? m : "";
		}

		@Override
		public String toString() {
			return msg;
		}
	}

	public static boolean isHttp(String url) {
		if (null == url)
			return false;
		return url.startsWith("http");
	}

	public static JSONObject doGet(String url) throws IOException, JSONException {
		return doHttp(url, "", "get");
	}

	public static JSONObject doPost(String url, String params) throws IOException, JSONException {
		return doHttp(url, params, "post");
	}

	public static String doSimpleHttp(String url, String params, String method) throws IOException, JSONException {
		try {
			if (TextUtils.isEmpty(url)) {
				MyLog.LOGE("bad url!");
				return null;
			}

            // relative paths are resolved against the configured server
            if (!url.startsWith("http") && !url.startsWith("ws:"))
			{
				if (url.charAt(0) == '/')
					url = "http://" + svr_host + ":" + svr_port + url;
				else
					url = "http://" + svr_host + ":" + svr_port + "/" + url;
			}


			if ("get".equalsIgnoreCase(method))
			{
				if (url.lastIndexOf('?') < 0)
					url += "?" + params;
				else
					url += "&" + params;
			}

			Request.Builder builder = new Request.Builder();
            builder.header("Connection", "close");

			// send as JSON when the params parse as a JSON object or array
			boolean isjson = false;
			if (params != null)
			{
				try {
					new JSONObject(params);
					isjson = true;
				}catch (Exception ignore){
					try {
						new JSONArray(params);
						isjson = true;
					}catch (Exception ignore1){}
				}
			}

			RequestBody body = RequestBody.create(isjson ? MediaType.parse("application/json") : MediaType.parse("application/x-www-form-urlencoded")
							, params != null ? params : "");

			builder.url(url);

			// Any other method string keeps the builder's default GET, and no params are added to
			// the query.
			if ("get".equalsIgnoreCase(method))
				builder.get();
			else if ("post".equalsIgnoreCase(method))
				builder.post(body);
			else if ("patch".equalsIgnoreCase(method))
				builder.patch(body);
			else if ("delete".equalsIgnoreCase(method))
				builder.delete(body);
			else if ("put".equalsIgnoreCase(method))
				builder.put(body);

			Request request = builder.build();

			Response response = client.newCall(request).execute();
			int response_code = response.code();
            String resp = response.body().string();

			MyLog.LOGD("[" + method + ":" + response_code + "] " + params + " " + url + " >>> " + resp);

			// For other codes, the message comes from the body's "message" field, then from
			// "data", or is "" if the body is not JSON. For example, a 404 with {"message":"x"}
			// throws NetErr(404, "x").
			if (response_code == code_ok || response_code == 201)
			{
				return resp;
			}
			else {
				String msg = null;
				try {
					JSONObject jo = new JSONObject(resp);
					msg = jo.optString("message");
					if (TextUtils.isEmpty(msg))
						msg = jo.optString("data");
				}catch (Throwable ignore){}
				throw new NetErr(response_code, msg);
			}
		}
		catch (IOException e)
		{
			// Pooled connections are dropped so that later requests connect afresh after a
			// timeout. The exception is still rethrown.
			if (e instanceof SocketTimeoutException)
			{
				client.dispatcher().cancelAll();
				client.connectionPool().evictAll();
			}
			throw e;
		}
	}

	public static JSONObject doHttp(String url, String params, String method) throws IOException, JSONException {
        return new JSONObject(doSimpleHttp(url, params, method));
	}

}
