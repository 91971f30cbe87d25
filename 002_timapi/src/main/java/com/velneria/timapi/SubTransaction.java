/*
 * Holds one sub transaction's function, amount, rate and rate exponent, and moves them to and from
 * a TimSavedState. createSavedState writes the fields under fixed keys, and the TimSavedState
 * constructor reads the same keys back, so a key renamed in one place must be renamed in the
 * other.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;

/**
 * Represents a sub transaction.
 */
public class SubTransaction {

    /**
     * Returns the transaction function.
     *
     * @return the transaction function
     */
    public TransactionType getFunction() {
        return function;
    }

    /**
     * Returns the amount.
     *
     * @return the amount
     */
    public Amount getAmount() {
        return amount;
    }

    /**
     * Returns the rate.
     *
     * @return the rate
     */
    public Long getRate() {
        return rate;
    }

    /**
     * Returns the rate exponent.
     *
     * @return the rate exponent
     */
    public Long getRateExponent() {
        return rateExponent;
    }

    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public void setRate(Long rate) {
        this.rate = rate;
    }

    public void setRateExponent(Long rateExponent) {
        this.rateExponent = rateExponent;
    }

    public void setFunction(TransactionType function) {
        // Only PURCHASE, GIRO and CASH_ADVANCE pass. Any other type throws before the assignment,
        // so the field keeps its old value. A null argument fails in the switch itself with a
        // NullPointerException.
        switch (function) {
            case PURCHASE:
            case GIRO:
            case CASH_ADVANCE:
                break;
            default:
                throw new IllegalArgumentException("function has to be PURCHASE, GIRO or CASH_ADVANCE");
        }
        this.function = function;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("amount=").append(amount);
        sb.append(" rate=").append(rate);
        sb.append(" rateExponent=").append(rateExponent);
        sb.append(")");
        return sb.toString();
    }

    public SubTransaction() {
    }

    public SubTransaction(TimSavedState pSavedState) {
        super();

        // This path assigns the field directly instead of calling setFunction, so the function
        // check is not applied to loaded values. PURCHASE is passed here, the same value the field
        // starts with.
        function = pSavedState.getEnum("function", TransactionType.class, TransactionType.PURCHASE);
        // The nested "amount" state is turned back into an Amount by this anonymous loader, which
        // calls Amount's own saved-state constructor.
        amount = pSavedState.getSavedState("amount", new TimSavedState.SavedStateLoader<Amount>() {

            @Override
            public Amount load(TimSavedState pSavedState) {
                return new Amount(pSavedState);
            }
        });
        rate = pSavedState.getLong("rate");
        rateExponent = pSavedState.getLong("rateExponent");
    }

    public TimSavedState createSavedState() {
        TimSavedState savedState = new TimSavedState("subTransaction");

        savedState.addEnum("function", function);
        // The amount is added as a nested state only when it is set, so a sub transaction without
        // an amount saves no "amount" entry.
        if (amount != null) {
            savedState.addSavedState(amount.createSavedState("amount"));
        }
        savedState.addLong("rate", rate);
        savedState.addLong("rateExponent", rateExponent);

        return savedState;
    }

    /**
     * A sub transaction built with the no-argument constructor starts as PURCHASE with no amount,
     * rate or exponent.
     */
    private TransactionType function = TransactionType.PURCHASE;
    private Amount amount = null;
    private Long rate = null;
    private Long rateExponent = null;
}
