/*
 * Parses, formats and splits colon-separated reference strings of the form
 * source:acqID:type:reference, using numeric codes for source and type. The string constructor and
 * toString are inverses over those codes. Each static helper first builds an instance from the
 * string, then extracts one piece according to the reference type, in the "00" or "01" prefixed
 * forms that TrmTransRef reads. Each helper has a fallback overload, used when the string is null
 * or its type does not carry the requested piece.
 */
package com.velneria.timapi.backends;

public class SixTransactionReference {

    public SixTransactionReference(SourceID sourceID, long acqID, ReferenceType refType, String reference) {
        this.sourceID = sourceID;
        this.acqID = acqID;
        this.refType = refType;
        this.reference = reference;
    }
    
    /**
     * Example: "1:123:2:12345678000042" yields source code 1 (SOURCE_SIX), acqID 123, type code 2
     * (REFTYPE_TID_SEQ_CNT) and reference "12345678000042". split breaks on every colon and drops
     * trailing empty parts, so an empty reference or one containing a colon fails the four-part
     * check. Non-numeric codes throw NumberFormatException, which is itself an
     * IllegalArgumentException.
     */
    public SixTransactionReference(String ref) {
    	String[] stringHandler = ref.split(":");
    	
    	if (stringHandler.length != 4)
    		throw new IllegalArgumentException(String.format("SixTrxRefNum Invalid format: '%s'", ref));
    	
    	switch (Integer.parseInt(stringHandler[0])) {
    	case 0: sourceID = SixTransactionReference.SourceID.SOURCE_SPECIAL; break;
    	case 1: sourceID = SixTransactionReference.SourceID.SOURCE_SIX; break;
    	case 2: sourceID = SixTransactionReference.SourceID.SOURCE_EP2; break;
    	default: throw new IllegalArgumentException(String.format("SixTrxRefNum: Invalid SourceID: '%s'", ref));
    	}
    	acqID = Long.parseLong(stringHandler[1]);
    	switch (Integer.parseInt(stringHandler[2])) {
    	case 1: refType = SixTransactionReference.ReferenceType.REFTYPE_REF_NUM; break;
    	case 2: refType = SixTransactionReference.ReferenceType.REFTYPE_TID_SEQ_CNT; break;
    	case 3: refType = SixTransactionReference.ReferenceType.REFTYPE_SAFERPAY; break;
    	case 4: refType = SixTransactionReference.ReferenceType.REFTYPE_COMBINED; break;
    	default: throw new IllegalArgumentException(String.format("SixTrxRefNum: Invalid TrxRefType: '%s'", ref));
    	}
    	reference = stringHandler[3];
    }
    
    public SourceID getSourceID() { return sourceID; }
    
    public long getAcqID() { return acqID; }
    
    public ReferenceType getRefType() { return refType; }

    public String getReference() { return reference; }

    @Override
    public String toString() {
    	// Maps the enums back to the same codes the parsing constructor accepts and writes acqID
    	// unpadded, so formatting and then parsing gives back equal fields.
    	String stringHandler[] = new String[4];
    	
    	switch (sourceID) {
    	case SOURCE_SIX: stringHandler[0] = "1"; break;
    	case SOURCE_EP2: stringHandler[0] = "2"; break;
    	case SOURCE_SPECIAL: stringHandler[0] = "0"; break;
    	}
    	stringHandler[1] = String.format("%d", acqID);
    	switch (refType) {
    	case REFTYPE_REF_NUM: stringHandler[2] = "1"; break;
    	case REFTYPE_TID_SEQ_CNT: stringHandler[2] = "2"; break;
    	case REFTYPE_SAFERPAY: stringHandler[2] = "3"; break;
    	case REFTYPE_COMBINED: stringHandler[2] = "4"; break;
    	}
    	stringHandler[3] = reference;
    	
    	return String.format("%s:%s:%s:%s", stringHandler[0], stringHandler[1], stringHandler[2], stringHandler[3]);
    }
    
    public static long parseAcqId(String ref) {
    	return new SixTransactionReference(ref).getAcqID();
    }
    
    /**
     * Precedence is an explicit acqId, then transRef, then ref. A transRef of "0100000000123..."
     * gives 123 from the eleven digits after the prefix, and "09" gives null without consulting
     * ref. Any other prefix, a transRef shorter than 13 characters, or non-digits are all rethrown
     * as one IllegalArgumentException.
     */
    public static Long parseAcqId(String ref, String transRef, Long acqId) {
    	if (null != acqId)
    		return acqId;
    	if (null != transRef) {
    		try {
    			switch (transRef.substring(0, 2)) {
    			case "01": return Long.parseLong(transRef.substring(2, 13));
    			case "09": return null;
    			default: throw new IllegalArgumentException(String.format("AcqTransRef: Invalid format: '%s'", transRef));
    			}
    		} catch (Exception e) {
				throw new IllegalArgumentException(String.format("AcqTransRef: Invalid format: '%s'", transRef));
    		}
    	}
    	if (null != ref)
    		return SixTransactionReference.parseAcqId(ref);
    	return null;
    }

