/*
 * Holds an immutable omnichannel reference (source, acquirer id, reference type and reference
 * string) and offers a static check that maps the two-character prefix of a payment id to a
 * backend name.
 */
package com.velneria.timapi.backends;

public class OmnichannelReference {

    public OmnichannelReference(OmnichannelReference.SourceID sourceID, long acqID, OmnichannelReference.ReferenceType refType, String reference) {
        this.sourceID = sourceID;
        this.acqID = acqID;
        this.refType = refType;
        this.reference = reference;
    }

    public OmnichannelReference.SourceID getSourceID() { return this.sourceID; }

    public long getAcqID() { return this.acqID; }

    public OmnichannelReference.ReferenceType getRefType() { return this.refType; }

    public String getReference() { return this.reference; }

    /**
     * Only the prefix "90" yields a backend name, and any other prefix returns null. The id must
     * be non-null and at least two characters long, or substring throws.
     */
    public static String checkPaymentIdForOmnichannelCompatibility(String paymentId) {
        String backend = null;

        switch(paymentId.substring(0, 2)) {
            case "90":
                backend = "Ogone";
                break;
            default:
                break;
        }

        return backend;
    }

    public enum ReferenceType {
        REFTYPE_PAYMENT_ID;
    }

    public enum SourceID {
        SOURCE_SIX,
        SOURCE_EP2,
        SOURCE_SPECIAL;
    }

    private final OmnichannelReference.SourceID sourceID;
    private final long acqID;
    private final OmnichannelReference.ReferenceType refType;
    private final String reference;
}
