/*
 * Holds the server's reply conventions and two process-wide flags, and builds request and resource
 * addresses by joining a relative path onto the server path or host that AppNetUtils holds.
 */
package com.api;

import com.app.AppNetUtils;

/**
 * Server addresses and reply conventions of version B; the server is the one version A uses
 * (AppNetUtils, setting "gxjy.server").
 */
public class ApiConfig {
    /** Reply key of the status code; SUCCESS_CODE means done. */
    public static final String CODE_KEY = "code";
    public static final int SUCCESS_CODE = 0;
    public static final String EMPTY_RESPONSE_MESSAGE = "服务器没有返回数据!";
    public static final String ERROR_TIP = "请稍后重试。";

    public static boolean sessionFlag;
    /** Set when the user asks for the update check, so it also reports "up to date". */
    public static boolean manualCheckUpdate;

    /**
     * Joins with a single slash, so path must not start with one: buildUrl("study/info/ajax.php")
     * gives svr_path followed by /study/info/ajax.php.
     */
    public static String buildUrl(String path) {
        return AppNetUtils.svr_path + "/" + path;
    }

    public static String getResourceUrl(String path) {
        return AppNetUtils.svr_host + "/" + path;
    }

    public static String formatRequestLog(String request) {
        return "request: " + request;
    }

    public static String formatResponseLog(String path, String response) {
        return "response " + path + ": " + response;
    }

    public static String formatErrorLog(String error) {
        return "error: " + error;
    }
}
