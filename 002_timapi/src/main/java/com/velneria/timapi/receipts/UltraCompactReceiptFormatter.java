/*
 * Builds the ultra compact receipt layout for a delegatable receipt formatter. The constructor
 * first asks the superclass to load a delegate layout, and only if that throws an IOException does
 * it log the failure and assemble the layout in code. The in-code layout builds two shared groups
 * once, the amount lines and the DCC lines. It then splices both groups into the merchant and
 * cardholder line lists and builds a separate saldo list. Each list is handed to the superclass
 * through its setter. Every line is a LineFormat made of TextElements, optionally gated by a
 * Condition.
 */
package com.velneria.timapi.receipts;

import com.velneria.timapi.Terminal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Ultra compact delegatable receipt formatter.
 * Falls back to a built-in layout if the RDF cannot be loaded.
 */

public class UltraCompactReceiptFormatter extends DelegatableReceiptFormatter {

	/**
	 * The superclass is initialised first, then the layout comes from either the loaded delegate
	 * or buildFormatter; in the code shown, both never run to completion together.
	 */
	public UltraCompactReceiptFormatter() {
		super();

		try {
			// Load the RDF for the ultra compact layout
			loadDelegate(4);
		} catch (IOException e) {
			// The failure is logged at SEVERE with its exception but not rethrown, so construction
			// still succeeds and the object falls back to the built-in layout.
			Logger.getLogger(Terminal.LOGGER_NAME).log(Level.SEVERE, "Failed loading RDF", e);
			// Only reached for an IOException; any unchecked exception from loadDelegate escapes
			// the constructor and no layout is built.
			buildFormatter();
		}
	}

