// Stand-in for butterfly's nioserver RequestHeaderHandler: the method and path of a request line.
package com.butterfly.nioserver;

public class RequestHeaderHandler {
    public enum Verb { GET, POST, PUT, DELETE, HEAD, OPTIONS }

    private final Verb verb;
    private final String resource;

    /** line: e.g. "GET /index.html HTTP/1.1". */
    RequestHeaderHandler(String line) {
        String[] parts = line.split(" ");
        verb = Verb.valueOf(parts[0]);
        resource = parts[1];
    }

    public Verb getVerb() {
        return verb;
    }

    public String getResouce() {
        return resource;
    }
}
