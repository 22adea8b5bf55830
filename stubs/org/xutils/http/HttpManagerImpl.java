// Stand-in for xUtils3's HttpManager: real HTTP over HttpURLConnection on a background thread, answered on the main thread.
package org.xutils.http;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpManagerImpl {
    public static final HttpManagerImpl INSTANCE = new HttpManagerImpl();

    public void get(RequestParams params, Callback.CommonCallback<String> callback) {
        request("GET", params, callback);
    }

    public void post(RequestParams params, Callback.CommonCallback<String> callback) {
        request("POST", params, callback);
    }

    private void request(final String method, final RequestParams params, final Callback.CommonCallback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Each request gets a new thread and the call returns nothing; xUtils runs requests on its
        // own executor and returns a Callback.Cancelable.
        new Thread(() -> {
            String result = null;
            Throwable error = null;
            try {
                result = send(method, params);
            } catch (Throwable t) {
                error = t;
            }
            final String r = result;
            final Throwable e = error;
            main.post(() -> {
                if (e == null) {
                    try {
                        callback.onSuccess(r);
                    } catch (Throwable t) {
                        callback.onError(t, true);
                    }
                } else {
                    callback.onError(e, false);
                }
                callback.onFinished();
            });
        }).start();
    }

    /** A GET carries no body (as xUtils); a POST sends the multipart body, else the body params as form or JSON. */
    private static String send(String method, RequestParams params) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(params.toString()).openConnection();
        conn.setRequestMethod(method);
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        if ("POST".equals(method) && params.requestBody != null) {
            conn.setDoOutput(true);
            params.requestBody.writeTo(conn);
        } else if ("POST".equals(method)) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", params.asJsonContent
                    ? "application/json;charset=utf-8" : "application/x-www-form-urlencoded;charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(params.bodyText().getBytes(StandardCharsets.UTF_8));
            }
        }
        try {
            int code = conn.getResponseCode();
            if (code >= 300) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            try (InputStream in = conn.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }
}
