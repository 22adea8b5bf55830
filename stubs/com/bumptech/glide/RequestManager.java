// Stand-in for Glide 4's RequestManager: starts a request for a URL, file path or drawable resource.
package com.bumptech.glide;

public class RequestManager {
    private final Glide glide;

    RequestManager(Glide glide) {
        this.glide = glide;
    }

    /** An http(s) URL or a local file path. */
    public RequestBuilder load(String url) {
        return new RequestBuilder(glide, url);
    }

    public RequestBuilder load(int resId) {
        return new RequestBuilder(glide, resId);
    }
}
