/*
 * Two final references set by the constructor are read back unchanged through the getters, and
 * toString prints both for logs.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Reason;

/**
 * Immutable result of an init transaction with dialog: why the dialog ended and the card read.
 */
public class InitTransactionResponse {

    private final Reason reason;
    private final CardData cardData;

    /**
     * Neither argument is checked, so cardData may be null; nothing here requires a card to have
     * been read.
     */
    public InitTransactionResponse(Reason reason, CardData cardData) {
        this.reason = reason;
        this.cardData = cardData;
    }

    public Reason getReason() {
        return reason;
    }

    public CardData getCardData() {
        return cardData;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("reason=").append(reason);
        sb.append(" cardData=").append(cardData);
        sb.append(")");
        return sb.toString();
    }

}
