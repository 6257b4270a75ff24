/*
 * Forwards payment requests to a scanner-client process over named pipes and returns its replies
 * as response objects. Each call goes through MessageManager, which serializes a command to JSON,
 * writes it to a pipe and parses the reply line. Pipe failures come back as responses with
 * StatusCode 2 rather than as exceptions. The three transaction calls run gates in a fixed order:
 * they check the static task field, validate their input, clear the static last result, and ask
 * the scanner client whether the scanner is available. Only then do they send on the separate
 * transaction pipe. The query and configuration calls go straight to the scanner-client pipe.
 */
package com.dalmenex;

import com.dalmenex.Helper.RequestValidator;
import com.dalmenex.Requests.ConfigurationRequest;
import com.dalmenex.Requests.ProcessRequest;
import com.dalmenex.Requests.RemoteRequest;
import com.dalmenex.Response.AbortResponse;
import com.dalmenex.Response.ConfigurationResponse;
import com.dalmenex.Response.PaymentMethodsResponse;
import com.dalmenex.Response.ResultResponse;
import com.dalmenex.Response.ScannerResponse;
import com.dalmenex.Response.TransactionDetailResponse;
import com.dalmenex.Response.TransactionsResponse;

public class BioPagoApi {
    
    /**
     * Pipe names that MessageManager.SendMessage appends to the local pipe prefix. Status and
     * query commands use the first; the three transaction commands use the second.
     */
    private String ScannerClientPipe = "ExCle.BioPOS.ScannerClient";
    private String TransactionPipe = "ExCle.BioPOS.ScannerClient.Transaction";
    
    /**
     * Static, so these fields are shared by every BioPagoApi instance in the process rather than
     * held per object.
     */
    private static ResultResponse _transactionTask = null;
    private static ResultResponse _lastResult = null;
    
    /**
     * Obtiene los medios de pago disponibles
     * @return Respuesta
     */
    public PaymentMethodsResponse GetPaymentMethods()
    {            
        RemoteRequest cmd = new RemoteRequest();
        cmd.Command = MessageCommand.GetPaymentMehods;
        
        return MessageManager.GetPaymentMethods(cmd, ScannerClientPipe);
    }

    /**
     * Procesa una transacción
     * @param request Información de la transacción
     * @return Respuesta
     */
    public ResultResponse ProcessTransaction(ProcessRequest request)
    {
        ResultResponse response;
        // While a task is held, no pipe is opened: the caller gets StatusCode 4 at once, before
        // the request is even validated.
        if (_transactionTask != null)
        {
            response = new ResultResponse();
            response.StatusCode = 4;
            return response;
        }
        boolean isValid = RequestValidator.ValidateProcessRequest(request);
        if (!isValid)
        {
            response = new ResultResponse();
            response.StatusCode = 7;
            return response;
        }
     
        // Cleared before the availability query, so it is reset even when that query then fails or
        // reports the scanner unavailable.
        _lastResult = null;
        
        // This is a separate request and pipe connection from the transaction itself. If the pipe
        // cannot be opened, MessageManager returns StatusCode 2, which the else branch below
        // passes through.
        ScannerResponse scannerResponse = MessageManager.IsAvailableScanner(ScannerClientPipe);
        if (scannerResponse.StatusCode == 0)
        {
            if (scannerResponse.IsAvailable)
            {
                // The reply is returned as parsed, with no further check of its StatusCode or
                // Result here.
                return MessageManager.ProcessTransaction(request, TransactionPipe);
            }
            else
            {
                // StatusCode 3 covers the case where the availability query succeeded but reported
                // IsAvailable as false.
                response = new ResultResponse();
                response.StatusCode = 3;
                return response;
            }
        }
        else
        {
            // Only the status code is copied. A locally built ResultResponse still carries Result
            // Ok from its constructor, so callers must check StatusCode before Result.
            response = new ResultResponse();
            response.StatusCode = scannerResponse.StatusCode;
            return response;
        }
    }
    
    /**
     * Aborta una transacción en curso
     * @return  Respuesta con el estado de la operación
     */   
    public AbortResponse AbortTransaction()
    {
        RemoteRequest cmd = new RemoteRequest();
        cmd.Command = MessageCommand.AbortTransaction;
        
        return MessageManager.AbortTransaction(cmd, ScannerClientPipe);
    }
    
    /**
     * Runs the same gate sequence as ProcessTransaction and returns the same status codes 4, 7 and
     * 3, but sends the request as a reverse command.
     */
    public ResultResponse ProcessReverse(ProcessRequest request)
    {
        ResultResponse response;
        if (_transactionTask != null)
        {
            response = new ResultResponse();
            response.StatusCode = 4;
            return response;
        }
        boolean isValid = RequestValidator.ValidateProcessRequest(request);
        if (!isValid)
        {
            response = new ResultResponse();
            response.StatusCode = 7;
            return response;
        }
     
        _lastResult = null;
        
       ScannerResponse scannerResponse = MessageManager.IsAvailableScanner(ScannerClientPipe);
        if (scannerResponse.StatusCode == 0)
        {
            
            if (scannerResponse.IsAvailable)
            {
                return MessageManager.ProcessReverseTransaction(request, TransactionPipe);
            }
            else
            {
                response = new ResultResponse();
                response.StatusCode = 3;
                return response;
            }
        }
        else
        {
            response = new ResultResponse();
            response.StatusCode = scannerResponse.StatusCode;
            return response;
        }
    }

    public ResultResponse ProcessReverseByTransactionId(int transactionId)
    {
        ResultResponse response;
        if (_transactionTask != null)
        {
            response = new ResultResponse();
            response.StatusCode = 4;
            return response;
        }
        // Only the sign is checked here: 0 or -5 yields StatusCode 7, while 1 passes on to the
        // availability query.
        boolean isValid = transactionId > 0;
        if (!isValid)
        {
            response = new ResultResponse();
            response.StatusCode = 7;
            return response;
        }
     
        _lastResult = null;
        
       ScannerResponse scannerResponse = MessageManager.IsAvailableScanner(ScannerClientPipe);
        if (scannerResponse.StatusCode == 0)
        {
            
            if (scannerResponse.IsAvailable)
            {
                // The id reaches the pipe as its JSON number text inside Parameters.
                return MessageManager.ProcessReverseTransactionById(transactionId, TransactionPipe);
            }
            else
            {
                response = new ResultResponse();
                response.StatusCode = 3;
                return response;
            }
        }
        else
        {
            response = new ResultResponse();
            response.StatusCode = scannerResponse.StatusCode;
            return response;
        }
    }
    
    /**
     * This call and the ones below skip the task, validation and availability gates and send at
     * once on the scanner-client pipe.
     */
    public TransactionsResponse GetDailyTransactions()
    {
        return MessageManager.GetDailyTransactions(ScannerClientPipe);
    }
    
    public ConfigurationResponse SetConfiguration(ConfigurationRequest request)
    {
        return MessageManager.SetConfiguration(ScannerClientPipe, request);
    }

    public ConfigurationResponse GetConfiguration(ConfigurationRequest request)
    {
        return MessageManager.GetConfiguration(ScannerClientPipe, request);
    }
    
    public TransactionDetailResponse GetLastTransaction()
    {
        return MessageManager.GetLastTransaction(ScannerClientPipe);
    }
}
