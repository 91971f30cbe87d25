package com.velneria.timapi.protocol.constants.saferpay;

/**
 * Saferpay requests, each with the path (below the base URL) it is posted to.
 */
public enum HttpPostCode {
    AUTHORIZE_DIRECT("Payment/v1/Transaction/AuthorizeDirect"),
    AUTHORIZE_REFERENCED("Payment/v1/Transaction/AuthorizeReferenced"),
    CAPTURE("Payment/v1/Transaction/Capture"),
    REFUND("Payment/v1/Transaction/Refund"),
    REFUND_DIRECT("Payment/v1/Transaction/RefundDirect"),
    CANCEL("Payment/v1/Transaction/Cancel"),
    INSERT_ALIAS("Payment/v1/Alias/Insert"),
    BATCH_CLOSE("Payment/v1/Batch/Close"),
    ACQUIRE_TRANSACTION("Payment/v1/Transaction/Acquire");

    /**
     * Path the request is posted to, relative to the base URL.
     */
    public final String value;

    HttpPostCode(String value) {
        this.value = value;
    }
}
