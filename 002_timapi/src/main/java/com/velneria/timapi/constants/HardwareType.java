/*
 * Plain constants naming the terminal and its component parts, with no fields or methods.
 */
package com.velneria.timapi.constants;

/**
 * Hardware kinds.
 */
public enum HardwareType {
    TERMINAL,
    EFT_APPLICATION,
    PIN_PAD,
    CONTACT_READER,
    CONTACTLESS_READER,
    MAG_STRIPE_READER
}
