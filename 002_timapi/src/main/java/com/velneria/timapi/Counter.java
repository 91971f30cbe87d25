package com.velneria.timapi;

import com.velneria.timapi.constants.CardProductType;
import com.velneria.timapi.constants.PaymentProtocol;

import java.util.Collections;
import java.util.List;

/**
 * A Counter provides counter totals which will be provided for brands, etc<br>
 */
@SuppressWarnings({"UnusedDeclaration"})
public class Counter {

    // Holds one counter group: identifying fields plus counts and totals, all set once in the
    // constructor.
    private final String            brandName;
    private final PaymentProtocol   paymentProtocol;
    private final CardProductType   cardProductType;
    private final long              acqId;
    private final int               count;
    private final int               countDcc;
    private final int               countForeign;
    private final List<Total>       totals;

    /**
     * public constructor<br>
     */
    public Counter(
            String brandName,
            PaymentProtocol paymentProtocol,
            CardProductType cardProductType,
            long acqId,
            int count,
            int countDcc,
            int countForeign,
            List<Total> totals)
    {
        this.brandName = brandName;
        this.paymentProtocol = paymentProtocol;
        this.cardProductType = cardProductType;
        this.acqId = acqId;
        this.count = count;
        this.countDcc = countDcc;
        this.countForeign = countForeign;
        // totals must not be null, since Collections.unmodifiableList rejects it. The list is a
        // read-only view: callers of getTotals cannot modify it, but changes to the caller's
        // original list still appear.
        this.totals = Collections.unmodifiableList(totals);
    }

    /**
     * Get the card brand name of the associated counter<br>
     * <p>
     * @return Provide the card brand name of the associated counter
     */
    public String getBrandName() {
        return brandName;
    }

    /**
     * Get the payment protocol for the associated counter<br>
     * <p>
     * @return Provide the payment protocol for the associated counter
     */
    public PaymentProtocol getPaymentProtocol() {
        return paymentProtocol;
    }

    /**
     * Get the card product type of the associated counter<br>
     * <p>
     * @return Provide the card product type of the associated counter
     */
    public CardProductType getCardProductType() {
        return cardProductType;
    }

    /**
     * Get the acquirer ID of the associated counter<br>
     * <p>
     * @return Provide the acquirer ID of the associated counter
     */
    public long getAcqId() {
        return acqId;
    }

    /**
     * Get the administration card counter<br>
     * <p>
     * @return Provide the administration card counter
     */
    public int getCount() {
        return count;
    }

    /**
     * Get the administration DCC card counter<br>
     * <p>
     * @return Provide the administration DCC card counter
     */
    public int getCountDcc() {
        return countDcc;
    }

    /**
     * Get the administration card counter for foreign cards<br>
     * <p>
     * @return Provide the administration card counter for foreign cards
     */
    public int getCountForeign() {
        return countForeign;
    }

    /**
     * Get the administration totals of the associated counter<br>
     * <p>
     * @return Provide the administration totals of the associated counter
     */
    public List<Total> getTotals() {
        // Returns the same read-only view on every call; add, remove and set throw
        // UnsupportedOperationException.
        return totals;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        // brandName is quoted by hand rather than through ConversionHelper.quotedOrNull, so a null
        // name prints as 'null' instead of <null>.
        sb.append("brandName='").append(brandName).append('\'');
        sb.append(" paymentProtocol=").append(paymentProtocol);
        sb.append(" cardProductType=").append(cardProductType);
        sb.append(" acqId=").append(acqId);
        sb.append(" count=").append(count);
        sb.append(" countDcc=").append(countDcc);
        sb.append(" countForeign=").append(countForeign);
        // Totals print through the list's own toString, one Total.toString per element.
        sb.append(" totals=").append(totals);
        sb.append(")");
        return sb.toString();
    }
}
