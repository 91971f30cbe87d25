/*
 * Two constants with no attached data; their declared order fixes the ordinal() values.
 */
package com.velneria.timapi.constants;

/**
 * Counter kinds.
 */
public enum CounterType {
    SHIFT,
    BALANCE
}
