/*
 * One entry of the PaymentMethods array, read from the reply JSON by field name.
 */
package com.dalmenex.Response;

public class PaymentMethod
{
    public int Code;
    public String Description;
    public int Type;
}
