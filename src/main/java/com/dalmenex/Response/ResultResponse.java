/*
 * Reply to a transaction or reverse request. It is either filled by Gson from the scanner client's
 * JSON or, on error paths, built locally with only StatusCode set. Its public field names are the
 * JSON keys matched on parsing, so renaming one stops that value from being read.
 */
package com.dalmenex.Response;

import com.dalmenex.Enums.TransactionResult;

public class ResultResponse extends BaseResponse{

    public String getAuthorizationCode() {
        return AuthorizationCode;
    }

    public void setAuthorizationCode(String authorizationCode) {
        AuthorizationCode = authorizationCode;
    }

    public String getTerminalId() {
        return TerminalId;
    }

    public void setTerminalId(String terminalId) {
        TerminalId = terminalId;
    }

    /**
     * Letter, Number, Amount, TxCode and PaymentMethod share names and types with ProcessRequest,
     * so the reply's JSON uses the same keys as the request payload.
     */
    public String Letter;
    public int Number;
    public double Amount;
    public  String TxCode;
    /**
     * Held as a String, while ProcessReverseByTransactionId takes an int, so reusing this value
     * there needs parsing.
     */
    public String TransactionId;

    /**
     * Compared against the TransactionResult constants.
     */
    public int Result;
    public int RejectedMotive;
    public  String FinancialCode;
    public  String Message;
    public  String[] Options;
    public int PaymentMethod;

    public int getPaymentMethodType() {
        return PaymentMethodType;
    }

    public void setPaymentMethodType(int paymentMethodType) {
        PaymentMethodType = paymentMethodType;
    }

    public int PaymentMethodType;
    public  String AuthorizationCode;
    public  String TerminalId;
    public  String EntityCode;
    /**
     * CreatedOn and Batch have no accessors and are read only as public fields.
     */
    public String CreatedOn;
    public String Batch;

    /**
     * Gson uses this no-argument constructor, so Result starts as TransactionResult.Ok (0) and
     * stays Ok when the reply omits it. Locally built error responses also report Ok, which is why
     * StatusCode must be checked before Result.
     */
    public ResultResponse(){

        this.setResult(TransactionResult.Ok);
    }

    public String getLetter() {
        return Letter;
    }

    public void setLetter(String letter) {
        Letter = letter;
    }

    public int getNumber() {
        return Number;
    }

    public void setNumber(int number) {
        Number = number;
    }

    public double getAmount() {
        return Amount;
    }

    public void setAmount(double amount) {
        Amount = amount;
    }

    public String getTxCode() {
        return TxCode;
    }

    public void setTxCode(String txCode) {
        TxCode = txCode;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String transactionId) {
        TransactionId = transactionId;
    }

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }

    public int getRejectedMotive() {
        return RejectedMotive;
    }

    public void setRejectedMotive(int rejectedMotive) {
        RejectedMotive = rejectedMotive;
    }

    public String getFinancialCode() {
        return FinancialCode;
    }

    public void setFinancialCode(String financialCode) {
        FinancialCode = financialCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String[] getOptions() {
        return Options;
    }

    public void setOptions(String[] options) {
        Options = options;
    }

    public int getPaymentMethod() {
        return PaymentMethod;
    }

    public void setPaymentMethod(int paymentMethod) {
        PaymentMethod = paymentMethod;
    }

    public String getEntityCode() {
        return EntityCode;
    }

    public void setEntityCode(String entityCode) {
        EntityCode = entityCode;
    }
}
