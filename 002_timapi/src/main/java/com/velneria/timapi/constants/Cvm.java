/*
 * Six plain constants with no fields; declaration order sets their ordinals.
 */
package com.velneria.timapi.constants;

/**
 * Cardholder verification method.
 */
public enum Cvm {
    PIN,
    PIN_SIGNATURE,
    SIGNATURE,
    ON_DEVICE,
    NO_CVM,
    OTHER
}
