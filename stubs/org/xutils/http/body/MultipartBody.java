// Stand-in for xUtils3's org.xutils.http.body.MultipartBody: multipart parts (files) of a request,
// written as multipart/form-data.
package org.xutils.http.body;

import org.xutils.common.util.KeyValue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.List;

public class MultipartBody {
    final List<KeyValue> parts;
    final String charset;

    public MultipartBody(List<KeyValue> parts, String charset) {
        this.parts = parts;
        this.charset = charset;
    }

    /** Sends the parts: a File value with its bytes, any other value as text. */
    public void writeTo(HttpURLConnection conn) throws IOException {
        String boundary = "xutils" + System.nanoTime();
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            for (KeyValue part : parts) {
                boolean file = part.value instanceof File;
                // Parts carry no Content-Type line here; xUtils writes one for each part.
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + part.key + "\""
                        + (file ? "; filename=\"" + ((File) part.value).getName() + "\"" : "") + "\r\n\r\n").getBytes(charset));
                out.write(file ? Files.readAllBytes(((File) part.value).toPath()) : String.valueOf(part.value).getBytes(charset));
                out.write("\r\n".getBytes(charset));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(charset));
        }
    }
}
