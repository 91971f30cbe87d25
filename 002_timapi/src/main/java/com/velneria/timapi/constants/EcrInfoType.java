package com.velneria.timapi.constants;

/**
 * Kinds of ECR information.
 */
public enum EcrInfoType {
    OS,
    ECR_APPLICATION,
    EFT_API,
    EFT_MODULE
}
