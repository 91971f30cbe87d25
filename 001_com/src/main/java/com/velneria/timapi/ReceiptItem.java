/*
 * Holds one item printed on a receipt: its item type, the recipient it is meant for and its text
 * value. All three are set once by the constructor and never checked.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.Recipient;

/**
 * <p>レシートに印刷されるアイテム。</p>
 */
public class ReceiptItem {

    private final ReceiptItemType receiptItemType;

    private final Recipient recipient;

    private final String value;

    public ReceiptItem(final ReceiptItemType receiptItemType, final Recipient recipient, final String value) {
        this.receiptItemType = receiptItemType;
        this.recipient = recipient;
        this.value = value;
    }

    public ReceiptItemType getReceiptItemType() {
        return receiptItemType;
    }

    /**
     * <p>レシートの受取人。</p>
     */
    public Recipient getRecipient() {
        return recipient;
    }

    /**
     * <p>レシート項目の実際の値。</p>
     */
    public String getValue() {
        return value;
    }

    /**
     * Shows only the type and the quoted value; the recipient is left out. A null value prints as
     * 'null'.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(getClass().getCanonicalName());
        builder.append("(");
        builder.append("receiptItemType=").append(receiptItemType);
        builder.append(" value='").append(value).append('\'');
        builder.append(")");
        return builder.toString();
    }
}
