/*
 * Tests calls that end before any scanner client answers. Every invalid ProcessRequest must give
 * StatusCode 7 from both ProcessTransaction and ProcessReverse, and so must a reverse by id 0. For
 * StatusCode 2, a directory or an empty file is created at the fixed pipe path, two calls are
 * made, and the entry is deleted. Because the path is fixed, these tests need that name free while
 * they run.
 */
package com.dalmenex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalmenex.Requests.ProcessRequest;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.jupiter.api.Test;

/**
 * Calls that end before the scanner client answers; no stand-in runs here.
 */
class BioPagoApiTest
{
    /**
     * This is a Windows named-pipe path, and both StatusCode 2 tests create and delete an entry at
     * it.
     */
    private static final Path PIPE = Paths.get("\\\\.\\pipe\\ExCle.BioPOS.ScannerClient");
    private final BioPagoApi api = new BioPagoApi();

    static ProcessRequest Request(String letter, int number, double amount)
    {
        ProcessRequest request = new ProcessRequest();
        request.Letter = letter;
        request.Number = number;
        request.Amount = amount;
        // nanoTime keeps the TxCode distinct for each request built in one run.
        request.TxCode = "TX" + System.nanoTime();
        request.ShowPaymentMethod = true;
        return request;
    }

    @Test
    void InvalidRequestsGiveStatusCode7()
    {
        // Each entry fails exactly one check: a null request, an empty Letter, a Number of 0, or
        // an Amount of 0.
        ProcessRequest[] invalid = { null, Request("", 12345678, 10.5), Request("V", 0, 10.5), Request("V", 12345678, 0) };
        for (ProcessRequest request : invalid)
        {
            assertEquals(7, api.ProcessTransaction(request).StatusCode);
            assertEquals(7, api.ProcessReverse(request).StatusCode);
        }
        // Reverse by id takes no ProcessRequest, so an id of 0 is checked on its own.
        assertEquals(7, api.ProcessReverseByTransactionId(0).StatusCode);
    }

    /**
     * Checks that calls give StatusCode 2 while pipe stands at the scanner client's pipe name and
     * answers nothing, then removes it.
     */
    private void AssertStatusCode2With(Path pipe) throws Exception
    {
        try
        {
            assertEquals(2, api.GetPaymentMethods().StatusCode);
            assertEquals(2, api.ProcessTransaction(Request("V", 12345678, 10.5)).StatusCode);
        }
        finally
        {
            // Deleting in finally clears the entry even when an assertion fails, so
            // createDirectory or createFile can succeed in the next test.
            Files.delete(pipe);
        }
    }

    @Test
    void PipeThatCannotBeOpenedGivesStatusCode2() throws Exception
    {
        AssertStatusCode2With(Files.createDirectory(PIPE));
    }

    @Test
    void PipeThatClosesWithoutReplyGivesStatusCode2() throws Exception
    {
        AssertStatusCode2With(Files.createFile(PIPE));
    }
}
