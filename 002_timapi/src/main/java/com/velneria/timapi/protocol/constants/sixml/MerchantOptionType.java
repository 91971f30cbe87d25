/*
 * Translates merchant option types between the library's enum constants and the exact string names
 * used in the protocol, in both directions, through two static lookup tables filled once when the
 * class is initialised. Callers use convert(enum) when writing a message, and convert(String) or
 * convertIfValid(String) when reading one. All three are plain map lookups and none of them
 * changes the tables.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

/**
 * The enum being converted has the same simple name as this class, so every reference to it is
 * written fully qualified; an unqualified MerchantOptionType here would mean this class.
 */
public final class MerchantOptionType {
	
	/**
	 * Private so that the class only holds static conversions and cannot be instantiated.
	 */
	private MerchantOptionType() {
	}
	
	/**
	 * Returns null for a null argument or for a constant with no entry in timApi2Protocol, so a
	 * caller building a message must handle a missing name.
	 */
	public static String convert(final com.velneria.timapi.constants.MerchantOptionType value) {
		return timApi2Protocol.get(value);
	}
	
	/**
	 * Matching is exact and case-sensitive: "MerchantTid" gives MERCHANT_TID, while "merchanttid",
	 * null or an unknown name gives null.
	 */
	public static com.velneria.timapi.constants.MerchantOptionType convert(final String value) {
		return protocol2TimApi.get(value);
	}

	/**
	 * Yields null when the name is not a key, for example null or "Unknown", and otherwise the
	 * mapped constant.
	 */
	public static com.velneria.timapi.constants.MerchantOptionType convertIfValid(final String value) {
		if (!protocol2TimApi.containsKey(value)) {
			return null;
		}
		
		return protocol2TimApi.get(value);
	}
	
	/**
	 * Both tables are filled only in the static block below and must stay exact mirrors: a pair
	 * added to one direction and not the other makes the round trip return null.
	 */
	private static final Map<com.velneria.timapi.constants.MerchantOptionType, String> timApi2Protocol;
	private static final Map<String, com.velneria.timapi.constants.MerchantOptionType> protocol2TimApi;
	
	static {
		timApi2Protocol = new HashMap<>();
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.ADDITIONAL_MERCHANT_DATA, "AdditionalMerchantData");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.MULTI_ACCOUNT_INDEX, "MultiAccountIndex");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.MULTI_CONTRACT_INDEX, "MultiContractIndex");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.MERCHANT_TID, "MerchantTid");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.CLERK_IDENTIFIER, "ClerkIdentifier");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.FUEL_DISPENSER_NUMBER, "FuelDispenserNumber");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.POSDNUMBER, "POSDNumber");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.RECEIPT_NUMBER, "ReceiptNumber");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.SHIFT_NUMBER, "ShiftNumber");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.ACCOUNTING_DEPARTMENT, "AccountingDepartment");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.ACCOUNTING_PERIOD, "AccountingPeriod");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.DEVICE_TYPE, "DeviceType");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.KTUCODE, "KTUCode");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.STATION_CODE, "StationCode");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.WSNUMBER, "WSNumber");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.VOUCHER_ID, "VoucherId");
		timApi2Protocol.put(com.velneria.timapi.constants.MerchantOptionType.DSP_MSG_SUPPRESS_FLAG, "DspMsgSuppressFlag");
		
		// Each string key here must match the value written for the same constant above, letter
		// for letter, or a name produced by convert(enum) cannot be read back.
		protocol2TimApi = new HashMap<>();	
		protocol2TimApi.put("AdditionalMerchantData", com.velneria.timapi.constants.MerchantOptionType.ADDITIONAL_MERCHANT_DATA);
		protocol2TimApi.put("MultiAccountIndex", com.velneria.timapi.constants.MerchantOptionType.MULTI_ACCOUNT_INDEX);
		protocol2TimApi.put("MultiContractIndex", com.velneria.timapi.constants.MerchantOptionType.MULTI_CONTRACT_INDEX);
		protocol2TimApi.put("MerchantTid", com.velneria.timapi.constants.MerchantOptionType.MERCHANT_TID);
		protocol2TimApi.put("ClerkIdentifier", com.velneria.timapi.constants.MerchantOptionType.CLERK_IDENTIFIER);
		protocol2TimApi.put("FuelDispenserNumber", com.velneria.timapi.constants.MerchantOptionType.FUEL_DISPENSER_NUMBER);
		protocol2TimApi.put("POSDNumber", com.velneria.timapi.constants.MerchantOptionType.POSDNUMBER);
		protocol2TimApi.put("ReceiptNumber", com.velneria.timapi.constants.MerchantOptionType.RECEIPT_NUMBER);
		protocol2TimApi.put("ShiftNumber", com.velneria.timapi.constants.MerchantOptionType.SHIFT_NUMBER);
		protocol2TimApi.put("AccountingDepartment", com.velneria.timapi.constants.MerchantOptionType.ACCOUNTING_DEPARTMENT);
		protocol2TimApi.put("AccountingPeriod", com.velneria.timapi.constants.MerchantOptionType.ACCOUNTING_PERIOD);
		protocol2TimApi.put("DeviceType", com.velneria.timapi.constants.MerchantOptionType.DEVICE_TYPE);
		protocol2TimApi.put("KTUCode", com.velneria.timapi.constants.MerchantOptionType.KTUCODE);
		protocol2TimApi.put("StationCode", com.velneria.timapi.constants.MerchantOptionType.STATION_CODE);
		protocol2TimApi.put("WSNumber", com.velneria.timapi.constants.MerchantOptionType.WSNUMBER);
		protocol2TimApi.put("VoucherId", com.velneria.timapi.constants.MerchantOptionType.VOUCHER_ID);
		protocol2TimApi.put("DspMsgSuppressFlag", com.velneria.timapi.constants.MerchantOptionType.DSP_MSG_SUPPRESS_FLAG);
	}
}
