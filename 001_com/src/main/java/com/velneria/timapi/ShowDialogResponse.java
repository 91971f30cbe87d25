/*
 * A plain value holder: the three fields are set once by the constructor and returned unchanged by
 * the getters, and toString lists them for logging.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.Reason;

/**
 * Immutable result of a show dialog request: why the dialog ended, the value entered and the card
 * read, if any.
 */
public class ShowDialogResponse {

    private final Reason reason;
    private final String userInput;
    private final CardData cardData;

    /**
     * No argument is checked; any of the three may be null and is then printed as null by
     * toString.
     */
    public ShowDialogResponse(Reason reason, String userInput, CardData cardData) {
        this.reason = reason;
        this.userInput = userInput;
        this.cardData = cardData;
    }

    public Reason getReason() {
        return reason;
    }

    public String getUserInput() {
        return userInput;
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
        sb.append(" userInput=").append(userInput);
        sb.append(" cardData=").append(cardData);
        sb.append(")");
        return sb.toString();
    }

}
