package com.velneria.timapi.constants;

/**
 * Kinds of customer data.
 */
public enum CustomerDataType {
    CUSTOMER_ID,
    EMAIL,
    PHONE_NUMBER
}