	/**
	 * Lists are assembled strictly in order, so moving an add call moves that line within the list
	 * passed to the setter. Shared groups are built before the receipts that include them, because
	 * addAll copies whatever the group holds at that moment.
	 */
	private void buildFormatter(){
		// The amount lines are collected here once and later added to both the merchant and
		// cardholder lists, so the same LineFormat objects appear in both.
		List<LineFormat> al = new ArrayList<LineFormat>();
		// A fresh list is assigned before each line instead of clearing the old one, so a
		// LineFormat that keeps the list it received is not altered by later additions.
		List<TextElement> le;
		le = new ArrayList<TextElement>();
		// Each amount line has the same shape: translated label with a trailing space, currency, a
		// colon, then the amount aligned right.
		le.add(new TextElement(TranslatedText.AMOUNT_EFT, "%s ", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		le.add(new TextElement(":", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_AMOUNT_OF_GOODS, TextAlignment.RIGHT));
		// The four amount lines for EFT, cashback, tip and surcharge are all gated by
		// HAS_VALUES_NO_INVALID_FIELD.
		al.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TranslatedText.AMOUNT_CASHBACK, "%s ", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		le.add(new TextElement(":", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_AMOUNT_OTHER, TextAlignment.RIGHT));
		al.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TranslatedText.AMOUNT_TIP, "%s ", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		le.add(new TextElement(":", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_AMOUNT_TIP, TextAlignment.RIGHT));
		al.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TranslatedText.SURCHARGE_AMOUNT, "%s ", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		le.add(new TextElement(":", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_SURCHARGE_AMOUNT, TextAlignment.RIGHT));
		al.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TranslatedText.TOTAL_EFT, "%s ", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		le.add(new TextElement(":", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
		// FIELD_AMOUNT is printed under the TOTAL_EFT label only when there is no partial
		// approval. In the partial approval case, the three lines that follow show the total, the
		// approved amount (FIELD_AMOUNT again) and the amount due.
		al.add(new LineFormat(Condition.NO_PARTIAL_APPROVAL, le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TranslatedText.AMOUNT_TOTAL, "%s ", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		le.add(new TextElement(":", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_AMOUNT_TOTAL, TextAlignment.RIGHT));
		al.add(new LineFormat(Condition.PARTIAL_APPROVAL, le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TranslatedText.APPROVED, "%s ", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		le.add(new TextElement(":", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
		al.add(new LineFormat(Condition.PARTIAL_APPROVAL, le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TranslatedText.AMOUNT_DUE, "%s ", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		le.add(new TextElement(":", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_AMOUNT_DUE, TextAlignment.RIGHT));
		al.add(new LineFormat(Condition.PARTIAL_APPROVAL, le));

		// DCC lines, each gated by Condition.DCC, are built once and reused in both receipts, just
		// like the amount lines.
		List<LineFormat> dcclf = new ArrayList<LineFormat>();
		le = new ArrayList<TextElement>();
		// The rate line reads label and colon on the left, followed by right-aligned pieces
		// forming DCC currency, " 1 = ", local currency, a space and the rate.
		le.add(new TextElement(TranslatedText.RATE, "%s:", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CURRENCY_DCC, TextAlignment.RIGHT));
		le.add(new TextElement(" 1 = ", TextAlignment.RIGHT));
		le.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.RIGHT));
		le.add(new TextElement(" ", TextAlignment.RIGHT));
		le.add(new TextElement(TextType.FIELD_RATE_DCC, TextAlignment.RIGHT));
		dcclf.add(new LineFormat(Condition.DCC, le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TranslatedText.TRX_CURR, "%s", TextAlignment.LEFT));
		dcclf.add(new LineFormat(Condition.DCC, le));
		le = new ArrayList<TextElement>();
		// Reuses the TOTAL_EFT label but pairs it with the DCC currency and DCC amount instead of
		// the local ones.
		le.add(new TextElement(TranslatedText.TOTAL_EFT, "%s ", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CURRENCY_DCC, TextAlignment.LEFT));
		le.add(new TextElement(":", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_AMOUNT_DCC, TextAlignment.RIGHT));
		dcclf.add(new LineFormat(Condition.DCC, le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TranslatedText.MARKUP, "%s:", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_MARKUP_DCC, TextAlignment.RIGHT));
		dcclf.add(new LineFormat(Condition.DCC, le));
		le = new ArrayList<TextElement>();
		// The disclaimer is the only DCC line without a label, and it is centred.
		le.add(new TextElement(TextType.FIELD_DCC_DISCLAIMER, TextAlignment.CENTER));
		dcclf.add(new LineFormat(Condition.DCC, le));

		// The merchant receipt runs: header, ECR info, partial approval banner, transaction type
		// and brand, product, the combined card and transaction line, amounts, host merchant text,
		// DCC lines, signature block, footer.
		List<LineFormat> merchant = new ArrayList<LineFormat>();
		// LineFormat built from a condition alone carries no text elements.
		merchant.add(new LineFormat(Condition.HEADER));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TextType.USER_ID, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.POS_ID, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		// The ECR sequence counter stays left while the transaction sequence counter is aligned
		// right on the same line.
		le.add(new TextElement(TextType.FIELD_ECR_SEQ_CNT, TextAlignment.LEFT));
		
		
		le.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
		// The third argument 42 is passed identically for the cardholder copy.
		merchant.add(new LineFormat(Condition.ECR_INFO_WITH_TRANS_SEQ, le, 42));
		// An element-less PARTIAL_APPROVAL line precedes the centred partial approval banner.
		merchant.add(new LineFormat(Condition.PARTIAL_APPROVAL));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TranslatedText.PARTIAL_APPROVAL, "%s", TextAlignment.CENTER));
		merchant.add(new LineFormat(Condition.PARTIAL_APPROVAL, le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_TENDER_OR_BRAND_NAME, TextAlignment.RIGHT));
		merchant.add(new LineFormat(le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TranslatedText.PRODUCT, "%s: ", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CARD_PRODUCT_TYPE, TextAlignment.LEFT));
		merchant.add(new LineFormat(le));
		le = new ArrayList<TextElement>();
		// One long line joins card and transaction fields with "/", opens and closes with "#", and
		// uses "*" to set off the sequence counter, original sequence separator and reference
		// number.
		le.add(new TextElement("#", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_POS_ENTRY_MODE, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CARD_EXPIRY_DATE, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_TRM_ID, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_ACT_ID, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_AID, TextAlignment.LEFT));
		le.add(new TextElement("*", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.LEFT));
		// FIELD_ORIGINAL_TRANS_SEQ_SEP sits directly after the sequence counter with no literal
		// separator between them.
		le.add(new TextElement(TextType.FIELD_ORIGINAL_TRANS_SEQ_SEP, TextAlignment.LEFT));
		le.add(new TextElement("*", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_TRX_REF_NUM, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_AUTH_CODE, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_ACQ_ID, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CARD_NUMBER_ENC, TextAlignment.LEFT));
		le.add(new TextElement("#", TextAlignment.LEFT));
		merchant.add(new LineFormat(le));
		// The amount lines go after the card line and before the host text, in the same place on
		// both receipts.
		merchant.addAll(al);
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TextType.FIELD_HOST_MERCHANT_TEXT, TextAlignment.LEFT));
		merchant.add(new LineFormat(le));
		merchant.addAll(dcclf);
		// Signature block: two element-less SIGNATURE lines, a dashed line, then the label, all
		// under the same condition.
		merchant.add(new LineFormat(Condition.SIGNATURE));
		merchant.add(new LineFormat(Condition.SIGNATURE));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TextType.DASHED_LINE, TextAlignment.LEFT));
		merchant.add(new LineFormat(Condition.SIGNATURE, le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement("Signature", TextAlignment.LEFT));
		merchant.add(new LineFormat(Condition.SIGNATURE, le));
		merchant.add(new LineFormat(Condition.FOOTER));
		merchant.add(new LineFormat(Condition.FOOTER));
		// The merchant list is complete at this point; later changes to the local variable are not
		// made.
		setLineFormatsMerchant(merchant);
		// The cardholder receipt mirrors the merchant one in order, but prints different card and
		// host fields.
		List<LineFormat> cardholder = new ArrayList<LineFormat>();
		cardholder.add(new LineFormat(Condition.HEADER));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TextType.USER_ID, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.POS_ID, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_ECR_SEQ_CNT, TextAlignment.LEFT));
		
		
		le.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
		
		cardholder.add(new LineFormat(Condition.ECR_INFO_WITH_TRANS_SEQ, le, 42));
		cardholder.add(new LineFormat(Condition.PARTIAL_APPROVAL));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TranslatedText.PARTIAL_APPROVAL, "%s", TextAlignment.CENTER));
		cardholder.add(new LineFormat(Condition.PARTIAL_APPROVAL, le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_TENDER_OR_BRAND_NAME, TextAlignment.RIGHT));
		cardholder.add(new LineFormat(le));
		le = new ArrayList<TextElement>();
		// Unlike the merchant copy, the product type is printed without the PRODUCT label.
		le.add(new TextElement(TextType.FIELD_CARD_PRODUCT_TYPE, TextAlignment.LEFT));
		cardholder.add(new LineFormat(le));
		le = new ArrayList<TextElement>();
		le.add(new TextElement("#", TextAlignment.LEFT));
		// Cardholder card line uses the cardholder printable card number and omits entry mode,
		// expiry date, FIELD_ACT_ID and the encrypted card number that the merchant line carries.
		le.add(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_TRM_ID, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_AID, TextAlignment.LEFT));
		le.add(new TextElement("*", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_ORIGINAL_TRANS_SEQ_SEP, TextAlignment.LEFT));
		le.add(new TextElement("*", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_TRX_REF_NUM, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_AUTH_CODE, TextAlignment.LEFT));
		le.add(new TextElement("/", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_ACQ_ID, TextAlignment.LEFT));
		le.add(new TextElement("#", TextAlignment.LEFT));
		cardholder.add(new LineFormat(le));
		// Same shared amount LineFormat instances as in the merchant list.
		cardholder.addAll(al);
		le = new ArrayList<TextElement>();
		// Host text for the cardholder comes from FIELD_HOST_CARDHOLDER_TEXT, not the merchant
		// field.
		le.add(new TextElement(TextType.FIELD_HOST_CARDHOLDER_TEXT, TextAlignment.LEFT));
		cardholder.add(new LineFormat(le));
		cardholder.addAll(dcclf);
		cardholder.add(new LineFormat(Condition.SIGNATURE));
		cardholder.add(new LineFormat(Condition.SIGNATURE));
		le = new ArrayList<TextElement>();
		le.add(new TextElement(TextType.DASHED_LINE, TextAlignment.LEFT));
		cardholder.add(new LineFormat(Condition.SIGNATURE, le));
		le = new ArrayList<TextElement>();
		// The cardholder copy's signature label is "Signature Merchant", while the merchant copy
		// uses "Signature".
		le.add(new TextElement("Signature Merchant", TextAlignment.LEFT));
		cardholder.add(new LineFormat(Condition.SIGNATURE, le));
		cardholder.add(new LineFormat(Condition.FOOTER));
		cardholder.add(new LineFormat(Condition.FOOTER));
		setLineFormatsCardholder(cardholder);
		// The saldo layout is independent of the shared groups: an element-less line built with no
		// arguments, then one balance line.
		List<LineFormat> saldo = new ArrayList<LineFormat>();

		saldo.add(new LineFormat());
		le = new ArrayList<TextElement>();
		// Unlike the amount lines, the balance line has no colon between the currency and the
		// right-aligned amount.
		le.add(new TextElement(TranslatedText.SALDO, "%s ", TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		le.add(new TextElement(TextType.FIELD_AMOUNT_SALDO, TextAlignment.RIGHT));
		saldo.add(new LineFormat(le));

		setLineFormatsSaldo(saldo);
	}
}
