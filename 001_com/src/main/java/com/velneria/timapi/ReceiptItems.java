/*
 * Groups the receipt items of one receipt type and exposes them as a read-only list.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.ReceiptType;

import java.util.Collections;
import java.util.List;

/**
 * Immutable group of receipt items belonging to one receipt type.
 */
public class ReceiptItems {

    private final ReceiptType receiptType;
    private final List<ReceiptItem> receiptItem;

    public ReceiptItems(ReceiptType receiptType, List<ReceiptItem> receiptItem) {
        this.receiptType = receiptType;
        // The list is wrapped, not copied: changes made later to the passed list are visible
        // through getReceiptItem, and a null list throws NullPointerException.
        this.receiptItem = Collections.unmodifiableList(receiptItem);
    }

    public ReceiptType getReceiptType() {
        return receiptType;
    }

    /**
     * Trying to add or remove through the returned list throws UnsupportedOperationException.
     */
    public List<ReceiptItem> getReceiptItem() {
        return receiptItem;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("receiptType=").append(receiptType);
        sb.append(" receiptItem=").append(receiptItem);
        sb.append(")");
        return sb.toString();
    }

}
