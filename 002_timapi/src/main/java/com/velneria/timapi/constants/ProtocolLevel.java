package com.velneria.timapi.constants;

/**
 * Protocol levels, in ascending order.
 */
public enum ProtocolLevel {
    LEVEL1,
    LEVEL2,
    LEVEL3
}
