/*
 * Checks that TransactionData and CardData survive saving. Each object is turned into a saved
 * state, written as XML text, parsed back, rebuilt through its saved-state constructor, and then
 * compared field by field. Because the data passes through XML text and not just the in-memory
 * node, the test also covers escaping of markup and non-ASCII characters. It also covers the
 * encoding of numbers, enums, times, byte arrays, lists and maps.
 */
package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.velneria.timapi.constants.AccountType;
import com.velneria.timapi.constants.CardProductType;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.NgvMode;
import com.velneria.timapi.constants.PosEntryMode;
import com.velneria.timapi.constants.ProcessingDisposition;
import com.velneria.timapi.constants.TransactionReason;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;

/** Saved state written as XML and read back. */
class SavedStateTest {

	/**
	 * Wraps the parsed root node in a new saved state, the way a stored state is read back.
	 */
	static TimSavedState throughXml(TimSavedState state) throws Exception {
		return new TimSavedState(new XmlReader().readXml(new XmlWriter().writeXml(state.getNode())));
	}

	@Test
	void transactionDataRoundTrips() throws Exception {
		TransactionData data = new TransactionData();
		data.setTransRef(100042L);
		data.setTransSeq(7L);
		data.setAcqId(2L);
		// Markup characters check that text is escaped when written and unescaped when read.
		data.setTrmTransRef("T<&>1");
		data.setMultiCurrencyFlag(false);
		data.setNGVMode(NgvMode.NOT_ALLOWED);
		data.setNGVClearingDelay(3);
		data.setTransactionReason(TransactionReason.RECURRING);
		// The month argument counts from zero: 4 here reads back formatted as 05, and the card
		// expiry month 11 below formats as 12.
		data.setTrxOriginalDate(new TimeDate(2024, 4, 17, 13, 5, 9));
		SubTransaction sub = new SubTransaction();
		sub.setFunction(TransactionType.GIRO);
		sub.setAmount(new Amount(1250, Currency.EUR));
		// One sub-transaction checks that nested objects and their amounts are saved too.
		data.setSubTransactions(List.of(sub));

		TransactionData back = new TransactionData(throughXml(data.createSavedState()));

		assertEquals(100042L, back.getTransRef());
		assertEquals(7L, back.getTransSeq());
		assertEquals(2L, back.getAcqId());
		assertEquals("T<&>1", back.getTrmTransRef());
		assertEquals(false, back.getMultiCurrencyFlag());
		assertEquals(NgvMode.NOT_ALLOWED, back.getNGVMode());
		assertEquals(3, back.getNGVClearingDelay());
		assertEquals(TransactionReason.RECURRING, back.getTransactionReason());
		assertEquals("20240517130509", back.getTrxOriginalDate().format("yyyyMMddHHmmss"));
		assertEquals(TransactionType.GIRO, back.getSubTransactions().get(0).getFunction());
		assertEquals(1250, back.getSubTransactions().get(0).getAmount().getAmount());
		assertEquals(Currency.EUR, back.getSubTransactions().get(0).getAmount().getCurrency());
	}

	@Test
	void cardDataRoundTrips() throws Exception {
		// Unset fields are passed as null; the token PAN among them is checked below to come back
		// as null.
		CardData data = new CardData(PosEntryMode.MANUAL, "A0000000031010", null, null, "499999******0010", null,
				new byte[] { 0, (byte) 0xC3, 0x28 }, 4, new TimeDate(2029, 11, 31, 0, 0, 0), "VISA", "Visa Credit",
				List.of(new CardTrackData(2, "4999990000000010=2912")), Map.of("points", "12".getBytes(StandardCharsets.UTF_8)),
				"CRV0010", ProcessingDisposition.ON_ECR, "de", 756, 756, null, null, CardProductType.CREDIT, 5L,
				"Müller & Söhne", AccountType.SAVINGS, null, null, null, null);

		CardData back = new CardData(throughXml(data.createSavedState()));

		assertEquals(PosEntryMode.MANUAL, back.getPosEntryMode());
		assertEquals("499999******0010", back.getCardNumberPrintable());
		// Byte arrays must come back byte for byte.
		assertArrayEquals(new byte[] { 0, (byte) 0xC3, 0x28 }, back.getCardNumberEnc());
		assertEquals(4, back.getCardNumberEncKeyIndex());
		assertEquals("20291231", back.getCardExpiryDate().format("yyyyMMdd"));
		assertEquals("VISA", back.getBrandName());
		assertEquals("4999990000000010=2912", back.getCardTrackDatas().get(0).getDataString());
		assertEquals(2, back.getCardTrackDatas().get(0).getTrackNum());
		// Loyalty values are raw bytes keyed by name, so they are compared as arrays.
		assertArrayEquals("12".getBytes(StandardCharsets.UTF_8), back.getLoyaltyInformation().get("points"));
		assertEquals(ProcessingDisposition.ON_ECR, back.getProcessingDisposition());
		assertEquals(756, back.getCardCountryCode());
		assertEquals(CardProductType.CREDIT, back.getCardProductType());
		assertEquals(5L, back.getCardType());
		assertEquals("Müller & Söhne", back.getCardholder());
		assertEquals(AccountType.SAVINGS, back.getAccountType());
		assertEquals(null, back.getTokenPan());
	}
}
