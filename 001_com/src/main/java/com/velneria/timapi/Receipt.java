/*
 * Pairs one recipient with the finished receipt text for it; it implements Printable so it can sit
 * in the receipts list of PrintData.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Recipient;

/**
 * Immutable formatted receipt text for one recipient.
 */
public class Receipt implements Printable {

    private final Recipient recipient;
    private final String value;

    /**
     * Both values are stored without checks; a null value prints as null in toString.
     */
    public Receipt(Recipient recipient, String value) {
        this.recipient = recipient;
        this.value = value;
    }

    public Recipient getRecipient() {
        return recipient;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("recipient=").append(recipient);
        sb.append(" value=").append(value);
        sb.append(")");
        return sb.toString();
    }

}
