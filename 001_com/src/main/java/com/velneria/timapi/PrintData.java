/*
 * Bundles the formatted receipts with the receipt items behind them and hands both out as
 * read-only lists.
 */
package com.velneria.timapi;

import java.util.Collections;
import java.util.List;

/**
 * Immutable print data: the formatted receipts and the receipt items they were made from.
 */
public class PrintData {

    private final List<Printable> receipts;
    private final List<ReceiptItems> receiptItems;

    /**
     * The wildcard lets a List<Receipt> be passed; the read-only view then types it as
     * List<Printable>.
     */
    public PrintData(List<? extends Printable> receipts, List<ReceiptItems> receiptItems) {
        // unmodifiableList wraps rather than copies, so later changes to the caller's list still
        // show through; a null list throws NullPointerException here.
        this.receipts = Collections.unmodifiableList(receipts);
        this.receiptItems = Collections.unmodifiableList(receiptItems);
    }

    public List<Printable> getReceipts() {
        return receipts;
    }

    public List<ReceiptItems> getReceiptItems() {
        return receiptItems;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("receipts=").append(receipts);
        sb.append(" receiptItems=").append(receiptItems);
        sb.append(")");
        return sb.toString();
    }

}
