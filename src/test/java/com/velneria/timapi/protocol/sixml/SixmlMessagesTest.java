package com.velneria.timapi.protocol.sixml;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.XmlReader;
import com.velneria.timapi.protocol.XmlWriter;
import com.velneria.timapi.statemachine.sixml.ConvertSIXml2TimApi;

class SixmlMessagesTest {
	private static final String RECEIPT = "   SALE\n  EUR     12.50\nAuth & Ref <123456>\n";

	// The time stamp in this machine's zone, which is the zone it is written back in.
	private static final String TIME_STAMP = new SimpleDateFormat("yyyyMMdd'T'HHmmssZ", Locale.ROOT)
			.format(new Date(1710497730000L));

	private static final String PURCHASE_RESPONSE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<sixml:Response xmlns:sixml=\"http://www.terminal-vendor.example/\" FunctionGroup=\"FinTransaction\""
			+ " Function=\"Purchase\" SequenceNumber=\"5\" ResultCode=\"0\">\n"
			+ " <sixml:TransactionInformation PosEntryMode=\"5\" Cvm=\"PIN\" AuthCode=\"123456\" TimeStamp=\"" + TIME_STAMP + "\""
			+ " TransRef=\"4711\" TransSeq=\"12\" AcqId=\"1\" TrmTransRef=\"T-1\" AcqTransRef=\"A-1\" NGVUsedFlag=\"0\"/>\n"
			+ " <sixml:Amount Currency=\"EUR\" Exponent=\"2\">1250</sixml:Amount>\n"
			+ " <sixml:AmountDue Currency=\"EUR\" Exponent=\"2\">0</sixml:AmountDue>\n"
			+ " <sixml:AmountDcc Currency=\"USD\" Exponent=\"2\" Rate=\"118440\" RateExponent=\"5\" Markup=\"350\""
			+ " MarkupExponent=\"2\">1480</sixml:AmountDcc>\n"
			+ " <sixml:AmountSaldo Currency=\"EUR\" Exponent=\"2\">98750</sixml:AmountSaldo>\n"
			+ " <sixml:AmountTip Currency=\"EUR\" Exponent=\"2\">100</sixml:AmountTip>\n"
			+ " <sixml:AmountSurcharge Currency=\"EUR\" Exponent=\"2\">25</sixml:AmountSurcharge>\n"
			+ " <sixml:DccDisclaimer>Rate incl. 3.5% markup</sixml:DccDisclaimer>\n"
			+ " <sixml:CardData PosEntryMode=\"5\" Aid=\"A0000000041010\" Asrpd=\"0A1B\" CardNumberPrintable=\"xxxx xxxx xxxx 4242\""
			+ " CardExpiryDate=\"1226\" BrandName=\"MasterCard\" TenderName=\"Debit\" CardCountryCode=\"756\">\n"
			+ "  <sixml:CardTrackData TrackNum=\"2\">5413330089604111=2612</sixml:CardTrackData>\n"
			+ "  <sixml:Language>de</sixml:Language>\n"
			+ " </sixml:CardData>\n"
			+ " <sixml:PrintData>\n"
			+ "  <sixml:Receipt Recipient=\"Cardholder\">" + RECEIPT.replace("&", "&amp;").replace("<", "&lt;") + "</sixml:Receipt>\n"
			+ "  <sixml:Receipt Recipient=\"Merchant\">MERCHANT COPY</sixml:Receipt>\n"
			+ " </sixml:PrintData>\n"
			+ " <sixml:AdditionalInfoList><sixml:AdditionalInfoItem ItemTextcode=\"3\">Tip included</sixml:AdditionalInfoItem></sixml:AdditionalInfoList>\n"
			+ "</sixml:Response>";

