/*
 * Turns each API call into one JSON request line on a Windows named pipe and reads one JSON reply
 * line back, using Gson in both directions. The public methods build or receive a RemoteRequest
 * whose Command names the operation. Where there is a payload, Parameters holds it already
 * serialized to a JSON string, so the payload is nested as text inside the outer object.
 * SendMessage opens, writes, reads and closes the pipe within one call, so no connection is kept
 * between requests. A failure inside SendMessage surfaces as IOException, which the caller turns
 * into a fresh response with StatusCode 2.
 */
package com.dalmenex;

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
import com.google.gson.Gson;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

class MessageManager
{
    /**
     * Builds its own IsAvailableScanner command; BioPagoApi calls this ahead of each transaction
     * and reverse request.
     */
    public static ScannerResponse IsAvailableScanner(String pipeName)
    {
        try
        {
            RemoteRequest cmd = new RemoteRequest();
            cmd.Command = MessageCommand.IsAvailableScanner;
            
            final Gson gson = new Gson();
            String msn = gson.toJson(cmd);
            
            String response = SendMessage(msn, pipeName);
            // Gson fills the response by matching JSON keys to field names, so fields absent from
            // the reply keep their default values.
            return gson.fromJson(response, ScannerResponse.class);
        }
        catch (IOException e)
        {
            // Only StatusCode is set here; IsAvailable keeps its default value.
            ScannerResponse response = new ScannerResponse();
            response.setStatusCode (2);
            return response;
        }
    }
    
    public static ResultResponse ProcessTransaction(ProcessRequest request, String pipeName)
    {
        try
        {
            RemoteRequest cmd = new RemoteRequest();
            cmd.Command = MessageCommand.ProcessTransaction;
            
            final Gson gson = new Gson();
            // The request is serialized first, so the outer JSON carries it as an escaped string,
            // e.g. "Parameters":"{\"Letter\":...}", rather than as a nested object.
            cmd.Parameters = gson.toJson(request);
            String msn = gson.toJson(cmd);
            
            String response = SendMessage(msn, pipeName);
            return gson.fromJson(response, ResultResponse.class);
        }
        catch (IOException e)
        {
            ResultResponse response = new ResultResponse();
            response.setStatusCode (2);
            return response;
        }
    }

    /**
     * The caller supplies the RemoteRequest, including its Command, and it is sent as given with
     * no Parameters set here. AbortTransaction below works the same way.
     */
    public static PaymentMethodsResponse GetPaymentMethods(RemoteRequest cmd, String pipeName)
    {
        try
        {          
            final Gson gson = new Gson();
            String msn = gson.toJson(cmd);
            
            String response = SendMessage(msn, pipeName);
            return gson.fromJson(response, PaymentMethodsResponse.class);
        }
        catch (IOException e)
        {
             PaymentMethodsResponse response = new  PaymentMethodsResponse();
            response.setStatusCode (2);
            return response;
        }
    }
    
    public static AbortResponse AbortTransaction(RemoteRequest cmd, String pipeName)
    {
        try
        {      
            final Gson gson = new Gson();
            String msn = gson.toJson(cmd);
            
            String response = SendMessage(msn, pipeName);
            return gson.fromJson(response, AbortResponse.class);
        }
        catch (IOException e)
        {
            AbortResponse response = new  AbortResponse();
            response.setStatusCode (2);
            return response;
        }
    }

    public static ResultResponse ProcessReverseTransaction(ProcessRequest request, String pipeName)
    {
        try
        {
            RemoteRequest cmd = new RemoteRequest();
            cmd.Command = MessageCommand.ProcessReverseTransaction;
            
            final Gson gson = new Gson();
            cmd.Parameters = gson.toJson(request);
            String msn = gson.toJson(cmd);
            
            String response = SendMessage(msn, pipeName);
            return gson.fromJson(response, ResultResponse.class);
        }
        catch (IOException e)
        {
            ResultResponse response = new ResultResponse();
            response.setStatusCode (2);
            return response;
        }
    }
    
    public static ResultResponse ProcessReverseTransactionById(int transactionId, String pipeName)
    {
        try
        {
            RemoteRequest cmd = new RemoteRequest();
            cmd.Command = MessageCommand.ProcessReverseByTransactionId;
            
            final Gson gson = new Gson();
            // An int serializes to its plain digits, so 42 becomes the string "42" in Parameters.
            cmd.Parameters = gson.toJson(transactionId);
            String msn = gson.toJson(cmd);
            
            String response = SendMessage(msn, pipeName);
            return gson.fromJson(response, ResultResponse.class);
        }
        catch (IOException e)
        {
            ResultResponse response = new ResultResponse();
            response.setStatusCode (2);
            return response;
        }
    }

