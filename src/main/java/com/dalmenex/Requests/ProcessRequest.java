/*
 * Payload that Gson serializes into the Parameters string for transaction and reverse commands;
 * its field names become the JSON keys.
 */
package com.dalmenex.Requests;

public class ProcessRequest {

    public String Letter;
    public int Number;
    public double Amount;
    public  String TxCode;
    public boolean ShowPaymentMethod;
    public int PaymentMethod;
}
