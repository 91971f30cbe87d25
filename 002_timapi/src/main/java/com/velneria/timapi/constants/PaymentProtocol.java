package com.velneria.timapi.constants;

/**
 * Payment protocols a transaction can run over.
 */
public enum PaymentProtocol {
    EP2,
    EV,
    VM,
    V3CXML,
    CTAP,
    OTHER
}
