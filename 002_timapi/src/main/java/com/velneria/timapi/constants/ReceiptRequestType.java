package com.velneria.timapi.constants;

/**
 * Which receipts a receipt request recalls.
 */
public enum ReceiptRequestType {
    COPY_LAST,
    COPY_ALL
}
