/*
 * Plain constant set with no fields or methods; reordering the constants changes their ordinal()
 * values.
 */
package com.velneria.timapi.constants;

/**
 * Card reader state.
 */
public enum CardReaderStatus {
    CARD_READER_CLOSED,
    CARD_MANUALLY_ENTERED,
    CARD_SWIPED,
    CARD_NOT_REMOVED,
    CARD_PRESENTED,
    CARD_READER_EMPTY,
    CARD_INSERTED,
    CARD_EJECTED
}
