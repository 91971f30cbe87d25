/*
 * Describes one loyalty coupon: its amount, couponId, currency and exponent, plus the reason it
 * was rejected. All are set once in the constructor and printed by toString.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.CouponRejectionReason;
import com.velneria.timapi.constants.Currency;

/**
 * Immutable loyalty coupon. The amount is in minor units of the given exponent.
 */
public class LoyaltyCoupon {

    /**
     * Held as int, unlike the long amount of LoyaltyDiscount, so a coupon amount is limited to the
     * int range. With exponent 2, an amount of 250 means 2.50 of the currency.
     */
    private final int amount;
    private final String couponId;
    private final Currency currency;
    private final int exponent;
    /**
     * Stored as passed without a check, so it may be null. Nothing here relates its value to the
     * other fields.
     */
    private final CouponRejectionReason couponRejectionReason;

    public LoyaltyCoupon(int amount, String couponId, Currency currency, int exponent,
            CouponRejectionReason couponRejectionReason) {
        this.amount = amount;
        this.couponId = couponId;
        this.currency = currency;
        this.exponent = exponent;
        this.couponRejectionReason = couponRejectionReason;
    }

    public int getAmount() {
        return amount;
    }

    public String getCouponId() {
        return couponId;
    }

    public Currency getCurrency() {
        return currency;
    }

    public int getExponent() {
        return exponent;
    }

    public CouponRejectionReason getCouponRejectionReason() {
        return couponRejectionReason;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("amount=").append(amount);
        sb.append(" couponId=").append(couponId);
        sb.append(" currency=").append(currency);
        sb.append(" exponent=").append(exponent);
        sb.append(" couponRejectionReason=").append(couponRejectionReason);
        sb.append(")");
        return sb.toString();
    }

}
