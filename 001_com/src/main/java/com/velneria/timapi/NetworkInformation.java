/*
 * Holds the four network values of a terminal as strings, set once in the constructor and read
 * through getters; toString joins them into one line for logs.
 */
package com.velneria.timapi;

/**
 * Immutable network settings of the terminal, as dotted addresses.
 */
public class NetworkInformation {

    private final String terminalIp;
    private final String terminalIpMask;
    private final String terminalIpGw;
    private final String terminalIpDns;

    /**
     * Values are stored as passed, with no check of address format and no null check.
     */
    public NetworkInformation(String terminalIp, String terminalIpMask, String terminalIpGw, String terminalIpDns) {
        this.terminalIp = terminalIp;
        this.terminalIpMask = terminalIpMask;
        this.terminalIpGw = terminalIpGw;
        this.terminalIpDns = terminalIpDns;
    }

    public String getTerminalIp() {
        return terminalIp;
    }

    public String getTerminalIpMask() {
        return terminalIpMask;
    }

    public String getTerminalIpGw() {
        return terminalIpGw;
    }

    public String getTerminalIpDns() {
        return terminalIpDns;
    }

    @Override
    public String toString() {
        // A null field prints as the text null, e.g. terminalIpDns=null, because
        // StringBuilder.append of a null String writes that word.
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("terminalIp=").append(terminalIp);
        sb.append(" terminalIpMask=").append(terminalIpMask);
        sb.append(" terminalIpGw=").append(terminalIpGw);
        sb.append(" terminalIpDns=").append(terminalIpDns);
        sb.append(")");
        return sb.toString();
    }

}
