/*
 * Three plain constants with no data; values() returns them in declared order.
 */
package com.velneria.timapi.constants;

/**
 * Loyalty functions.
 */
public enum LoyaltyFunctionType {
    INQUIRY,
    COLLECT,
    REDEEM
}
