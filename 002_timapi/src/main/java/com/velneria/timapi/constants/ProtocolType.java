package com.velneria.timapi.constants;

/**
 * Protocol used to talk to the terminal.
 */
public enum ProtocolType {
    SIXML
}