    /**
     * The caller blocks from opening the pipe until a full reply line arrives or the pipe ends.
     * Try-with-resources closes the handle on every exit, including the paths that throw.
     */
    private static String SendMessage(String message, String pipeName) throws IOException{
        // Canal con nombre de Windows; se envía una línea y se lee una línea de respuesta
        try (RandomAccessFile pipe = new RandomAccessFile("\\\\.\\pipe\\"+ pipeName, "rw"))
        {
            // The message goes out as UTF-8, and the trailing newline marks its end for the reader.
            pipe.write((message+"\n").getBytes(StandardCharsets.UTF_8));
            // Reads up to the next newline, mapping bytes to chars one to one, so the line is turned
            // back into its bytes and decoded as UTF-8. A pipe closed before any reply line fails.
            String response = pipe.readLine();
            // readLine returns null when the pipe ends with no bytes at all, so an empty reply is
            // raised as a failure rather than handed to Gson.
            if (response == null)
            {
                throw new IOException();
            }

            // For example, "ñ" arrives as the bytes C3 B1 and readLine yields two chars.
            // ISO-8859-1 turns those back into C3 B1, and UTF-8 decoding gives a single "ñ".
            return new String(response.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
        }
        catch(Exception ex)
        {
            // Catches every exception from opening, writing and reading, including the null-reply
            // case above. It rethrows a new IOException without the cause, so callers see one
            // failure type and map it to StatusCode 2.
            throw new IOException();
        }
    }
    
    
	/**
	 * Sends a command with no Parameters and parses the reply as a TransactionsResponse.
	 */
	public static TransactionsResponse GetDailyTransactions(String pipeName)
	{
		try
		{
			RemoteRequest cmd = new RemoteRequest();
			cmd.Command = MessageCommand.GetDailyTransactions;
			
			final Gson gson = new Gson();
			String msn = gson.toJson(cmd);
			
			String response = SendMessage(msn, pipeName);
			return gson.fromJson(response, TransactionsResponse.class);
		}
		catch(IOException e)
		{
			TransactionsResponse response = new TransactionsResponse();
			response.setStatusCode (2);
			return response;
		}
	}
    
    public static ConfigurationResponse SetConfiguration(String pipeName, ConfigurationRequest request)
    {
        try
        {
            RemoteRequest cmd = new RemoteRequest();
            cmd.Command = MessageCommand.SetConfiguration;
            
            final Gson gson = new Gson();
            // The configuration request is nested as a JSON string. GetConfiguration below sends
            // its request the same way and differs only in Command.
            cmd.Parameters = gson.toJson(request);
            String msn = gson.toJson(cmd);
            
            String response = SendMessage(msn, pipeName);
            return gson.fromJson(response, ConfigurationResponse.class);
        }
        catch (IOException e)
        {
            ConfigurationResponse response = new ConfigurationResponse();
            response.setStatusCode (2);
            return response;
        }
    }

    public static ConfigurationResponse GetConfiguration(String pipeName, ConfigurationRequest request)
    {
        try
        {
            RemoteRequest cmd = new RemoteRequest();
            cmd.Command = MessageCommand.GetConfiguration;
            
            final Gson gson = new Gson();
            cmd.Parameters = gson.toJson(request);
            String msn = gson.toJson(cmd);
            
            String response = SendMessage(msn, pipeName);
            return gson.fromJson(response, ConfigurationResponse.class);
        }
        catch(IOException e)
        {
            ConfigurationResponse response = new ConfigurationResponse();
            response.setStatusCode (2);
            return response;
        }
    }

    /**
     * No Parameters are sent. The reply is read into TransactionDetailResponse, whose
     * TransactionId is an int while ResultResponse holds it as a String.
     */
    public static TransactionDetailResponse GetLastTransaction(String pipeName)
    {
        try
        {
            RemoteRequest cmd = new RemoteRequest();
            cmd.Command = MessageCommand.GetLastTransaction;

            final Gson gson = new Gson();
            String msn = gson.toJson(cmd);

            String response = SendMessage(msn, pipeName);
            return gson.fromJson(response, TransactionDetailResponse.class);
        }
        catch(IOException e)
        {
            TransactionDetailResponse response = new TransactionDetailResponse();
            response.setStatusCode (2);
            return response;
        }
    }
}
