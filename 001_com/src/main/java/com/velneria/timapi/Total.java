package com.velneria.timapi;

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
     * @param count      number of transactions
     * @param amountSum  total amount sum
     * @param trxDetails details grouped per currency and brand
     */
    public Total(final int count, final Amount amountSum, final List<TrxDetail> trxDetails) {
        // count and amountSum are stored as given. They are not checked against the size or the
        // sums of trxDetails.
        this.count = count;
        this.amountSum = amountSum;
        // Wrapped read-only but not copied, so later changes the caller makes to the list show
        // here. A null list throws NullPointerException.
        this.trxDetails = Collections.unmodifiableList(trxDetails);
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

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append(this.getClass().getCanonicalName());
        sb.append("(");
        sb.append("count=").append(count);
        sb.append(" amountSum=").append(amountSum);
        sb.append(" trxDetails=").append(trxDetails);
        sb.append(")");

        return sb.toString();
    }

}
