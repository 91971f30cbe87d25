/*
 * Splits a reference string into a ReferenceType, chosen by its two-character prefix, and the
 * remaining number. These include the "00" and "01" forms that SixTransactionReference builds.
 */
package com.velneria.timapi.backends;

public class TrmTransRef {

	/**
	 * Example: "00123456789" gives TID_TRANSSEQ with number "123456789". Null or an unknown prefix
	 * throws IllegalArgumentException without a message, and a string shorter than two characters
	 * fails in substring.
	 */
	public TrmTransRef(String refnum) {
		if (refnum == null)
			throw new IllegalArgumentException();
		
		// Parse TrmTransRef and determine its type from the two-digit prefix
		switch (refnum.substring(0,2)) {
		case "00":
			type = ReferenceType.TID_TRANSSEQ;
			number = refnum.substring(2);
			break;
			
		case "01":
			type = ReferenceType.ACQID_TRANSREF;
			number = refnum.substring(2);
			break;
			
		case "02":
			type = ReferenceType.PAN_HASH;
			number = refnum.substring(2);
			break;
			
		case "03":
			type = ReferenceType.PAR;
			number = refnum.substring(2);
			break;
			
		case "04":
			type = ReferenceType.TOKEN_PAN;
			number = refnum.substring(2);
			break;
			
		case "09":
			type = ReferenceType.CTAP;
			number = refnum.substring(2);
			break;
			
		default:
			throw new IllegalArgumentException();
		}
	}
	
	public ReferenceType getType() {
		return type;
	}
	
	public String getNumber() {
		return number;
	}
	
	private final ReferenceType type;
	private final String number;
	
	public enum ReferenceType {
		TID_TRANSSEQ, ACQID_TRANSREF, PAN_HASH, PAR, TOKEN_PAN, CTAP;
	}
}
