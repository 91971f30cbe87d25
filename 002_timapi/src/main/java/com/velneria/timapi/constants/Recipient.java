package com.velneria.timapi.constants;

/**
 * Who a receipt or receipt item is meant for.
 */
public enum Recipient {
    BOTH,
    CARDHOLDER,
    MERCHANT
}
