package com.velneria.timapi.constants;

/**
 * Reason a dialog or key press ended.
 */
public enum Reason {
    OK,
    CORR,
    STOP,
    CARD_READER,
    AUTO_CONFIRM,
    TIMEOUT,
    CODE_OK,
    CODE_NOK,
    PIN_OK,
    PIN_NOK
}
