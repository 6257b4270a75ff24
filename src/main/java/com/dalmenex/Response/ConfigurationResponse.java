package com.dalmenex.Response;

/**
 * A setting as the scanner client holds it.
 */
public class ConfigurationResponse extends BaseResponse {

    public String Key;
    public String Value;
}
