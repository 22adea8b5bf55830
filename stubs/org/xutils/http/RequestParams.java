// Stand-in for xUtils3's org.xutils.http.RequestParams: URL, query and body parameters of one request.
package org.xutils.http;

import org.json.JSONObject;
import org.xutils.http.body.MultipartBody;

import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {
    private final String uri;
    private final Map<String, String> query = new LinkedHashMap<>();
    final Map<String, String> body = new LinkedHashMap<>();
    boolean asJsonContent;
    MultipartBody requestBody;

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void addQueryStringParameter(String name, String value) {
        query.put(name, value);
    }

    public void addBodyParameter(String name, String value) {
        body.put(name, value);
    }

    public void setAsJsonContent(boolean asJsonContent) {
        this.asJsonContent = asJsonContent;
    }

    /** The body is multipart whenever a MultipartBody is set (setRequestBody). */
    public void setMultipart(boolean multipart) {
    }

    public void setRequestBody(MultipartBody requestBody) {
        this.requestBody = requestBody;
    }

    /** The body params: a JSON object when set as JSON content, else a form. */
    String bodyText() {
        return asJsonContent ? new JSONObject(body).toString() : encode(body);
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                String value = e.getValue() == null ? "" : e.getValue();
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException ignored) {
        }
        return sb.toString();
    }

    /** The full request URL: the uri with the query parameters. */
    @Override
    public String toString() {
        return query.isEmpty() ? uri : uri + (uri.contains("?") ? "&" : "?") + encode(query);
    }
}
