/*
 * Operation names carried in RemoteRequest.Command. Gson writes each constant by its name, so
 * renaming one changes the text the scanner client receives.
 */
package com.dalmenex;

public enum MessageCommand
{
    SetConfiguration,
    GetConfiguration,
    BeginTransaction,
    AbortTransaction,
    GetState,
    SendOption,
    IsAvailableScanner,
    GetPaymentMehods,
	GetDailyTransactions,
    ProcessTransaction,
    ProcessReverseTransaction,
    ProcessReverseByTransactionId,
    GetLastTransaction
}
