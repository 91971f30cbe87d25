/*
 * Plain enum of three reader constants; values() keeps the declared order.
 */
package com.velneria.timapi.constants;

/**
 * Card readers.
 */
public enum CardReader {
    ICC,
    CL,
    MS
}
