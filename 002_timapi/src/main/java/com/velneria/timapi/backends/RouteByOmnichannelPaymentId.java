/*
 * Describes one routing rule that sends omnichannel references to a Backend. Each criterion the
 * rule holds is either a required value or a wildcard. matches tests a reference and a transaction
 * type against all of them, and getBackend gives the target the caller routes to.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.constants.TransactionType;

public class RouteByOmnichannelPaymentId {

    /**
     * Only backend is mandatory. Pass null for sourceID, refType or transactionType, or -1 for
     * acqID, to leave that criterion open.
     */
    public RouteByOmnichannelPaymentId(OmnichannelReference.SourceID sourceID, long acqID
                                        , OmnichannelReference.ReferenceType refType
                                        , TransactionType transactionType, Backend backend) {

        if(null == backend)
            throw new IllegalArgumentException("backend is null");

        this.sourceID = sourceID;
        this.acqID = acqID;
        this.refType = refType;
        this.transactionType = transactionType;
        this.backend = backend;
    }

    public OmnichannelReference.SourceID getSourceID() { return sourceID; }

    public long getAcqID() { return acqID; }

    public OmnichannelReference.ReferenceType getRefType() { return refType; }

    public TransactionType getTransactionType() { return transactionType; }

    public Backend getBackend() { return backend; }

    public boolean matches(OmnichannelReference ref, TransactionType transactionType) {
        if( (null != sourceID) && !ref.getSourceID().equals(sourceID) )
            return false;
        if( (-1 != acqID) && (ref.getAcqID() != acqID) )
            return false;
        if( (null != refType) && !ref.getRefType().equals(refType) )
            return false;
        // The transaction type is skipped when either the rule's value or the caller's value is
        // null, so a rule with a null type matches every type.
        if( (null != transactionType) && (null != this.transactionType) && (transactionType != this.transactionType) )
            return false;
        return true;
    }

    private final OmnichannelReference.SourceID sourceID;
    private final long acqID;
    private final OmnichannelReference.ReferenceType refType;
    private final TransactionType transactionType;
    private final Backend backend;
}
