package com.dalmenex.Response;

/**
 * Reply to IsAvailableScanner.
 */
public class ScannerResponse extends BaseResponse {

    public boolean IsAvailable;
}
