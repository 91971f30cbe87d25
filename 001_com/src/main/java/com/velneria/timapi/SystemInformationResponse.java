/*
 * Wraps the network information of a terminal in one response object; the only field is set by the
 * constructor and may be null.
 */
package com.velneria.timapi;

/**
 * Immutable result of a system information request.
 */
public class SystemInformationResponse {

    private final NetworkInformation networkInformation;

    public SystemInformationResponse(NetworkInformation networkInformation) {
        this.networkInformation = networkInformation;
    }

    public NetworkInformation getNetworkInformation() {
        return networkInformation;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        // The nested NetworkInformation prints through its own toString, giving one line with all
        // four addresses.
        sb.append("networkInformation=").append(networkInformation);
        sb.append(")");
        return sb.toString();
    }

}
