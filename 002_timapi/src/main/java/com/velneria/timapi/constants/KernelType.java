/*
 * Plain constants: EMV_CONTACT, ENTRY_POINT and seven numbered kernels, with no attached data.
 */
package com.velneria.timapi.constants;

/**
 * Card reader kernel types.
 */
public enum KernelType {
    EMV_CONTACT,
    ENTRY_POINT,
    KERNEL1,
    KERNEL2,
    KERNEL3,
    KERNEL4,
    KERNEL5,
    KERNEL6,
    KERNEL7
}
