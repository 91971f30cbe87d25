package com.velneria.timapi.constants;

/**
 * Connection state of the terminal.
 */
public enum ConnectionStatus {
    DISCONNECTED,
    LOGGED_OUT,
    LOGGED_IN
}
