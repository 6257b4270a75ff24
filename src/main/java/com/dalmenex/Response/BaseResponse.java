package com.dalmenex.Response;

/**
 * Base of every response; StatusCode 0 means the exchange went through.
 */
public class BaseResponse {

    public int StatusCode;

    public void setStatusCode(int statusCode) {
        StatusCode = statusCode;
    }
}
