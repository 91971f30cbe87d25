/*
 * Builds a SIXml purchase request, writes it with XmlWriter, parses it with XmlReader into a new
 * request, and checks every value that was set. A second test cuts the written XML in half and
 * expects a DataFormatException. The reference and customer name carry an ampersand, angle
 * brackets, both kinds of quote and non-ASCII letters. This makes the round trip test escaping on
 * write and unescaping on read.
 */
package com.velneria.timapi.protocol;

import static org.junit.jupiter.api.Assertions.assertAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.zip.DataFormatException;

import org.junit.jupiter.api.Test;

import com.velneria.timapi.protocol.sixml.Amount;
import com.velneria.timapi.protocol.sixml.CustomerData;
import com.velneria.timapi.protocol.sixml.CustomerDataItem;
import com.velneria.timapi.protocol.sixml.Request_Purchase;
import com.velneria.timapi.protocol.sixml.TransactionData;

class XmlTest {
	private static final String REF = "R&D <\"7\"> 'x'";
	private static final String NAME = "Meier & Söhne <AG> \"Zürich\"";

	/**
	 * Function group and function are never set here; the read-back test finds them filled in from
	 * the request's type.
	 */
	private static String purchaseXml() {
		Request_Purchase request = new Request_Purchase();
		request.setSequenceNumber(17L);
		Amount amount = new Amount();
		amount.setValue(1250L);
		amount.setCurrency("EUR");
		// The amount is a value with an exponent: 1250 with exponent 2 stands for 12.50 EUR.
		amount.setExponent(2L);
		request.setAmount(amount);
		TransactionData data = new TransactionData();
		data.setTrmTransRef(REF);
		data.setEcrSeqCounter(4L);
		request.setTransactionData(data);
		CustomerDataItem item = new CustomerDataItem();
		item.setValue(NAME);
		item.setCustomerDataType("Name");
		CustomerData customer = new CustomerData();
		customer.getCustomerDataItem().add(item);
		request.setCustomerData(customer);
		return new XmlWriter().writeXml(request.toXmlNode());
	}

	@Test
	void purchaseRequestSurvivesWriteAndRead() throws Exception {
		Request_Purchase read = new Request_Purchase(new XmlReader().readXml(purchaseXml()));
		// assertAll runs every check and reports all mismatches together.
		assertAll(
				() -> assertEquals("FinTransaction", read.getFunctionGroup()),
				() -> assertEquals("Purchase", read.getFunction()),
				() -> assertEquals(17L, read.getSequenceNumber()),
				() -> assertEquals(1250L, read.getAmount().getValue()),
				() -> assertEquals("EUR", read.getAmount().getCurrency()),
				() -> assertEquals(2L, read.getAmount().getExponent()),
				() -> assertEquals(REF, read.getTransactionData().getTrmTransRef()),
				() -> assertEquals(4L, read.getTransactionData().getEcrSeqCounter()),
				() -> assertEquals(NAME, read.getCustomerData().getCustomerDataItem().get(0).getValue()),
				() -> assertEquals("Name", read.getCustomerData().getCustomerDataItem().get(0).getCustomerDataType()));
	}

	@Test
	void malformedXmlIsADataFormatException() {
		// A message cut off in the middle, as a broken connection leaves it.
		String xml = purchaseXml();
		assertThrows(DataFormatException.class, () -> new XmlReader().readXml(xml.substring(0, xml.length() / 2)));
	}
}
