/*
 * Holds the same wildcard routing rule as the omnichannel variant, but keyed on
 * SixTransactionReference fields. A rule matches when every criterion it sets equals the
 * reference's value.
 */
package com.velneria.timapi.backends;

import com.velneria.timapi.constants.TransactionType;

public class RouteBySixTrxRefNum {

	public RouteBySixTrxRefNum(
			SixTransactionReference.SourceID sourceID, long acqID, SixTransactionReference.ReferenceType refType, TransactionType transactionType,
			Backend backend) {
		if (null == backend)
			throw new IllegalArgumentException();
		
		this.sourceID = sourceID;
		this.acqID = acqID;
		this.refType = refType;
		this.transactionType = transactionType;
		this.backend = backend;
	}

	public SixTransactionReference.SourceID getSourceID() {
		return sourceID;
	}

	public long getAcqID() {
		return acqID;
	}

	public SixTransactionReference.ReferenceType getRefType() {
		return refType;
	}

	public TransactionType getTransactionType() {
		return transactionType;
	}

	public Backend getBackend() {
		return backend;
	}

	/**
	 * Example: a rule built with (null, 42, null, null, b) matches any reference whose acqID is
	 * 42, whatever its source, reference type and transaction type. Enum values are compared by
	 * identity, which is exact for enums.
	 */
	public boolean matches(SixTransactionReference ref, TransactionType transactionType) {
		if ((null != sourceID) && (ref.getSourceID() != sourceID))
			return false;
		if ((-1 != acqID) && (ref.getAcqID() != acqID))
			return false;
		if ((null != refType) && (ref.getRefType() != refType))
			return false;
		if ((null != transactionType) && (null != this.transactionType) && (transactionType != this.transactionType))
			return false;
		return true;
	}

	/**
	 * These defaults are the wildcard values, but the constructor always overwrites them.
	 */
	private SixTransactionReference.SourceID sourceID = null;
	private long acqID = -1;
	private SixTransactionReference.ReferenceType refType = null;
	private TransactionType transactionType = null;
	private Backend backend = null;
}
