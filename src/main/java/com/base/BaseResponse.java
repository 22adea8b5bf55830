/*
 * Holds the numeric status code read from a server reply.
 */
package com.base;

/**
 * A server reply's status; SUCCESS_CODE (com.api.ApiConfig) means done.
 */
public class BaseResponse {
    public int code;

    public int getCode() {
        return code;
    }
}
