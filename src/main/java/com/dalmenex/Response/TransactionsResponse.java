package com.dalmenex.Response;

/**
 * Reply to GetDailyTransactions.
 */
public class TransactionsResponse extends BaseResponse {

    /**
     * The day's transactions; stays null when the pipe exchange fails.
     */
    public TransactionDetailResponse[] Transactions;
}
