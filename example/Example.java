/*
 * Runs each BioPagoApi call once and prints every reply as JSON: payment methods, a transaction
 * built from the three arguments, the last transaction and its reversal, the day's list, and then
 * one setting written and read back.
 */
import com.dalmenex.BioPagoApi;
import com.dalmenex.Requests.ConfigurationRequest;
import com.dalmenex.Requests.ProcessRequest;
import com.dalmenex.Response.TransactionDetailResponse;
import com.google.gson.Gson;

/**
 * Uses BioPagoApi as a caller would, in the directory where the scanner client serves its pipes.
 * Arguments: letter, number and amount of the transaction.
 */
public class Example
{
    private static final Gson gson = new Gson();

    /**
     * Prints what one call returned.
     */
    static void Print(String call, Object response)
    {
        System.out.println(call + ": " + gson.toJson(response));
    }

    public static void main(String[] args)
    {
        BioPagoApi api = new BioPagoApi();
        Print("GetPaymentMethods", api.GetPaymentMethods());

        ProcessRequest request = new ProcessRequest();
        // GetPaymentMethods has already run by this point, so a missing argument throws
        // ArrayIndexOutOfBoundsException, or a non-numeric Number or Amount throws
        // NumberFormatException, only after that first call.
        request.Letter = args[0];
        request.Number = Integer.parseInt(args[1]);
        request.Amount = Double.parseDouble(args[2]);
        // Millisecond time makes the TxCode differ from one run to the next.
        request.TxCode = "EX" + System.currentTimeMillis();
        request.ShowPaymentMethod = true;
        Print("ProcessTransaction", api.ProcessTransaction(request));

        TransactionDetailResponse last = api.GetLastTransaction();
        Print("GetLastTransaction", last);
        // The reversal takes its id from GetLastTransaction's reply, not from the
        // ProcessTransaction reply printed above.
        Print("ProcessReverseByTransactionId", api.ProcessReverseByTransactionId(last.TransactionId));
        Print("GetDailyTransactions", api.GetDailyTransactions());

        ConfigurationRequest configuration = new ConfigurationRequest();
        configuration.Key = "TerminalId";
        configuration.Value = "TERM0002";
        Print("SetConfiguration", api.SetConfiguration(configuration));
        // Clearing Value reuses the same object for the read, so it carries only the TerminalId
        // key.
        configuration.Value = null;
        Print("GetConfiguration", api.GetConfiguration(configuration));
    }
}
