/*
 * Pairs the id of an app on the terminal with the text it sent, stored once and returned
 * unchanged.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.ThirdPartyAppId;

/**
 * Immutable data sent by a third party application on the terminal.
 */
public class ThirdPartyAppPayload {

    private final ThirdPartyAppId thirdPartyAppId;
    private final String value;

    /**
     * Neither value is checked; the payload text is kept as given, and a null shows as null in
     * toString.
     */
    public ThirdPartyAppPayload(ThirdPartyAppId thirdPartyAppId, String value) {
        this.thirdPartyAppId = thirdPartyAppId;
        this.value = value;
    }

    public ThirdPartyAppId getThirdPartyAppId() {
        return thirdPartyAppId;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("thirdPartyAppId=").append(thirdPartyAppId);
        sb.append(" value=").append(value);
        sb.append(")");
        return sb.toString();
    }

}
