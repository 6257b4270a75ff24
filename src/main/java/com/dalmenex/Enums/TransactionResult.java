/*
 * Integer codes compared against the Result field of transaction replies; ResultResponse starts at
 * Ok.
 */
package com.dalmenex.Enums;

public class TransactionResult {
    public final static int Ok = 0;
    public final static int Rejected = 1;
    public final static int MoreInfo = 2;
    public final static int Cancel = 3;
    public final static int None = 4;
}
