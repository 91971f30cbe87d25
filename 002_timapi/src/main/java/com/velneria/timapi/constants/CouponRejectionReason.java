package com.velneria.timapi.constants;

/**
 * Why a loyalty coupon was rejected.
 */
public enum CouponRejectionReason {
    EXPIRED,
    INVALID,
    OTHER
}
