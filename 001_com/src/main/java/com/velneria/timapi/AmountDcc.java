package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

import java.math.BigDecimal;

/**
 * Immutable converted amount with its exchange rate and an optional markup. markup and
 * markupExponent may be null.
 */
public class AmountDcc {

    private final long amount;

    private final Currency currency;

    private final int exponent;

    private final int rate;

    private final int rateExponent;

    private final Long markup;

    private final Long markupExponent;

    /**
     * Neither rate nor rateExponent is range-checked. Only the amount exponent must be
     * non-negative, and only in the overloads that take it. A null currency throws
     * NullPointerException when its exponent is read.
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
     * Rounded half-even into minor units as in Amount, so 0.375 with exponent 2 stores 38.
     */
    public AmountDcc(final double amount, final Currency currency, final int rate,
            final int rateExponent, final Long markup, final Long markupExponent) {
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

    /**
     * This narrowing cast keeps only the low 32 bits of amount.
     */
    public int getIntAmount() {
        return (int) amount;
    }

    public double getDecimalValue() {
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

    /**
     * rate 10825 with rateExponent 4 gives 1.0825, returned as a possibly inexact double.
     */
    public double getRateDecimal() {
        return new BigDecimal(rate).scaleByPowerOfTen(-rateExponent).doubleValue();
    }

    public Long getMarkup() {
        return markup;
    }

    public Long getMarkupExponent() {
        return markupExponent;
    }

    /**
     * Throws NullPointerException when either markup value is absent. The markup is scaled by
     * +markupExponent, so 25 with markupExponent 2 gives 2500.0.
     */
    public double getMarkupDecimal() {
        if (markup == null || markupExponent == null) {
            throw new NullPointerException();
        }
        return new BigDecimal(markup).scaleByPowerOfTen(markupExponent.intValue()).doubleValue();
    }

    @Override
    public String toString() {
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
        sb.append(")");
        return sb.toString();
    }

}
