/*
 * Checks that a Terminal turns receipt items from the SIXml server into a cardholder and a
 * merchant receipt, with each formatter set through setReceiptFormatter. One Terminal is built for
 * the whole class before any test runs. It asks for FIELDS_ONLY printing for both recipients, is
 * activated, switched to German and given its system information. All tests share it and its
 * shift. purchase runs a 12.30 CHF purchase and returns the two receipt texts, after checking the
 * amount, the masked card number and, on the merchant copy, the transaction reference.
 */
package com.velneria.timapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.PrintFormat;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.constants.SettingType;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.receipts.CompactReceiptFormatter;
import com.velneria.timapi.receipts.CustomReceiptFormatter;
import com.velneria.timapi.receipts.CustomReceiptFormatter.LineFormat;
import com.velneria.timapi.receipts.CustomReceiptFormatter.TextAlignment;
import com.velneria.timapi.receipts.CustomReceiptFormatter.TextElement;
import com.velneria.timapi.receipts.CustomReceiptFormatter.TextType;
import com.velneria.timapi.receipts.CustomReceiptFormatter.TranslatedText;
import com.velneria.timapi.receipts.NormalReceiptFormatter;
import com.velneria.timapi.receipts.RdfReceiptFormatter;
import com.velneria.timapi.receipts.ReceiptFormatter;
import com.velneria.timapi.receipts.SuperCompactReceiptFormatter;
import com.velneria.timapi.receipts.UltraCompactReceiptFormatter;

/** Receipt items sent by the terminal become receipts through the terminal's receipt formatter. */
class ReceiptTest {
	static StandIns.Server standIn;
	static Terminal terminal;

	@BeforeAll
	static void start() throws Exception {
		// The arguments go to the server script as given.
		standIn = StandIns.start("SixmlTerminal.java", "27000001", "0");
		terminal = new Terminal(StandIns.sixml(standIn));
		// Both recipients get FIELDS_ONLY at width 40 with no flags. purchase therefore expects
		// receipt items in every transaction response.
		terminal.setPrintOptions(List.of(
				new PrintOption(Recipient.MERCHANT, PrintFormat.FIELDS_ONLY, 40, EnumSet.noneOf(PrintFlag.class)),
				new PrintOption(Recipient.CARDHOLDER, PrintFormat.FIELDS_ONLY, 40, EnumSet.noneOf(PrintFlag.class))));
		terminal.activate();
		// The language setting is changed before systemInformation, which loads the German texts
		// the receipts are checked for.
		terminal.changeSettings(Map.of(SettingType.LANGUAGE, "de"));
		terminal.systemInformation();
	}

	@AfterAll
	static void stop() {
		terminal.dispose();
		standIn.close();
	}

	/** Runs a purchase and returns {cardholder, merchant} receipt text, checking amount, card and reference. */
	static String[] purchase() throws TimException {
		TransactionResponse trx = terminal.transaction(TransactionType.PURCHASE, new Amount(12.30, Currency.CHF));
		assertFalse(trx.getPrintData().getReceiptItems().isEmpty(), "no receipt items for FieldsOnly");
		List<Printable> receipts = trx.getPrintData().getReceipts();
		assertEquals(2, receipts.size(), receipts.toString());
		String[] text = new String[2];
		for (Printable p : receipts) {
			Receipt r = (Receipt) p;
			// The CARDHOLDER receipt goes to index 0 and any other recipient to 1, so the merchant
			// text is text[1].
			text[r.getRecipient() == Recipient.CARDHOLDER ? 0 : 1] = r.getValue();
		}
		String card = trx.getCardData().getCardNumberPrintable();
		for (String t : text) {
			assertTrue(t.contains("12.30") && t.contains(card), t);
		}
		// Only the merchant copy is checked for the transaction reference.
		assertTrue(text[1].contains(String.valueOf(trx.getTransactionInformation().getTransRef())), text[1]);
		return text;
	}

	@Test
	void formattersTurnItemsIntoReceipts() throws Exception {
		CustomReceiptFormatter custom = new CustomReceiptFormatter();
		List<LineFormat> lines = new ArrayList<>();
		// The custom formatter's three lines give the transaction type and amount, the two masked
		// card numbers, and a translated "TRX_REF_NO" label followed by the reference.
		lines.add(new LineFormat(List.of(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT),
				new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT))));
		lines.add(new LineFormat(List.of(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, TextAlignment.LEFT),
				new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, TextAlignment.LEFT))));
		lines.add(new LineFormat(List.of(new TextElement(TranslatedText.TRX_REF_NO, "%s: ", TextAlignment.LEFT),
				new TextElement(TextType.FIELD_TRX_REF_NUM, TextAlignment.RIGHT))));
		custom.setLineFormatsCardholder(lines);
		// The same line list serves both recipients, so both receipts contain what purchase
		// checks.
		custom.setLineFormatsMerchant(lines);

		ReceiptFormatter[] formatters = { new NormalReceiptFormatter(), new CompactReceiptFormatter(),
				new SuperCompactReceiptFormatter(), new UltraCompactReceiptFormatter(), custom };
		for (ReceiptFormatter formatter : formatters) {
			terminal.setReceiptFormatter(formatter);
			String[] text = purchase();
			// language "de" from the terminal's system information, through translations.csv
			assertTrue(text[0].contains("Kauf"), text[0]);
			// The compact and super compact formatters, at indexes 1 and 2, are exempt from the
			// check for the reference label.
			if (formatter != formatters[1] && formatter != formatters[2]) {
				assertTrue(text[1].contains("Trx. Ref-Nr"), text[1]);
			}
		}
		// balance receipts come as text (SIXml has receipt items for transactions only) and pass unchanged
		BalanceResponse balance = terminal.balance();
		// The balance receipt must show the first counter's count followed by " trx".
		int count = balance.getCounters().getCounters().get(0).getCount();
		assertTrue(((Receipt) balance.getPrintData().getReceipts().get(0)).getValue().contains(count + " trx"));
	}

	/** Stands for a receipt definition that cannot be read. */
	static class UnreadableDefinition extends NormalReceiptFormatter {
		/**
		 * loadDelegate builds an RdfReceiptFormatter from a fixed byte array, and any IOException
		 * it throws leaves the method.
		 */
		@Override
		protected void loadDelegate(int type) throws IOException {
			new RdfReceiptFormatter(new ByteArrayInputStream(new byte[] { 1, 9, 0, 0, 0, 1 }), type);
		}
	}

	@Test
	void unreadableDefinitionFallsBackToBuiltInLayout() throws Exception {
		// A two-byte definition already fails while the RdfReceiptFormatter is being built.
		assertThrows(IOException.class, () -> new RdfReceiptFormatter(new ByteArrayInputStream(new byte[] { 1, 9 }), 1));
		terminal.setReceiptFormatter(new UnreadableDefinition());
		// purchase must still pass its amount, card and reference checks with this formatter in
		// place.
		purchase();
	}
}
