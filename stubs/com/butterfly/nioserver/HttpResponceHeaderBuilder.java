// Stand-in for butterfly's nioserver HttpResponceHeaderBuilder: builds the status line and headers of a response.
package com.butterfly.nioserver;

import java.nio.charset.StandardCharsets;

public class HttpResponceHeaderBuilder {
    private String status = "HTTP/1.1 200 OK";
    private final StringBuilder headers = new StringBuilder();

    public void setStatus(String status) {
        this.status = status;
    }

    public void addHeader(String name, String value) {
        headers.append(name).append(": ").append(value).append("\r\n");
    }

    public void addHeader(String name, int value) {
        addHeader(name, String.valueOf(value));
    }

    public void clear() {
        status = "HTTP/1.1 200 OK";
        headers.setLength(0);
    }

    public byte[] getHeader() {
        return (status + "\r\n" + headers + "\r\n").getBytes(StandardCharsets.UTF_8);
    }
}
