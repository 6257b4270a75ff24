package com.dalmenex.Requests;

/**
 * Sent inside Parameters; Get names the setting by Key, Set gives Value too.
 */
public class ConfigurationRequest {

    public String Key;
    public String Value;
}
