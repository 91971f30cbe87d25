package com.velneria.timapi.constants;

/**
 * Result of a request. The protocol numbers of the codes stand in
 * {@code protocol.constants.sixml.ResultCode}.
 */
public enum ResultCode {
    OK,

    // Declines
    DECLINED_GENERIC,
    DECLINED_SALDO_TOO_LOW,
    DECLINED_INVALID_MERCHANT,
    DECLINED_DOUBLE_TRANSACTION,
    DECLINED_CVM_FAILED,
    DECLINED_SECURITY_ISSUE,
    DECLINED_TRX_INVALID,

    // Card errors
    CARD_ERROR_CCR,
    CARD_INVALID_DATA,

    // Cardholder
    CARDHOLDER_STOP,

    // Transaction errors
    TRX_COMMIT_TIMEOUT,
    TRX_NO_COMMON_APPLICATIONS,
    ACTION_NOT_ALLOWED_ON_THE_TRANSACTION,

    // Terminal and host errors
    BUSY_MAINTENANCE,
    TIM_COMMUNICATION_FAILURE,
    TIM_CONNECT_FAIL_PAYMENT_HOST,
    SERVER_INVALID_REQUEST,

    // Protocol errors
    SIXML_GENERAL_ERROR,
    SIXML_INVALID_REQUEST,
    SIXML_WRONG_STATE,
    SIXML_UNKNOWN_REFERENCE_NUMBER,

    // Errors raised by the API itself
    API_CANCEL_ECR,
    API_CONNECT_FAIL_TERMINAL,
    API_CONNECTION_LOST_TERMINAL,
    API_TIMEOUT_TERMINAL,
    API_INVALID_ANSWER,
    API_FUNCTION_DISALLOWED,
    API_DISABLED_FEATURE,
    REQUEST_PENDING
}
