/*
 * Details returned by GetLastTransaction, filled by Gson by field name. With no constructor,
 * Result defaults to 0, the same value as TransactionResult.Ok, so StatusCode must be checked
 * first.
 */
package com.dalmenex.Response;

public class TransactionDetailResponse extends BaseResponse {

    public int TransactionId;
    public  String TxCode;
    public  String Nationality;
    public String Serial;
    public  double Amount;

    public String AuthorizationCode;
    public  String TerminalId;
    public  String EntityCode;
    public int PaymentMethod;
    public int PaymentMethodType;
    public int Result;
    public  String FinancialCode;
    public  String Message;

    public String CreatedOn;
    public String Batch;
}
