/*
 * Lists the protocol option keys, each constant holding its "sixml:"-prefixed name, and finds a
 * constant from that name by a linear scan of values().
 */
package com.velneria.timapi.protocol.constants.sixml;

public enum OptionType {
    SIXML_AUTO_COMMIT("sixml:AutoCommit"),
    SIXML_PROTOCOL_LEVEL("sixml:ProtocolLevel"),
    SIXML_COMMIT_TIMEOUT("sixml:CommitTimeout"),
    SIXML_PROCEED_TIMEOUT("sixml:ProceedTimeout"),
    SIXML_GUIDES("sixml:Guides"),
    SIXML_CARD_INSERTION_TIMEOUT("sixml:CardInsertionTimeout"),
    SIXML_CARD_REMOVAL_TIMEOUT("sixml:CardRemovalTimeout"),
    SIXML_AUTO_SHIFT_MANAGEMENT("sixml:AutoShiftManagement"),
    SIXML_AUTO_SHUTTER_MANAGEMENT("sixml:AutoShutterManagement"),
    SIXML_PARTIAL_APPROVAL("sixml:PartialApproval"),
    SIXML_DCC("sixml:Dcc"),
    SIXML_TIP("sixml:Tip"),
    SIXML_PARTIAL_COMMIT("sixml:PartialCommit"),
    SIXML_PROCEED_REQUIRED("sixml:ProceedRequired"),
    SIXML_ALLOW_CLOSED_CARD_INSERT("sixml:AllowClosedCardInsert"),
    SIXML_QRCTIMEOUT("sixml:QRCTimeout"),
    SIXML_FAST_NTF_MODE("sixml:FastNtfMode"),
    SIXML_LATE_CHECKIN_TIMEOUT("sixml:LateCheckinTimeout"),
    SIXML_PERSISTENT_STATE("sixml:PersistentState"),
    SIXML_THIRD_PARTY_APPS("sixml:ThirdPartyApps");

    public final String value;

    OptionType(String value) {
        this.value = value;
    }

    /**
     * Compares each name with equals, so matching is exact and case-sensitive and a null argument
     * never matches; no match throws IllegalArgumentException without a message.
     */
    public static OptionType withValue(String value) {
        for (OptionType s : values()) {
            if (s.value.equals(value)) return s;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Uses the same scan as withValue, but a name that matches nothing, including null, returns
     * null instead of throwing.
     */
    public static OptionType withValueIfValid(String value) {
        for (OptionType s : values()) {
            if (s.value.equals(value)) return s;
        }
        return null;
    }
}
