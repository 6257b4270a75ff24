/*
 * Reply to GetPaymentMethods. PaymentMethods stays null when the reply omits it and on the
 * pipe-failure path, which sets only StatusCode.
 */
package com.dalmenex.Response;

public class PaymentMethodsResponse extends BaseResponse {


    public PaymentMethod[] getPaymentMethods() {
        return PaymentMethods;
    }

    public void setPaymentMethods(PaymentMethod[] paymentMethods) {
        PaymentMethods = paymentMethods;
    }

    public PaymentMethod[] PaymentMethods;
}
