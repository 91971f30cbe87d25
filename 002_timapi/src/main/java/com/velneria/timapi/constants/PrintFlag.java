package com.velneria.timapi.constants;

/**
 * Parts of a receipt that can be left out.
 */
public enum PrintFlag {
    SUPPRESS_HEADER,
    SUPPRESS_SIGNATURE,
    SUPPRESS_ECR_INFO,
    SUPPRESS_EFT_INFO,
    SUPPRESS_FOOTER
}
