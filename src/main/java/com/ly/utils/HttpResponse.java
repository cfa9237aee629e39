package com.ly.utils;

public class HttpResponse {
    private int code;
    private String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    /**
     * The HTTP status code, or -1 when the request failed.
     */
    public int getCode() {
        return code;
    }

    /**
     * null only with code -1; otherwise the decoded body, "" when there was none.
     */
    public String getBody() {
        return body;
    }
}
