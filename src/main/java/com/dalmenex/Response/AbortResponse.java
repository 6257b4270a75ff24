package com.dalmenex.Response;

/**
 * Reply to AbortTransaction; only the StatusCode is read.
 */
public class AbortResponse extends BaseResponse {
}