	@Test
	void purchaseResponseIsReadIntoItsMessageAndWrittenBackWhole() throws Exception {
		XmlNode received = new XmlReader().readXml(PURCHASE_RESPONSE);
		Response_Purchase response = (Response_Purchase) SixmlMessageFactories.named("Response_Purchase").createMessage(received);
		assertAll(
				() -> assertEquals(5L, response.getSequenceNumber()),
				() -> assertEquals(0L, response.getResultCode()),
				() -> assertEquals("123456", response.getTransactionInformation().getAuthCode()),
				() -> assertEquals(4711L, response.getTransactionInformation().getTransRef()),
				() -> assertEquals(1250L, response.getAmount().getValue()),
				() -> assertEquals(2L, response.getAmount().getExponent()),
				() -> assertEquals("USD", response.getAmountDcc().getCurrency()),
				() -> assertEquals(118440L, response.getAmountDcc().getRate()),
				() -> assertEquals(3.5, ConvertSIXml2TimApi.convertAmountDcc(response.getAmountDcc()).getMarkupDecimal()),
				() -> assertEquals(100L, response.getAmountTip().getValue()),
				() -> assertEquals(25L, response.getAmountSurcharge().getValue()),
				() -> assertEquals("MasterCard", response.getCardData().getBrandName()),
				() -> assertEquals("5413330089604111=2612", response.getCardData().getCardTrackData().get(0).getValue()),
				() -> assertEquals(2, response.getPrintData().getReceipt().size()),
				() -> assertEquals(RECEIPT, response.getPrintData().getReceipt().get(0).getValue()),
				() -> assertEquals("Cardholder", response.getPrintData().getReceipt().get(0).getRecipient()));

		XmlNode written = new XmlReader().readXml(new XmlWriter().writeXml(response.toXmlNode()));
		assertSameTree(received, written);
	}

	@Test
	void terminalStatusNotificationIsReadAndWrittenBackWhole() throws Exception {
		XmlNode received = new XmlReader().readXml("<sixml:Notification xmlns:sixml=\"http://www.terminal-vendor.example/\""
				+ " FunctionGroup=\"Status\" Function=\"TerminalStatus\">"
				+ "<sixml:DisplayContent><sixml:DisplayLine LineNum=\"1\">EUR 12.50</sixml:DisplayLine>"
				+ "<sixml:DisplayLine LineNum=\"2\">Karte einstecken</sixml:DisplayLine></sixml:DisplayContent>"
				+ "<sixml:CardReaderStatus>CardInserted</sixml:CardReaderStatus>"
				+ "<sixml:TransactionStatus>Busy</sixml:TransactionStatus>"
				+ "<sixml:ConnectionStatus>LoggedIn</sixml:ConnectionStatus>"
				+ "<sixml:ManagementStatus>Idle</sixml:ManagementStatus>"
				+ "<sixml:ReceiptInformation>1</sixml:ReceiptInformation>"
				+ "<sixml:SwUpdateAvailable>0</sixml:SwUpdateAvailable>"
				+ "<sixml:FinalAmount Currency=\"EUR\" Exponent=\"2\">1250</sixml:FinalAmount>"
				+ "<sixml:TerminalId>12345678</sixml:TerminalId>"
				+ "</sixml:Notification>");
		// The state machine builds it straight from the received node.
		Notification_TerminalStatus status = new Notification_TerminalStatus(received);
		assertAll(
				() -> assertEquals("TerminalStatus", status.getFunction()),
				() -> assertEquals("Karte einstecken", status.getDisplayContent().getDisplayLine().get(1).getValue()),
				() -> assertEquals("CardInserted", status.getCardReaderStatus()),
				() -> assertEquals(Boolean.TRUE, status.getReceiptInformation()),
				() -> assertEquals(Boolean.FALSE, status.getSwUpdateAvailable()),
				() -> assertEquals(1250L, status.getFinalAmount().getValue()),
				() -> assertEquals("12345678", status.getTerminalId()));

		XmlNode written = new XmlReader().readXml(new XmlWriter().writeXml(status.toXmlNode()));
		assertSameTree(received, written);
	}

	/** Same elements, attributes and text in the same order; the namespace declaration aside. */
	private static void assertSameTree(XmlNode expected, XmlNode actual) {
		assertEquals(expected.getName(), actual.getName());
		Map<String, String> expectedAttributes = new HashMap<>(expected.getAttributes());
		Map<String, String> actualAttributes = new HashMap<>(actual.getAttributes());
		expectedAttributes.remove("xmlns:sixml");
		actualAttributes.remove("xmlns:sixml");
		assertEquals(expectedAttributes, actualAttributes, expected.getName());
		assertEquals(expected.getTextContent(), actual.getTextContent(), expected.getName());
		assertEquals(expected.getChildren().size(), actual.getChildren().size(), expected.getName());
		for (int i = 0; i < expected.getChildren().size(); i++) {
			assertSameTree(expected.getChildren().get(i), actual.getChildren().get(i));
		}
	}
}
