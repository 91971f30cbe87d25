/*
 * Maps the eight com.velneria.timapi.constants.CardReaderStatus constants to camel-case tokens
 * such as "CardInserted" and back, through two static HashMaps filled once by the static
 * initializer. Lookups in both directions are exact and case-sensitive, and a null or unlisted
 * input gives null rather than an exception. The two tables are listed separately and must hold
 * the same eight pairs for a token written by convert(CardReaderStatus) to be read back by
 * convert(String).
 */
package com.velneria.timapi.protocol.constants.sixml;

import java.util.HashMap;
import java.util.Map;

public final class CardReaderStatus {

	/**
	 * Enum-to-token table, filled in the static block after this initializer runs.
	 */
	private static final Map<com.velneria.timapi.constants.CardReaderStatus, String> timApi2Protocol = new HashMap<>();

	private static final Map<String, com.velneria.timapi.constants.CardReaderStatus> protocol2TimApi;

	private CardReaderStatus() {
		// util class
	}

	public static String convert(final com.velneria.timapi.constants.CardReaderStatus value) {
		return timApi2Protocol.get(value);
	}

	/**
	 * Plain lookup, e.g. "CardSwiped" gives CARD_SWIPED and "cardSwiped" gives null.
	 */
	public static com.velneria.timapi.constants.CardReaderStatus convert(final String value) {
		return protocol2TimApi.get(value);
	}

	/**
	 * Checks membership before the lookup; since no stored value is null, the outcome matches
	 * convert(String).
	 */
	public static com.velneria.timapi.constants.CardReaderStatus convertIfValid(final String value) {
		if(!protocol2TimApi.containsKey(value)) {
			return null;
		}
		return protocol2TimApi.get(value);
	}

	static {
		timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_READER_CLOSED, "CardReaderClosed");
		timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_MANUALLY_ENTERED, "CardManuallyEntered");
		timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_SWIPED, "CardSwiped");
		timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_NOT_REMOVED, "CardNotRemoved");
		timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_PRESENTED, "CardPresented");
		timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_READER_EMPTY, "CardReaderEmpty");
		timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_INSERTED, "CardInserted");
		timApi2Protocol.put(com.velneria.timapi.constants.CardReaderStatus.CARD_EJECTED, "CardEjected");

		// Blank final assigned once here, before any method can read it.
		protocol2TimApi = new HashMap<>();
		protocol2TimApi.put("CardReaderClosed", com.velneria.timapi.constants.CardReaderStatus.CARD_READER_CLOSED);
		protocol2TimApi.put("CardManuallyEntered", com.velneria.timapi.constants.CardReaderStatus.CARD_MANUALLY_ENTERED);
		protocol2TimApi.put("CardSwiped", com.velneria.timapi.constants.CardReaderStatus.CARD_SWIPED);
		protocol2TimApi.put("CardNotRemoved", com.velneria.timapi.constants.CardReaderStatus.CARD_NOT_REMOVED);
		protocol2TimApi.put("CardPresented", com.velneria.timapi.constants.CardReaderStatus.CARD_PRESENTED);
		protocol2TimApi.put("CardReaderEmpty", com.velneria.timapi.constants.CardReaderStatus.CARD_READER_EMPTY);
		protocol2TimApi.put("CardInserted", com.velneria.timapi.constants.CardReaderStatus.CARD_INSERTED);
		protocol2TimApi.put("CardEjected", com.velneria.timapi.constants.CardReaderStatus.CARD_EJECTED);
	}

}
