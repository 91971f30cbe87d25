package com.velneria.timapi.constants;

/**
 * Function an init transaction prepares for.
 */
public enum FunctionHint {
    PURCHASE,
    CREDIT,
    PURCHASE_WITH_CASHBACK
}
