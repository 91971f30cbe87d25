package com.velneria.timapi.constants;

/**
 * Where a card is processed.
 */
public enum ProcessingDisposition {
    ON_TERMINAL,
    ON_ECR
}
