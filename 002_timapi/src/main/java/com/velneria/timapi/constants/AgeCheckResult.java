package com.velneria.timapi.constants;

/**
 * Result of an age check.
 */
public enum AgeCheckResult {
    OK,
    NOK,
    NO_AGE_CHECK_PERFORMED,
    NOT_SUPPORTED_BY_BANK
}
