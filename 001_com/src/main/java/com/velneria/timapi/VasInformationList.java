/*
 * Pairs a list type with a map from info type to text; the map is kept as the same object that was
 * passed, so it is neither copied nor made read-only.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.VasInfoListType;
import com.velneria.timapi.constants.VasInfoType;

import java.util.Map;

/**
 * Value added service information of one list type, as info type to value.
 */
public class VasInformationList {

    private final VasInfoListType vasInfoListType;
    private final Map<VasInfoType, String> vasInformation;

    public VasInformationList(VasInfoListType vasInfoListType, Map<VasInfoType, String> vasInformation) {
        this.vasInfoListType = vasInfoListType;
        // A null map is accepted and returned as is.
        this.vasInformation = vasInformation;
    }

    public VasInfoListType getVasInfoListType() {
        return vasInfoListType;
    }

    public Map<VasInfoType, String> getVasInformation() {
        return vasInformation;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("vasInfoListType=").append(vasInfoListType);
        // Entries print in the map's own order and format.
        sb.append(" vasInformation=").append(vasInformation);
        sb.append(")");
        return sb.toString();
    }

}
