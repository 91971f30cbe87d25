/*
 * Maps each com.velneria.timapi.constants.BrandBarBrand constant to a fixed text token and back,
 * using two static HashMaps filled once by the static initializer. The convert overloads are plain
 * lookups that return null for anything not in the table, while convertIfValid checks membership
 * before looking up. Matching on the text side is exact and case-sensitive, so tokens must match
 * the entries below character for character. Both tables are written out by hand and need the same
 * pairs, so that text produced by one direction is accepted by the other.
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class BrandBarBrand {

	/**
	 * Enum-to-text table, created at declaration and filled in the static block, which runs after
	 * this initializer in source order.
	 */
	private static final Map<com.velneria.timapi.constants.BrandBarBrand, String> timApi2Protocol = new HashMap<>();

	/**
	 * Text-to-enum table; a blank final assigned once in the static block.
	 */
	private static final Map<String, com.velneria.timapi.constants.BrandBarBrand> protocol2TimApi;

	private BrandBarBrand() {
		// util class
	}

	/**
	 * Returns the token for the constant. It returns null when the constant has no entry or is
	 * null, since HashMap.get accepts a null key and finds none stored.
	 */
	public static String convert(final com.velneria.timapi.constants.BrandBarBrand value) {
		return timApi2Protocol.get(value);
	}

	/**
	 * Exact lookup of the token, e.g. "Visa" gives VISA while "visa" or "VISA" gives null; null
	 * input also gives null instead of throwing.
	 */
	public static com.velneria.timapi.constants.BrandBarBrand convert(final String value) {
		return protocol2TimApi.get(value);
	}

	/**
	 * Returns null when the token is absent and the mapped constant otherwise; because no null
	 * value is ever stored, this gives the same answer as convert(String) for every input.
	 */
	public static com.velneria.timapi.constants.BrandBarBrand convertIfValid(final String value) {
		if(!protocol2TimApi.containsKey(value)) {
			return null;
		}
		return protocol2TimApi.get(value);
	}

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.AMEX, "Amex");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.BONUSCARD, "Bonuscard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.CASH, "Cash");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.CONFORAMA, "Conforama");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.COOP_MOBILE, "CoopMobile");
		// Unlike most tokens this one is all upper case, so "Cup" would not match.
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.CUP, "CUP");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.DINERS, "Diners");
		// DINERS and DINER_CLUB are separate constants with separate tokens, "Diners" and
		// "DinerClub".
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.DINER_CLUB, "DinerClub");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.JCB, "Jcb");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.LEBARA, "Lebara");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.LYCA_MOBILE, "LycaMobile");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MAESTRO, "Maestro");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MASTER_CARD, "MasterCard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MBUDGET_MC, "MBudgetMc");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MCARD, "MCard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MEDIA_MARKT, "MediaMarkt");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.MY_ONE, "MyOne");
		// The trailing period is part of the token; "Salt" without it is not found in either
		// table.
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.SALT, "Salt.");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.PHARMACARD, "Pharmacard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.PHONECARD, "Phonecard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.POST_CARD, "PostCard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.POWER_CARD, "PowerCard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.REKA, "Reka");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.SUNRISE, "Sunrise");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.SUPERCARD_PLUS, "SupercardPlus");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.SWISSCOM, "Swisscom");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.VISA, "Visa");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.VISA_ELECTRON, "VisaElectron");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.VPAY, "VPay");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.WIR_CARD, "WirCard");
		timApi2Protocol.put(com.velneria.timapi.constants.BrandBarBrand.YALLO, "Yallo");

		// Rebuilds the same pairs keyed by text; each token appears once, so no later put
		// overwrites an earlier one.
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("Amex", com.velneria.timapi.constants.BrandBarBrand.AMEX);
		protocol2TimApi.put("Bonuscard", com.velneria.timapi.constants.BrandBarBrand.BONUSCARD);
		protocol2TimApi.put("Cash", com.velneria.timapi.constants.BrandBarBrand.CASH);
		protocol2TimApi.put("Conforama", com.velneria.timapi.constants.BrandBarBrand.CONFORAMA);
		protocol2TimApi.put("CoopMobile", com.velneria.timapi.constants.BrandBarBrand.COOP_MOBILE);
		protocol2TimApi.put("CUP", com.velneria.timapi.constants.BrandBarBrand.CUP);
		protocol2TimApi.put("Diners", com.velneria.timapi.constants.BrandBarBrand.DINERS);
		protocol2TimApi.put("DinerClub", com.velneria.timapi.constants.BrandBarBrand.DINER_CLUB);
		protocol2TimApi.put("Jcb", com.velneria.timapi.constants.BrandBarBrand.JCB);
		protocol2TimApi.put("Lebara", com.velneria.timapi.constants.BrandBarBrand.LEBARA);
		protocol2TimApi.put("LycaMobile", com.velneria.timapi.constants.BrandBarBrand.LYCA_MOBILE);
		protocol2TimApi.put("Maestro", com.velneria.timapi.constants.BrandBarBrand.MAESTRO);
		protocol2TimApi.put("MasterCard", com.velneria.timapi.constants.BrandBarBrand.MASTER_CARD);
		protocol2TimApi.put("MBudgetMc", com.velneria.timapi.constants.BrandBarBrand.MBUDGET_MC);
		protocol2TimApi.put("MCard", com.velneria.timapi.constants.BrandBarBrand.MCARD);
		protocol2TimApi.put("MediaMarkt", com.velneria.timapi.constants.BrandBarBrand.MEDIA_MARKT);
		protocol2TimApi.put("MyOne", com.velneria.timapi.constants.BrandBarBrand.MY_ONE);
		// Must keep the period so that the text produced by convert(SALT) converts back to SALT.
		protocol2TimApi.put("Salt.", com.velneria.timapi.constants.BrandBarBrand.SALT);
		protocol2TimApi.put("Pharmacard", com.velneria.timapi.constants.BrandBarBrand.PHARMACARD);
		protocol2TimApi.put("Phonecard", com.velneria.timapi.constants.BrandBarBrand.PHONECARD);
		protocol2TimApi.put("PostCard", com.velneria.timapi.constants.BrandBarBrand.POST_CARD);
		protocol2TimApi.put("PowerCard", com.velneria.timapi.constants.BrandBarBrand.POWER_CARD);
		protocol2TimApi.put("Reka", com.velneria.timapi.constants.BrandBarBrand.REKA);
		protocol2TimApi.put("Sunrise", com.velneria.timapi.constants.BrandBarBrand.SUNRISE);
		protocol2TimApi.put("SupercardPlus", com.velneria.timapi.constants.BrandBarBrand.SUPERCARD_PLUS);
		protocol2TimApi.put("Swisscom", com.velneria.timapi.constants.BrandBarBrand.SWISSCOM);
		protocol2TimApi.put("Visa", com.velneria.timapi.constants.BrandBarBrand.VISA);
		protocol2TimApi.put("VisaElectron", com.velneria.timapi.constants.BrandBarBrand.VISA_ELECTRON);
		protocol2TimApi.put("VPay", com.velneria.timapi.constants.BrandBarBrand.VPAY);
		protocol2TimApi.put("WirCard", com.velneria.timapi.constants.BrandBarBrand.WIR_CARD);
		protocol2TimApi.put("Yallo", com.velneria.timapi.constants.BrandBarBrand.YALLO);
	}

}
