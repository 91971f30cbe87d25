package com.velneria.timapi.constants;

/**
 * Kind of answer to a card command.
 */
public enum ResponseType {
    POSITIVE,
    NEGATIVE
}
