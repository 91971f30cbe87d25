/*
 * Holds the card's answer to one command: its order number, the response type, the response text,
 * and the uid and atr strings. All five are fixed at construction and printed by toString.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.ResponseType;

/**
 * Immutable answer of the card to one command sent with sendCardCommand.
 */
public class CommandResponse {

    /**
     * Stored as given. Nothing here checks its range or that it differs among the responses to
     * several commands.
     */
    private final int order;
    private final ResponseType responseType;
    private final String cardResponse;
    private final String uid;
    private final String atr;

    /**
     * The last three parameters are all String, so passing them in the wrong order compiles
     * without error.
     */
    public CommandResponse(int order, ResponseType responseType, String cardResponse, String uid, String atr) {
        this.order = order;
        this.responseType = responseType;
        this.cardResponse = cardResponse;
        this.uid = uid;
        this.atr = atr;
    }

    public int getOrder() {
        return order;
    }

    public ResponseType getResponseType() {
        return responseType;
    }

    public String getCardResponse() {
        return cardResponse;
    }

    public String getUid() {
        return uid;
    }

    public String getAtr() {
        return atr;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("order=").append(order);
        sb.append(" responseType=").append(responseType);
        sb.append(" cardResponse=").append(cardResponse);
        sb.append(" uid=").append(uid);
        sb.append(" atr=").append(atr);
        sb.append(")");
        return sb.toString();
    }

}
