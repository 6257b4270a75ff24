/*
 * Runs every BioPagoApi call against the Python script, which serves the pipes and holds each
 * transaction for two seconds. The script is started once before all tests and stopped after them,
 * so every test shares its state, including stored transactions and settings. Replies are checked
 * against the request sent: echoed Number, TxCode and Letter, and fresh TransactionIds. One test
 * overlaps two transactions to check the busy code and abort.
 */
package com.dalmenex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalmenex.Enums.TransactionResult;
import com.dalmenex.Requests.ConfigurationRequest;
import com.dalmenex.Requests.ProcessRequest;
import com.dalmenex.Response.ConfigurationResponse;
import com.dalmenex.Response.PaymentMethodsResponse;
import com.dalmenex.Response.ResultResponse;
import com.dalmenex.Response.TransactionDetailResponse;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Each call of BioPagoApi against stubs/scanner_client.py, which holds every transaction for two seconds.
 */
class ScannerClientTest
{
    private static final String PIPE = "\\\\.\\pipe\\ExCle.BioPOS.ScannerClient";
    private static Process standIn;
    private final BioPagoApi api = new BioPagoApi();

    @BeforeAll
    static void StartStandIn() throws Exception
    {
        // The script serves the pipes for the whole class, and inheritIO sends its output to this
        // JVM's console.
        standIn = new ProcessBuilder("python3", "stubs/scanner_client.py", "--hold", "2").inheritIO().start();
        // This polls up to 100 times at 100 ms, about ten seconds, until both PIPE and PIPE plus
        // ".Transaction" exist. If they never appear, setup still continues and the first call
        // fails instead.
        for (int tries = 0; tries < 100 && !(Files.exists(Paths.get(PIPE)) && Files.exists(Paths.get(PIPE + ".Transaction"))); tries++)
        {
            Thread.sleep(100);
        }
    }

    @AfterAll
    static void StopStandIn() throws Exception
    {
        // waitFor blocks until the process has actually exited, not just until it has been
        // signalled.
        standIn.destroy();
        standIn.waitFor();
    }

    static ProcessRequest ValidRequest()
    {
        // Letter V, Number 12345678 and Amount 10.5 pass every RequestValidator check.
        return BioPagoApiTest.Request("V", 12345678, 10.5);
    }

    static ConfigurationRequest Configuration(String key, String value)
    {
        ConfigurationRequest request = new ConfigurationRequest();
        request.Key = key;
        request.Value = value;
        return request;
    }

    @Test
    void GetPaymentMethodsListsTheMethods()
    {
        PaymentMethodsResponse response = api.GetPaymentMethods();
        assertEquals(0, response.StatusCode);
        assertTrue(response.PaymentMethods.length > 0);
    }

    @Test
    void ProcessTransactionIsApproved()
    {
        ResultResponse response = api.ProcessTransaction(ValidRequest());
        assertEquals(0, response.StatusCode);
        assertEquals(TransactionResult.Ok, response.Result);
        assertNotNull(response.AuthorizationCode);
        assertEquals(12345678, response.Number);
    }

    @Test
    void ProcessReverseReversesTheTransaction()
    {
        ProcessRequest request = ValidRequest();
        ResultResponse transaction = api.ProcessTransaction(request);
        ResultResponse reverse = api.ProcessReverse(request);
        assertEquals(TransactionResult.Ok, reverse.Result);
        // The reversal is expected to get its own TransactionId, distinct from the one it
        // reverses.
        assertNotEquals(transaction.TransactionId, reverse.TransactionId);
    }

    @Test
    void ProcessReverseByTransactionIdReversesThatTransaction()
    {
        ResultResponse transaction = api.ProcessTransaction(ValidRequest());
        // ResultResponse carries TransactionId as a String, so it is parsed to the int the by-id
        // call takes.
        ResultResponse reverse = api.ProcessReverseByTransactionId(Integer.parseInt(transaction.TransactionId));
        assertEquals(0, reverse.StatusCode);
        assertEquals(TransactionResult.Ok, reverse.Result);
        assertEquals(transaction.TxCode, reverse.TxCode);
    }

    @Test
    void ReverseOfATransactionNeverMadeIsRejected()
    {
        assertEquals(TransactionResult.Rejected, api.ProcessReverse(ValidRequest()).Result);
        // The id 999999 is taken as one the script never issued, so its reversal is expected to be
        // rejected.
        assertEquals(TransactionResult.Rejected, api.ProcessReverseByTransactionId(999999).Result);
    }

    @Test
    void AbortTransactionEndsTheHeldTransaction() throws Exception
    {
        // The held call runs on a pool thread with its own BioPagoApi. It takes two seconds, so
        // waking after one second lands while it is still held.
        CompletableFuture<ResultResponse> held = CompletableFuture.supplyAsync(() -> new BioPagoApi().ProcessTransaction(ValidRequest()));
        Thread.sleep(1000);
        // A second transaction sent while the first is held is expected to give StatusCode 3.
        assertEquals(3, api.ProcessTransaction(ValidRequest()).StatusCode);
        assertEquals(0, api.AbortTransaction().StatusCode);
        // get waits up to five seconds, so a held call that never ends fails the test instead of
        // hanging.
        assertEquals(TransactionResult.Cancel, held.get(5, TimeUnit.SECONDS).Result);
    }

    @Test
    void GetDailyTransactionsHoldsTheTransaction()
    {
        int id = Integer.parseInt(api.ProcessTransaction(ValidRequest()).TransactionId);
        TransactionDetailResponse[] transactions = api.GetDailyTransactions().Transactions;
        // The match is on the int TransactionId and on Nationality, which is expected to equal the
        // Letter sent.
        assertTrue(Arrays.stream(transactions).anyMatch(t -> t.TransactionId == id && "V".equals(t.Nationality)));
    }

    @Test
    void GetLastTransactionIsTheNewest()
    {
        ResultResponse transaction = api.ProcessTransaction(ValidRequest());
        TransactionDetailResponse last = api.GetLastTransaction();
        assertEquals(0, last.StatusCode);
        assertEquals(Integer.parseInt(transaction.TransactionId), last.TransactionId);
        // Serial is expected to be the request's Number as text.
        assertEquals("12345678", last.Serial);
    }

    @Test
    void SetConfigurationStoresTheValue()
    {
        assertEquals("VES", api.SetConfiguration(Configuration("Currency", "VES")).Value);
        // The read runs in a separate call, so it passes only if the script keeps the value
        // between calls.
        assertEquals("VES", api.GetConfiguration(Configuration("Currency", null)).Value);
    }

    @Test
    void GetConfigurationReadsTheTerminalId()
    {
        ConfigurationResponse response = api.GetConfiguration(Configuration("TerminalId", null));
        assertEquals(0, response.StatusCode);
        assertEquals("TerminalId", response.Key);
        // TerminalId is never set in this class, so any non-null value the script already holds
        // passes.
        assertNotNull(response.Value);
    }
}
