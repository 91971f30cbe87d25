/*
 * Maps each of 21 VasInfoType enum constants to its protocol tag name and back, through two
 * HashMaps that the static initializer fills before any convert call can run. convert in either
 * direction is a plain map lookup, so a value without an entry returns null rather than throwing.
 * The forward and reverse tables are written out separately, so adding or renaming a tag means
 * editing both blocks identically, or a round trip through convert will lose the value.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class VasInfoType {

	private VasInfoType() {
	}

	/**
	 * Returns the tag used on the wire, for example TRX_ID gives "TrxId"; a null argument returns
	 * null because no null key is stored.
	 */
	public static String convert(final com.velneria.timapi.constants.VasInfoType value) {
		return timApi2Protocol.get(value);
	}

	/**
	 * Matching is exact and case-sensitive: "TrxId" finds TRX_ID while "TrxID" returns null, even
	 * though tags such as "AltID" end in a capital ID. A literal null argument is ambiguous
	 * between the two convert overloads and needs a cast.
	 */
	public static com.velneria.timapi.constants.VasInfoType convert(final String value) {
		return protocol2TimApi.get(value);
	}

	/**
	 * The containsKey check cannot change the outcome because no entry maps to null, so this
	 * returns exactly what convert(String) returns.
	 */
	public static com.velneria.timapi.constants.VasInfoType convertIfValid(final String value)
	{
	    if (!protocol2TimApi.containsKey(value))
	        return null;
	    
	    return protocol2TimApi.get(value);
	}

	/**
	 * Built only inside the static block, so class initialization completes it before any reader
	 * sees it.
	 */
	private static final Map<com.velneria.timapi.constants.VasInfoType, String> timApi2Protocol;
	/**
	 * Inverse of timApi2Protocol; each key here must equal the string stored for the same constant
	 * above.
	 */
	private static final Map<String, com.velneria.timapi.constants.VasInfoType> protocol2TimApi;

	static {

		// The long "Indicator" tags and the short "Ind" tags, such as "AgrDataToECRIndicator" and
		// "DataToECRInd", are separate keys tied to separate constants.
		timApi2Protocol = new HashMap<>();
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.ALT_ID, "AltID");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.TRX_MATCH, "TrxMatch");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.TRX_ID, "TrxId");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.TRX_IDENT_TIME, "TrxIdentTime");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.USER_ALIAS, "UserAlias");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.CARD_ALIAS, "CardAlias");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.AGR_DATA_TO_ECRINDICATOR, "AgrDataToECRIndicator");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.AGR_REQ_ADD_VASDATA_INDICATOR,
				"AgrReqAddVASDataIndicator");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.AGR_RES_DATA_TO_HST_INDICATOR,
				"AgrResDataToHstIndicator");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.AMT_VASPRG, "AmtVASPrg");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.VASPRG_CTNR, "VASPrgCtnr");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.VASPRG_ID, "VASPrgID");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.VASPRG_NAME, "VASPrgName");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.VASPRG_MTCH_ID, "VASPrgMtchID");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.VASSPEC_ID, "VASSpecID");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.DATA_TO_ECRIND, "DataToECRInd");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.REQ_ADD_VASDATA_IND, "ReqAddVASDataInd");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.ADD_VASDATA_COM_MD, "AddVASDataComMd");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.RES_DATA_TO_HST_IND, "ResDataToHstInd");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.ADD_VASDATA, "AddVASData");
		timApi2Protocol.put(com.velneria.timapi.constants.VasInfoType.SUPPORT_VER, "SupportVer");

		// Entries follow the forward table's order, so both tables can be checked against each
		// other line by line.
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("AltID", com.velneria.timapi.constants.VasInfoType.ALT_ID);									
		protocol2TimApi.put("TrxMatch", com.velneria.timapi.constants.VasInfoType.TRX_MATCH);							
		protocol2TimApi.put("TrxId", com.velneria.timapi.constants.VasInfoType.TRX_ID);									
		protocol2TimApi.put("TrxIdentTime", com.velneria.timapi.constants.VasInfoType.TRX_IDENT_TIME);					
		protocol2TimApi.put("UserAlias", com.velneria.timapi.constants.VasInfoType.USER_ALIAS);							
		protocol2TimApi.put("CardAlias", com.velneria.timapi.constants.VasInfoType.CARD_ALIAS);							
		protocol2TimApi.put("AgrDataToECRIndicator", com.velneria.timapi.constants.VasInfoType.AGR_DATA_TO_ECRINDICATOR);
		protocol2TimApi.put("AgrReqAddVASDataIndicator", com.velneria.timapi.constants.VasInfoType.AGR_REQ_ADD_VASDATA_INDICATOR);
		protocol2TimApi.put("AgrResDataToHstIndicator", com.velneria.timapi.constants.VasInfoType.AGR_RES_DATA_TO_HST_INDICATOR);
		protocol2TimApi.put("AmtVASPrg", com.velneria.timapi.constants.VasInfoType.AMT_VASPRG);							
		protocol2TimApi.put("VASPrgCtnr", com.velneria.timapi.constants.VasInfoType.VASPRG_CTNR);						
		protocol2TimApi.put("VASPrgID", com.velneria.timapi.constants.VasInfoType.VASPRG_ID);							
		protocol2TimApi.put("VASPrgName", com.velneria.timapi.constants.VasInfoType.VASPRG_NAME);						
		protocol2TimApi.put("VASPrgMtchID", com.velneria.timapi.constants.VasInfoType.VASPRG_MTCH_ID);					
		protocol2TimApi.put("VASSpecID", com.velneria.timapi.constants.VasInfoType.VASSPEC_ID);							
		protocol2TimApi.put("DataToECRInd", com.velneria.timapi.constants.VasInfoType.DATA_TO_ECRIND);					
		protocol2TimApi.put("ReqAddVASDataInd", com.velneria.timapi.constants.VasInfoType.REQ_ADD_VASDATA_IND);			
		protocol2TimApi.put("AddVASDataComMd", com.velneria.timapi.constants.VasInfoType.ADD_VASDATA_COM_MD);			
		protocol2TimApi.put("ResDataToHstInd", com.velneria.timapi.constants.VasInfoType.RES_DATA_TO_HST_IND);			
		protocol2TimApi.put("AddVASData", com.velneria.timapi.constants.VasInfoType.ADD_VASDATA);						
		protocol2TimApi.put("SupportVer", com.velneria.timapi.constants.VasInfoType.SUPPORT_VER);						
	}
}
