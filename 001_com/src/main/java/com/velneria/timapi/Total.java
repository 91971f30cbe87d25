package com.velneria.timapi;

import com.velneria.timapi.constants.Currency;

import java.util.Collections;
import java.util.List;

/**
 * Represents a collection of totals of a shift.
 */
public class Total {

    /**
     * number of transactions
     */
    private final int count;

    /**
     * total amount sum
     */
    private final Amount amountSum;

    /**
     * details grouped per currency and brand
     */
    private final List<TrxDetail> trxDetails;

    /**
     * tip amount sum, null if not reported
     */
    private final Amount amountSumTip;

    /**
     * other (cashback) amount sum, null if not reported
     */
    private final Amount amountSumOther;

    /**
     * currency of the total
     */
    private final Currency currency;

    /**
     * exponent of the amounts
     */
    private final int exponent;

    /**
     * @param count      number of transactions
     * @param amountSum  total amount sum
     * @param trxDetails details grouped per currency and brand
     */
    public Total(final int count, final Amount amountSum, final List<TrxDetail> trxDetails) {
        this(count, amountSum, null, null, trxDetails, amountSum != null ? amountSum.getCurrency() : null,
                amountSum != null ? amountSum.getExponent() : 0);
    }

    /**
     * @param count          number of transactions
     * @param amountSum      total amount sum
     * @param amountSumTip   tip amount sum, may be null
     * @param amountSumOther other amount sum, may be null
     * @param trxDetails     details grouped per currency and brand
     * @param currency       currency of the total
     * @param exponent       exponent of the amounts
     */
    public Total(final int count, final Amount amountSum, final Amount amountSumTip, final Amount amountSumOther,
            final List<TrxDetail> trxDetails, final Currency currency, final int exponent) {
        // count and amountSum are stored as given. They are not checked against the size or the
        // sums of trxDetails.
        this.count = count;
        this.amountSum = amountSum;
        // Wrapped read-only but not copied, so later changes the caller makes to the list show
        // here. A null list throws NullPointerException.
        this.trxDetails = Collections.unmodifiableList(trxDetails);
        this.amountSumTip = amountSumTip;
        this.amountSumOther = amountSumOther;
        this.currency = currency;
        this.exponent = exponent;
    }

    /**
     * @return number of transactions
     */
    public int getCount() {
        return count;
    }

    /**
     * @return total amount sum
     */
    public Amount getAmountSum() {
        return amountSum;
    }

    /**
     * @return details grouped per currency and brand
     */
    public List<TrxDetail> getTrxDetails() {
        return trxDetails;
    }

    /**
     * @return tip amount sum, or null
     */
    public Amount getAmountSumTip() {
        return amountSumTip;
    }

    /**
     * @return other amount sum, or null
     */
    public Amount getAmountSumOther() {
        return amountSumOther;
    }

    /**
     * @return currency of the total
     */
    public Currency getCurrency() {
        return currency;
    }

    /**
     * @return exponent of the amounts
     */
    public int getExponent() {
        return exponent;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append(this.getClass().getCanonicalName());
        sb.append("(");
        sb.append("count=").append(count);
        sb.append(" amountSum=").append(amountSum);
        sb.append(" trxDetails=").append(trxDetails);
        sb.append(" amountSumTip=").append(amountSumTip);
        sb.append(" amountSumOther=").append(amountSumOther);
        sb.append(" currency=").append(currency);
        sb.append(" exponent=").append(exponent);
        sb.append(")");

        return sb.toString();
    }

}
