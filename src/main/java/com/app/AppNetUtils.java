/*
 * Sends the app's JSON requests over one shared OkHttp client and builds absolute URLs. doHttp
 * resolves a relative path against svr_path, appends the logged-in user's credentials as query
 * parameters and sends the body as JSON. It accepts only an HTTP 200 reply whose JSON has code 0;
 * any other outcome becomes a NetErr carrying that code. makeURL does a similar join against the
 * base URL from AppConfig. A timeout cancels all calls and drops the pooled connections on the
 * shared client.
 */
package com.app;

import android.text.TextUtils;

import com.app.beans.LoginUser;
import com.zenlenix.MyLog;
import com.zenlenix.SSLSocketFactory;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class AppNetUtils {
    /**
     * The gxjy.server system property can override the host; svr_path is computed from it once,
     * when the class loads.
     */
    public static final String svr_host = System.getProperty("gxjy.server", "https://app.service.example");
    public static final String svr_path = svr_host + "/ajax/pub";

    /**
     * code is either the HTTP status, when that is not 200, or the server's own nonzero code
     * field. toString returns only msg, which is never null.
     */
    public static class NetErr extends IOException {
        public final int code;
        public final String msg;

        public NetErr(int code, String msg) {
            this.code = code;
            this.msg = msg == null ? "" : msg;
        }

        @Override
        public String toString() {
            return msg;
        }
    }

    public static String makeURL(String url) {
        return makeURL(url, false);
    }

    public static String makeURL(String url, boolean withuser) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        // A url that already begins with http, which includes https, is returned unchanged and
        // gets no credentials.
        if (url.startsWith("http")) {
            return url;
        }

        String base_url = AppConfig.get().getBaseURL();

        if (withuser) {
            String user = null;
            String key = null;

            LoginUser userinfo = LoginUser.get();
            user = userinfo.user;
            key = userinfo.key;

            if (!TextUtils.isEmpty(user) && !TextUtils.isEmpty(key)) {
                int pos = url.lastIndexOf('?');
                if (pos < 0) {
                    // Example: with user "u" and key "k", "list" becomes "list?user=u&key=k" and
                    // "list?p=1" becomes "list?p=1&user=u&key=k".
                    url += "?user=" + user + "&key=" + key;
                } else {
                    url += "&user=" + user + "&key=" + key;
                }
            }
        }

        base_url = AppConfig.get().getBaseURL();

        if (url.charAt(0) == '/' || base_url.charAt(base_url.length()-1) == '/') {
            url = base_url + url;
        } else {
            url = AppConfig.get().getBaseURL() + "/" + url;
        }

        return url;
    }

    public static boolean isHttp(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("http")) {
            return true;
        }

        return false;
    }

    public static JSONObject doGet(String libpath) throws IOException, JSONException {
        return doHttp(libpath, "", "get");
    }

    public static JSONObject doPost(String libpath, String param) throws IOException,
            JSONException {
        return doHttp(libpath, param, "post");
    }

    public static JSONObject doHttp(String libpath, String param, String method) throws IOException,
            JSONException {
        try {
            if (TextUtils.isEmpty(libpath)) {
                MyLog.LOGE("bad url!");
                // Here the caller gets null instead of an exception, so parseJson in AppBackTask
                // can receive null.
                return null;
            }

            int code = 0;
            String result = null;

            if (!isHttp(libpath)) {
                if (libpath.charAt(0) == '/') {
                    libpath = svr_path + libpath;
                } else {
                    libpath = svr_path + "/" + libpath;
                }
            }

            boolean is_get = "get".equalsIgnoreCase(method);

            // url as logged, without the login credentials
            String log_path = libpath;

            LoginUser user = LoginUser.get();

            String userName = user.user;
            String key = user.key;

            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(key)) {
                int pos = libpath.lastIndexOf('?');
                if (pos < 0) {
                    libpath += "?user=" + userName + "&key=" + key;
                } else {
                    libpath += "&user=" + userName + "&key=" + key;
                }
            }

            Request.Builder builder = new Request.Builder();
            builder.header("Connection", "close");
            RequestBody body = null;
            // Only non-GET requests get a body. A method other than get, post, patch or delete
            // matches no branch below and keeps the builder's default GET.
            if (!is_get) {
                body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), param);
            }
            builder.url(libpath);
            if (is_get) {
                builder.get();
            } else if ("post".equalsIgnoreCase(method)) {
                builder.post(body);
            } else if ("patch".equalsIgnoreCase(method)) {
                builder.patch(body);
            } else if ("delete".equalsIgnoreCase(method)) {
                builder.delete(body);
            }
            Request request = builder.build();

            Response response = client.newCall(request).execute();
            code = response.code();
            result = response.body().string();

            MyLog.LOGD("[" + method + ":" + code + "] " + param + " "  + log_path + " >>> " + result);

            // For a non-200 status, the raw response text becomes the NetErr message.
            if (code != 200) throw new NetErr(code, result);

            JSONObject ret = new JSONObject(result);
            // getInt throws JSONException when the reply has no numeric code field, so such a
            // reply fails instead of being returned.
            int err_code = ret.getInt("code");
            if (err_code != 0) {
                String error = null;
                try {
                    error = ret.optString("message");
                    // The message field is preferred; data is the fallback when message is absent
                    // or empty.
                    if (TextUtils.isEmpty(error)) {
                        error = ret.optString("data");
                    }
                } catch (Throwable ignored) {
                }

                // Code -10 calls logout on the LoginUser as well as failing the call.
                if (err_code == -10) {
                    user.logout();
                }
                throw new NetErr(err_code, error);
            }

            return ret;
        } catch (IOException err) {
            // After a timeout, every queued and running call on the shared client is cancelled and
            // pooled connections are evicted, so later requests open new connections. The
            // exception is still rethrown.
            if (err instanceof SocketTimeoutException) {
                client.dispatcher().cancelAll();
                client.connectionPool().evictAll();
            }
            throw err;
        }
    }

    /**
     * One client for the whole app, with a 10-second connect timeout, a 20-second read timeout and
     * TLS through the app's SSLSocketFactory.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .sslSocketFactory(SSLSocketFactory.getSSLSocketFactory())
            .build();
}
