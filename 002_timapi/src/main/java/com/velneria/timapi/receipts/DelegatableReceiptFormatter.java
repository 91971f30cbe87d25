/*
 * Produces receipts with an RdfReceiptFormatter built from the bundled receiptDefinition.rdf
 * resource for a language code once loadDelegate has run, and otherwise with the inherited
 * CustomReceiptFormatter logic.
 */
package com.velneria.timapi.receipts;

import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DelegatableReceiptFormatter extends CustomReceiptFormatter {

	private RdfReceiptFormatter delegate;

	/**
	 * If building the formatter throws, the exception propagates and any earlier delegate stays in
	 * use.
	 */
	protected void loadDelegate(int languageCode) throws IOException {
		try (InputStream in = DelegatableReceiptFormatter.class.getResourceAsStream("/resources/receiptDefinition.rdf")) {
			delegate = new RdfReceiptFormatter(in, languageCode);
		}
	}

	@Override
	public List<Receipt> formatReceipt(Terminal terminal, ReceiptItems receiptItems) {
		if (delegate != null) {
			return delegate.formatReceipt(terminal, receiptItems);
		} else {
			return super.formatReceipt(terminal, receiptItems);
		}
	}

}
