package com.dalmenex.Requests;

import com.dalmenex.MessageCommand;

/**
 * The one JSON line sent over a pipe; Parameters carries the inner request as JSON text.
 */
public class RemoteRequest {

    public MessageCommand Command;
    public String Parameters;
}
