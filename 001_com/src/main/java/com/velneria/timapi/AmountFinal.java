/*
 * Pairs an amount, currency and exponent, which the Amount superclass keeps, with the result of
 * the amount adjustment. The extra field is fixed at construction and printed by toString after
 * the inherited fields.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.AdjustmentResult;
import com.velneria.timapi.constants.Currency;

/**
 * Final amount reported by the terminal, with the result of the amount adjustment.
 */
public class AmountFinal extends Amount {

    /**
     * Stored as passed without a check, so it may be null, and toString then prints the word null.
     */
    private final AdjustmentResult adjustmentResult;

    public AmountFinal(final long amount, final Currency currency, final int exponent, final AdjustmentResult adjustmentResult) {
        super(amount, currency, exponent);
        this.adjustmentResult = adjustmentResult;
    }

    public AdjustmentResult getAdjustmentResult() {
        return adjustmentResult;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // getClass() reports the runtime class, so a subclass of this class prints under its own
        // name.
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("amount=").append(getAmount());
        sb.append(" currency=").append(getCurrency());
        sb.append(" exponent=").append(getExponent());
        sb.append(" adjustmentResult=").append(adjustmentResult);
        sb.append(")");
        return sb.toString();
    }

}
