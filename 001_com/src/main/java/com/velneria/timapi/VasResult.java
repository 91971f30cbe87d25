package com.velneria.timapi;

import java.util.List;

/**
 * Result of value added services. The list may be null when there was nothing to report.
 */
public class VasResult {

    private final List<VasInformationList> vasInformationLists;

    public VasResult(List<VasInformationList> vasInformationLists) {
        this.vasInformationLists = vasInformationLists;
    }

    public List<VasInformationList> getVasInformationLists() {
        return vasInformationLists;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("vasInformationLists=").append(vasInformationLists);
        sb.append(")");
        return sb.toString();
    }

}
