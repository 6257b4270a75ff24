package com.dalmenex.Helper;

import com.dalmenex.Requests.ProcessRequest;

/**
 * Checks made before any pipe is touched.
 */
public class RequestValidator {

    /**
     * @param request Información de la transacción
     * @return false for a null request, a null or empty Letter, or a Number or Amount that is not positive
     */
    public static boolean ValidateProcessRequest(ProcessRequest request)
    {
        return request != null && request.Letter != null && !request.Letter.isEmpty()
                && request.Number > 0 && request.Amount > 0;
    }
}
