/*
 * Holds an amount together with a rate and an optional markup, each stored as an unscaled integer
 * plus a power-of-ten exponent. None of these values can change after construction, because there
 * are no setters. The amount is converted the same way as in Amount: double input is scaled by the
 * exponent and rounded half-even into a long. The rate, the markup and their regulated
 * counterparts are stored as passed. The decimal getters divide each value by ten to its exponent.
 * Markup and its exponent are boxed Longs that may be null, and getMarkupDecimal is the getter
 * that checks them.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

import java.math.BigDecimal;

public class AmountDcc {

    private final long amount;

    private final Currency currency;

    private final int exponent;

    private final int rate;

    private final int rateExponent;

    /**
     * Null when no markup was supplied; getMarkup then returns null and getMarkupDecimal throws.
     */
    private final Long markup;

    /**
     * Boxed so it can be null together with markup; getMarkupDecimal reads it through intValue.
     */
    private final Long markupExponent;

    /**
     * Regulated rate and markup; 0 and null unless given to the widest constructor.
     */
    private long rateRegulated = 0L;

    /**
     * Stays 0 unless the widest constructor sets it, the same as rateRegulated.
     */
    private int rateExponentRegulated = 0;

    private Long markupRegulated = null;

    private Long markupExponentRegulated = null;

    /**
     * The exponent comes from the currency; rate and markup are taken as given, with no range
     * check.
     */
    public AmountDcc(final long amount, final Currency currency, final int rate,
            final int rateExponent, final Long markup, final Long markupExponent) {
        this.amount = amount;
        this.currency = currency;
        this.exponent = currency.exponent;
        this.rate = rate;
        this.rateExponent = rateExponent;
        this.markup = markup;
        this.markupExponent = markupExponent;
    }

    public AmountDcc(final long amount, final Currency currency, final int exponent,
            final int rate, final int rateExponent, final Long markup, final Long markupExponent) {
        // Only the amount's exponent is range-checked. A negative rateExponent or markupExponent
        // makes the matching decimal getter multiply instead of divide.
        if (exponent < 0) {
            throw new IllegalArgumentException();
        }
        this.amount = amount;
        this.currency = currency;
        this.exponent = exponent;
        this.rate = rate;
        this.rateExponent = rateExponent;
        this.markup = markup;
        this.markupExponent = markupExponent;
    }

    /**
     * As above, plus the regulated rate, rate exponent, markup and markup exponent. The rate is
     * narrowed to int.
     */
    public AmountDcc(final long amount, final Currency currency, final int exponent,
            final long rate, final int rateExponent, final Long markup, final Long markupExponent,
            final long rateRegulated, final int rateExponentRegulated, final Long markupRegulated,
            final Long markupExponentRegulated) {
        // Chaining here applies the negative-exponent check first, and the regulated fields are
        // set after it returns. A rate above Integer.MAX_VALUE keeps only its low 32 bits after
        // the cast.
        this(amount, currency, exponent, (int) rate, rateExponent, markup, markupExponent);
        this.rateRegulated = rateRegulated;
        this.rateExponentRegulated = rateExponentRegulated;
        this.markupRegulated = markupRegulated;
        this.markupExponentRegulated = markupExponentRegulated;
    }

    public AmountDcc(final double amount, final Currency currency, final int rate,
            final int rateExponent, final Long markup, final Long markupExponent) {
        // Same rounding as Amount: 0.125 with exponent 2 becomes 12.5 and rounds half-even to 12,
        // while 0.375 becomes 37.5 and rounds to 38.
        this.amount = new BigDecimal(amount).scaleByPowerOfTen(currency.exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue();
        this.currency = currency;
        this.exponent = currency.exponent;
        this.rate = rate;
        this.rateExponent = rateExponent;
        this.markup = markup;
        this.markupExponent = markupExponent;
    }

    public AmountDcc(final double amount, final Currency currency, final int exponent,
            final int rate, final int rateExponent, final Long markup, final Long markupExponent) {
        if (exponent < 0) {
            throw new IllegalArgumentException();
        }
        this.amount = new BigDecimal(amount).scaleByPowerOfTen(exponent).setScale(0, BigDecimal.ROUND_HALF_EVEN).longValue();
        this.currency = currency;
        this.exponent = exponent;
        this.rate = rate;
        this.rateExponent = rateExponent;
        this.markup = markup;
        this.markupExponent = markupExponent;
    }

    public long getAmount() {
        return amount;
    }

    public int getIntAmount() {
        // The cast keeps only the low 32 bits of the long amount.
        return (int) amount;
    }

    public double getDecimalValue() {
        // 1234 with exponent 2 gives 12.34.
        return new BigDecimal(amount).scaleByPowerOfTen(-exponent).doubleValue();
    }

    public Currency getCurrency() {
        return currency;
    }

    public int getExponent() {
        return exponent;
    }

    public int getRate() {
        return rate;
    }

    public int getRateExponent() {
        return rateExponent;
    }

    public double getRateDecimal() {
        // A rate of 11234 with rateExponent 4 gives 1.1234.
        return new BigDecimal(rate).scaleByPowerOfTen(-rateExponent).doubleValue();
    }

    public Long getMarkup() {
        // May be null; check before unboxing.
        return markup;
    }

    public Long getMarkupExponent() {
        return markupExponent;
    }

    /**
     * Throws NullPointerException when either markup value is absent. markup 25 with
     * markupExponent 2 gives 0.25.
     */
    public double getMarkupDecimal() {
        if (markup == null || markupExponent == null) {
            throw new NullPointerException();
        }
        return new BigDecimal(markup).scaleByPowerOfTen(-markupExponent.intValue()).doubleValue();
    }

    public long getRateRegulated() {
        // 0 unless the widest constructor supplied a value.
        return rateRegulated;
    }

    public int getRateExponentRegulated() {
        return rateExponentRegulated;
    }

    public Long getMarkupRegulated() {
        // Null unless the widest constructor supplied a value, and likewise for its exponent.
        return markupRegulated;
    }

    public Long getMarkupExponentRegulated() {
        return markupExponentRegulated;
    }

    @Override
    public String toString() {
        // Lists every field, including the regulated ones; null markups print as null.
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("amount=").append(amount);
        sb.append(" currency=").append(currency);
        sb.append(" exponent=").append(exponent);
        sb.append(" rate=").append(rate);
        sb.append(" rateExponent=").append(rateExponent);
        sb.append(" markup=").append(markup);
        sb.append(" markupExponent=").append(markupExponent);
        sb.append(" rateRegulated=").append(rateRegulated);
        sb.append(" rateExponentRegulated=").append(rateExponentRegulated);
        sb.append(" markupRegulated=").append(markupRegulated);
        sb.append(" markupExponentRegulated=").append(markupExponentRegulated);
        sb.append(")");
        return sb.toString();
    }

}
