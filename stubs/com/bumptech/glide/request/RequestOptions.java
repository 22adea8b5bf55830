// Stand-in for Glide 4's RequestOptions: options applied to a request with RequestBuilder.apply.
package com.bumptech.glide.request;

public class RequestOptions {
    public int placeholder;

    public RequestOptions placeholder(int resId) {
        placeholder = resId;
        return this;
    }
}
