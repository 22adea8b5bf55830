// Stand-in for xUtils3's org.xutils.http.body.MultipartBody: multipart parts (files) of a request.
package org.xutils.http.body;

import org.xutils.common.util.KeyValue;

import java.util.List;

public class MultipartBody {
    final List<KeyValue> parts;
    final String charset;

    public MultipartBody(List<KeyValue> parts, String charset) {
        this.parts = parts;
        this.charset = charset;
    }
}