    public static String parseAcqTransRef(String ref) {
    	SixTransactionReference sixTrxRef = new SixTransactionReference(ref);

    	switch (sixTrxRef.getRefType()) {
    	// Builds the "01" form: acqID 123 with reference "456" gives "0100000000123456", with the
    	// acqID zero-padded to eleven digits.
    	case REFTYPE_REF_NUM: return String.format("01%011d%s", sixTrxRef.getAcqID(), sixTrxRef.getReference());
    	// A combined reference holds an 8-character TID part, an 8-digit TransSeq part and then
    	// the transaction reference, so everything from index 16 on is used.
    	case REFTYPE_COMBINED:
    		try {
    			return String.format("01%011d%s", sixTrxRef.getAcqID(), sixTrxRef.getReference().substring(16));
    		} catch (Exception e) {
				throw new IllegalArgumentException(String.format("SixTrxRefNum: Invalid format (TransRef): '%s'", ref));
    		}
    	}
    	
    	// The other reference types carry no acquirer transaction reference.
    	return null;
    }
    
    /**
     * Parse errors still propagate, and only a null ref or a null result falls back.
     */
    public static String parseAcqTransRef(String ref, String fallback) {
    	String parsed = null;
    	if (null != ref)
    		parsed = SixTransactionReference.parseAcqTransRef(ref);
    	if (null == parsed)
    		parsed = fallback;
    	return parsed;
    }
    
    public static String parseTrmTransRef(String ref) {
    	SixTransactionReference sixTrxRef = new SixTransactionReference(ref);

    	switch (sixTrxRef.getRefType()) {
    	// Example: reference "12345678000042" gives "00" + "12345678" + 42, that is
    	// "001234567842". Parsing the TransSeq part drops its leading zeros.
    	case REFTYPE_TID_SEQ_CNT: return "00" + sixTrxRef.getReference().substring(0, 8)
    			+ Long.parseLong(sixTrxRef.getReference().substring(8));
    	case REFTYPE_COMBINED:
    		try {
    			return "00" + sixTrxRef.getReference().substring(0, 8)
    					+ Long.parseLong(sixTrxRef.getReference().substring(8, 16));
    		} catch (Exception e) {
				throw new IllegalArgumentException(String.format("SixTrxRefNum: Invalid format (TID + TransSeq): '%s'", ref));
    		}
    	}
    	
    	return null;
    }
    
    public static String parseTrmTransRef(String ref, String fallback) {
    	String parsed = null;
    	if (null != ref)
    		parsed = SixTransactionReference.parseTrmTransRef(ref);
    	if (null == parsed)
    		parsed = fallback;
    	return parsed;
    }
    
    /**
     * Returns the TransSeq part as a number. For type 2 that is the digits after the first 8
     * characters, and for the combined type it is characters 8 to 15. Other types give null.
     */
    public static Long parseTransSeq(String ref) {
    	SixTransactionReference sixTrxRef = new SixTransactionReference(ref);
    	
    	switch (sixTrxRef.getRefType()) {
    	case REFTYPE_TID_SEQ_CNT: return Long.parseLong(sixTrxRef.getReference().substring(8));
    	case REFTYPE_COMBINED:
    		try {
    			return Long.parseLong(sixTrxRef.getReference().substring(8, 16));
    		} catch (Exception e) {
				throw new IllegalArgumentException(String.format("SixTrxRefNum: Invalid format (TransSeq): '%s'", ref));
    		}
    	}
    	
    	return null;
    }
    
    public static Long parseTransSeq(String ref, Long fallback) {
    	Long parsed = null;
    	if (null != ref)
    		parsed = SixTransactionReference.parseTransSeq(ref);
    	if (null == parsed)
    		parsed = fallback;
    	return parsed;
    }
    
    /**
     * Reference-number references are parsed whole, and combined ones from index 16, so for both
     * the trailing part must be all digits and fit a long.
     */
    public static Long parseTransRef(String ref) {
    	SixTransactionReference sixTrxRef = new SixTransactionReference(ref);
    	
    	switch (sixTrxRef.getRefType()) {
    	case REFTYPE_REF_NUM: return Long.parseLong(sixTrxRef.getReference());
    	case REFTYPE_COMBINED:
    		try {
    			return Long.parseLong(sixTrxRef.getReference().substring(16));
    		} catch (Exception e) {
				throw new IllegalArgumentException(String.format("SixTrxRefNum: Invalid format (TransRef): '%s'", ref));
    		}
    	}
    	
    	return null;
    }
    
    public static Long parseTransRef(String ref, Long fallback) {
    	Long parsed = null;
    	if (null != ref)
    		parsed = SixTransactionReference.parseTransRef(ref);
    	if (null == parsed)
    		parsed = fallback;
    	return parsed;
    }

    public enum SourceID {
    	SOURCE_SIX, SOURCE_EP2, SOURCE_SPECIAL;
    }

    public enum ReferenceType {
    	REFTYPE_REF_NUM, REFTYPE_TID_SEQ_CNT, REFTYPE_SAFERPAY, REFTYPE_COMBINED;
    }

    private final SourceID sourceID;
    private final long acqID;
    private final ReferenceType refType;
    private final String reference;
}
