package com.velneria.timapi.protocol.constants.ogone;

/**
 * Omnichannel API functions.
 */
public enum FunctionTypes {
    REFUND,
    GETPAYMENT
}
