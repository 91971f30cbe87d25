package com.velneria.timapi.constants;

/**
 * Remote functions a terminal supports.
 */
public enum RemoteFunctions {
    DEVICE_MAINTENANCE
}
