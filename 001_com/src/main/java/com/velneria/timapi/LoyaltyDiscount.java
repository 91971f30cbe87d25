/*
 * Describes one loyalty discount: its amount, currency, exponent and a free-text description. All
 * are fixed in the constructor and printed by toString.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

/**
 * Immutable loyalty discount. The amount is in minor units of the given exponent.
 */
public class LoyaltyDiscount {

    /**
     * With exponent 2, an amount of 1999 means 19.99 of the currency. The long type allows larger
     * amounts than the int amount of LoyaltyCoupon.
     */
    private final long amount;
    private final Currency currency;
    private final int exponent;
    private final String discountDescription;

    public LoyaltyDiscount(long amount, Currency currency, int exponent, String discountDescription) {
        this.amount = amount;
        this.currency = currency;
        this.exponent = exponent;
        this.discountDescription = discountDescription;
    }

    public long getAmount() {
        return amount;
    }

    public Currency getCurrency() {
        return currency;
    }

    public int getExponent() {
        return exponent;
    }

    /**
     * Spelled with a lower-case d; callers use this exact name.
     */
    public String getdiscountDescription() {
        return discountDescription;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("amount=").append(amount);
        sb.append(" currency=").append(currency);
        sb.append(" exponent=").append(exponent);
        // The label here is discountDescription with a capital D, even though the getter name uses
        // a lower-case d.
        sb.append(" discountDescription=").append(discountDescription);
        sb.append(")");
        return sb.toString();
    }

}
