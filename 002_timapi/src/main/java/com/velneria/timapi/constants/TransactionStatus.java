/*
 * Thirteen plain constants with no fields or methods; their declaration order fixes ordinal() and
 * compareTo() results.
 */
package com.velneria.timapi.constants;

/**
 * Transaction progress reported by the terminal.
 */
public enum TransactionStatus {
    BUSY,
    IDLE,
    WAIT_FOR_CARD,
    READING_CARD,
    APPLICATION_SELECTION,
    WAIT_FOR_PROCEED,
    DCC_SELECTION,
    ENTER_TIP,
    PIN_ENTRY,
    SIGNATURE_CAPTURE,
    PROCESSING,
    WAIT_FOR_COMMIT,
    ACCOUNT_SELECTION
}
