package com.velneria.timapi.constants;

/**
 * Outcome of a transaction information request.
 */
public enum Outcome {
    SUCCESSFUL,
    FAILED,
    PARTIAL
}
