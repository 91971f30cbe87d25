package com.velneria.timapi.constants;

/**
 * How the API finds and connects to the terminal.
 */
public enum ConnectionMode {
    BROADCAST,
    ON_FIX_IP,
    PCL,
    INTENT,
    NONE
}
