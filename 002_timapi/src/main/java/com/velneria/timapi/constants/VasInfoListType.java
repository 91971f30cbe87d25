package com.velneria.timapi.constants;

/**
 * Kinds of value added service information lists.
 */
public enum VasInfoListType {
    WOL_MATCH,
    WOL_PROGRAM,
    TWINT
}
