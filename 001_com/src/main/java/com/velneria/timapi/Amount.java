/*
 * Holds a money value as a whole count of minor units, plus a currency and a decimal exponent, so
 * the real value is amount divided by ten to the exponent. Constructors accept int, long or double
 * input. Double input is scaled up by the exponent and rounded half-even into the long, and the
 * decimal getter and setter convert back the same way. The three fields can be written to a
 * TimSavedState node and read back from one under fixed keys. Instances are mutable, so an Amount
 * shared between holders changes for all of them.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.internal.TimSavedState;

import java.math.BigDecimal;

public class Amount {

    private long amount;

    private Currency currency;

    private int exponent;

    /**
     * Takes the exponent from the currency; the int widens to long without loss.
     */
    public Amount(final int amount, final Currency currency) {
        this.amount = amount;
        this.currency = currency;
        this.exponent = currency.exponent;
    }

    public Amount(final int amount, final Currency currency, final int exponent) {
        // A negative exponent is rejected here with IllegalArgumentException; the currency-based
        // constructors take the currency's exponent unchecked.
        if (exponent < 0) {
            throw new IllegalArgumentException();
        }
        this.amount = amount;
        this.currency = currency;
        this.exponent = exponent;
    }

    public Amount(final long amount, final Currency currency) {
        this.amount = amount;
        this.currency = currency;
        this.exponent = currency.exponent;
    }

    public Amount(final long amount, final Currency currency, final int exponent) {
        if (exponent < 0) {
            throw new IllegalArgumentException();
        }
        this.amount = amount;
        this.currency = currency;
        this.exponent = exponent;
    }

    public Amount(final double amount, final Currency currency) {
        // new BigDecimal(double) keeps the exact binary value, so 0.125 with exponent 2 becomes
        // 12.5 and rounds half-even to 12, and 1.005 becomes 100.4999... and rounds to 100.
        // longValue keeps only the low 64 bits if the scaled value is too large.
        this.amount = new BigDecimal(amount).scaleByPowerOfTen(currency.exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue();
        this.currency = currency;
        this.exponent = currency.exponent;
    }

    public Amount(final double amount, final Currency currency, final int exponent) {
        if (exponent < 0) {
            throw new IllegalArgumentException();
        }
        this.amount = new BigDecimal(amount).scaleByPowerOfTen(exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue();
        this.currency = currency;
        this.exponent = exponent;
    }

    /**
     * Copies the three fields; the currency reference is shared with the source.
     */
    public Amount(final Amount amount) {
        this.amount = amount.amount;
        this.currency = amount.currency;
        this.exponent = amount.exponent;
    }

    /**
     * Restores an Amount written by {@link #createSavedState(String)}.
     */
    public Amount(final TimSavedState savedState) {
        // The keys must match the ones createSavedState writes, or the restored fields will not
        // line up.
        this.amount = savedState.getLong("amount");
        this.currency = savedState.getEnum("currency", Currency.class);
        this.exponent = savedState.getInteger("exponent");
    }

    /**
     * Writes amount, currency and exponent into a saved state node of the given name.
     */
    public TimSavedState createSavedState(final String tag) {
        TimSavedState savedState = new TimSavedState(tag);
        savedState.addLong("amount", amount);
        savedState.addEnum("currency", currency);
        savedState.addInteger("exponent", exponent);
        return savedState;
    }

    public int getIntAmount() {
        // The cast keeps only the low 32 bits, so a value above Integer.MAX_VALUE comes back
        // changed.
        return (int) amount;
    }

    public void setIntAmount(final int amount) {
        this.amount = amount;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(final long amount) {
        this.amount = amount;
    }

    public double getDecimalValue() {
        // 1234 with exponent 2 gives 12.34; the result is a double and can carry binary rounding.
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
        // Resets the exponent from the currency but leaves amount untouched, so the same minor
        // units stand for a different decimal value when the exponents differ.
        this.currency = currency;
        this.exponent = currency.exponent;
    }

    public int getExponent() {
        return this.exponent;
    }

    public void setExponent(final int exponent) {
        // Amount is not rescaled: 1234 read with exponent 3 instead of 2 turns 12.34 into 1.234.
        this.exponent = exponent;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("amount=").append(amount);
        sb.append(" currency=").append(currency);
        sb.append(" exponent=").append(exponent);
        sb.append(")");
        return sb.toString();
    }

}
