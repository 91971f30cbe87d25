/*
 * Sixteen plain constants with no data; values() yields them in declared order, from CANCEL to
 * AGE_CHECK, and reordering changes each ordinal().
 */
package com.velneria.timapi.constants;

/**
 * Non-financial transactions a terminal supports.
 */
public enum NonFinancialTransactions {
    CANCEL,
    BALANCE_INQUIRY,
    CLIENT_IDENTIFICATION,
    INIT_TRANSACTION,
    HOLD_COMMIT,
    RESERVATION,
    ADJUST_RESERVATION,
    CANCEL_RESERVATION,
    LOYALTY_DATA,
    START_CHECKOUT,
    FINISH_CHECKOUT,
    PROVIDE_LOYALTY_BASKET,
    PROVIDE_VAS_RESULT,
    ACCOUNT_VERIFICATION,
    THIRD_PARTY_APP_DATA,
    AGE_CHECK
}
