/*
 * Holds a mutable discount value as minor units, currency and exponent, with a discount identifier
 * attached. Values are converted the same way as in Amount: double input is scaled up by the
 * exponent and rounded half-even into a long, and getDecimalValue divides back by ten to the
 * exponent. The identifier is stored as given and may be null.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

import java.math.BigDecimal;

public class AmountDiscount {

    private long amount;

    private int exponent;

    private Currency currency;

    private String discountId;

    /**
     * Takes the exponent from the currency, with no range check.
     */
    public AmountDiscount(final int amount, final Currency currency, final String discountId) {
        this.amount = amount;
        this.currency = currency;
        this.exponent = currency.exponent;
        this.discountId = discountId;
    }

    public AmountDiscount(final int amount, final Currency currency, final int exponent, final String discountId) {
        // A negative exponent throws IllegalArgumentException before any field is set.
        if (exponent < 0) {
            throw new IllegalArgumentException();
        }
        this.amount = amount;
        this.currency = currency;
        this.exponent = exponent;
        this.discountId = discountId;
    }

    public AmountDiscount(final long amount, final Currency currency, final String discountId) {
        this.amount = amount;
        this.currency = currency;
        this.exponent = currency.exponent;
        this.discountId = discountId;
    }

    public AmountDiscount(final long amount, final Currency currency, final int exponent, final String discountId) {
        if (exponent < 0) {
            throw new IllegalArgumentException();
        }
        this.amount = amount;
        this.currency = currency;
        this.exponent = exponent;
        this.discountId = discountId;
    }

    public AmountDiscount(final double amount, final Currency currency, final String discountId) {
        // Exact binary value of the double is scaled: 0.375 with exponent 2 becomes 37.5 and
        // rounds half-even to 38, and 0.125 becomes 12.5 and rounds to 12.
        this.amount = new BigDecimal(amount).scaleByPowerOfTen(currency.exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue();
        this.currency = currency;
        this.exponent = currency.exponent;
        this.discountId = discountId;
    }

    public AmountDiscount(final double amount, final Currency currency, final int exponent, final String discountId) {
        if (exponent < 0) {
            throw new IllegalArgumentException();
        }
        this.amount = new BigDecimal(amount).scaleByPowerOfTen(exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue();
        this.currency = currency;
        this.exponent = exponent;
        this.discountId = discountId;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(final long amount) {
        this.amount = amount;
    }

    public int getIntAmount() {
        // The cast keeps only the low 32 bits of the long amount.
        return (int) amount;
    }

    public void setIntAmount(final int amount) {
        this.amount = amount;
    }

    public double getDecimalValue() {
        // 250 with exponent 2 gives 2.5.
        return new BigDecimal(amount).scaleByPowerOfTen(-exponent).doubleValue();
    }

    public void setDecimalValue(final double amount) {
        // Uses the exponent held at call time, so change the currency or exponent before setting a
        // decimal value.
        this.amount = new BigDecimal(amount).scaleByPowerOfTen(exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue();
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(final Currency currency) {
        // Resets the exponent from the currency but keeps amount, so the decimal value changes
        // when the exponents differ.
        this.currency = currency;
        this.exponent = currency.exponent;
    }

    public int getExponent() {
        return this.exponent;
    }

    public void setExponent(final int exponent) {
        // Amount is not rescaled: 250 read with exponent 3 instead of 2 turns 2.5 into 0.25.
        this.exponent = exponent;
    }

    public String getDiscountId() {
        return this.discountId;
    }

    public void setDiscountId(final String discountId) {
        this.discountId = discountId;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("amount=").append(amount);
        sb.append(" currency=").append(currency);
        sb.append(" discountId=").append(discountId);
        sb.append(" exponent=").append(exponent);
        sb.append(")");
        return sb.toString();
    }

}
