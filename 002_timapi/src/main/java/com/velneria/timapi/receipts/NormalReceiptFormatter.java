/*
 * Builds the line layouts for three receipts, a merchant copy, a cardholder copy and a balance
 * line, and hands them to the base class through setLineFormatsMerchant, setLineFormatsCardholder
 * and setLineFormatsSaldo. The constructor first tries loadDelegate(1), and this layout is built
 * in code only when that call throws IOException. Reusable blocks are built first: ECR info,
 * timestamp and IDs, amounts, DCC, installment and footer. They are then added in order to the
 * merchant and cardholder lists. Each LineFormat gets an optional Condition and a list of
 * TextElement entries, each either a translated label with a pattern, a field type or a literal
 * string, with an alignment.
 */
package com.velneria.timapi.receipts;

import com.velneria.timapi.Terminal;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Receipt formatter whose only code-defined layout is the fallback built when loading the delegate
 * fails.
 */
public class NormalReceiptFormatter extends DelegatableReceiptFormatter {

	/**
	 * Only IOException is caught, so any other exception from loadDelegate passes out of the
	 * constructor unhandled.
	 */
	public NormalReceiptFormatter() {
		try {
			// When this call succeeds, buildFormatter never runs and none of the line formats
			// below are set by this class.
			loadDelegate(1);
		} catch (IOException e) {
			// The failure is logged as SEVERE on the shared Terminal logger, with the exception
			// attached, before falling back.
			Logger.getLogger(Terminal.LOGGER_NAME).log(Level.SEVERE, "Failed loading RDF", e);
			// This is the fallback path: the in-code layout takes the place of the one the
			// delegate call could not supply.
			buildFormatter();
		}

	}

	/**
	 * Builds every block before assembling the receipts, because addAll copies a block's contents
	 * at the moment it is called, so lines added to a block afterwards would not reach either
	 * receipt. Blocks added to both receipts put the same LineFormat objects into both lists.
	 */
	private void buildFormatter() {
		// ECR info
		// Attendant ID
		List<LineFormat> formatsEcrInfo = new ArrayList<>();
		// A new element list is created for every line, so no two LineFormat objects are handed
		// the same list instance.
		List<TextElement> elementsEcrInfo = new ArrayList<>();
		// Labels use the pattern "%s: ", so the colon and trailing space follow the translated
		// text and the RIGHT-aligned field value comes after it on the same line.
		elementsEcrInfo.add(new TextElement(CustomReceiptFormatter.TranslatedText.ATTENDANT_ID, "%s: ", TextAlignment.LEFT));
		elementsEcrInfo.add(new TextElement(CustomReceiptFormatter.TextType.USER_ID, TextAlignment.RIGHT));
		// The three ECR lines (attendant, ECR ID, ECR sequence counter) each carry
		// Condition.ECR_INFO, so they are all controlled by that one condition.
		formatsEcrInfo.add(new LineFormat(Condition.ECR_INFO, elementsEcrInfo));
		// ECR_ID
		elementsEcrInfo = new ArrayList<>();
		elementsEcrInfo.add(new TextElement(CustomReceiptFormatter.TranslatedText.ECR_ID, "%s: ", TextAlignment.LEFT));
		elementsEcrInfo.add(new TextElement(CustomReceiptFormatter.TextType.POS_ID, TextAlignment.RIGHT));
		formatsEcrInfo.add(new LineFormat(Condition.ECR_INFO, elementsEcrInfo));
		// ECR_SEQ_CNT
		elementsEcrInfo = new ArrayList<>();
		elementsEcrInfo.add(new TextElement(CustomReceiptFormatter.TranslatedText.ECR_SEQ, "%s: ", TextAlignment.LEFT));
		elementsEcrInfo
				.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_ECR_SEQ_CNT, TextAlignment.RIGHT));
		formatsEcrInfo.add(new LineFormat(Condition.ECR_INFO, elementsEcrInfo));
		// partial Approval
		formatsEcrInfo.add(new LineFormat(Condition.PARTIAL_APPROVAL));
		// The partial approval notice uses a bare "%s" with CENTER alignment and follows an
		// element-less PARTIAL_APPROVAL line, so both belong to the same condition.
		elementsEcrInfo = new ArrayList<>();
		elementsEcrInfo.add(new TextElement(CustomReceiptFormatter.TranslatedText.PARTIAL_APPROVAL, "%s", TextAlignment.CENTER));
		formatsEcrInfo.add(new LineFormat(Condition.PARTIAL_APPROVAL, elementsEcrInfo));
		// Timestamp
		List<LineFormat> formatsTimestamp = new ArrayList<>();
		// Date and time share one line, with the date LEFT-aligned and the time RIGHT-aligned.
		List<TextElement> elementsTimestamp = new ArrayList<>();
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT));
		// The timestamp block's lines have no condition, except the reversal line below.
		formatsTimestamp.add(new LineFormat(elementsTimestamp));
		// TRM_ID
		elementsTimestamp = new ArrayList<>();
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TranslatedText.TRM_ID, "%s: ", TextAlignment.LEFT));
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_TRM_ID, TextAlignment.RIGHT));
		formatsTimestamp.add(new LineFormat(elementsTimestamp));
		// ACT_ID
		elementsTimestamp = new ArrayList<>();
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TranslatedText.ACT_ID, "%s: ", TextAlignment.LEFT));
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_ACT_ID, TextAlignment.RIGHT));
		formatsTimestamp.add(new LineFormat(elementsTimestamp));
		// AID
		elementsTimestamp = new ArrayList<>();
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TranslatedText.AID, "%s: ", TextAlignment.LEFT));
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_AID, TextAlignment.RIGHT));
		formatsTimestamp.add(new LineFormat(elementsTimestamp));
		// TRX_SEQ_CNT
		elementsTimestamp = new ArrayList<>();
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TranslatedText.TRX_SEQ_CNT, "%s: ", TextAlignment.LEFT));
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
		formatsTimestamp.add(new LineFormat(elementsTimestamp));
		// REV original Trx Seq Cnt
		elementsTimestamp = new ArrayList<>();
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TranslatedText.REV_SEQ_COUNTER, "%s: ", TextAlignment.LEFT));
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_ORIGINAL_TRANS_SEQ, TextAlignment.RIGHT));
		// Only this line in the timestamp block is conditional: the original transaction sequence
		// counter is tied to Condition.IS_REVERSAL.
		formatsTimestamp.add(new LineFormat(Condition.IS_REVERSAL, elementsTimestamp));
		// TRX_REF_NUM
		elementsTimestamp = new ArrayList<>();
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TranslatedText.TRX_REF_NO, "%s: ", TextAlignment.LEFT));
		elementsTimestamp
				.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_TRX_REF_NUM, TextAlignment.RIGHT));
		formatsTimestamp.add(new LineFormat(elementsTimestamp));
		// AuthCode
		elementsTimestamp = new ArrayList<>();
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TranslatedText.AUTH_CODE, "%s: ", TextAlignment.LEFT));
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_AUTH_CODE, TextAlignment.RIGHT));
		formatsTimestamp.add(new LineFormat(elementsTimestamp));
		// AcqId
		elementsTimestamp = new ArrayList<>();
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TranslatedText.ACQ_ID, "%s: ", TextAlignment.LEFT));
		elementsTimestamp.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_ACQ_ID, TextAlignment.RIGHT));
		formatsTimestamp.add(new LineFormat(elementsTimestamp));

		// DCC
		List<LineFormat> formatsDCC = new ArrayList<>();
		// The DCC block starts with an element-less line under Condition.DCC, and every later line
		// in the block carries the same condition.
		formatsDCC.add(new LineFormat(Condition.DCC));
		// Transaction Currency
		List<TextElement> elementsDCC = new ArrayList<>();
		// The transaction currency line holds only its label; the currency code and DCC amount
		// follow on the next line.
		elementsDCC.add(new TextElement(CustomReceiptFormatter.TranslatedText.TRX_CURR, "%s: ", TextAlignment.LEFT));
		formatsDCC.add(new LineFormat(Condition.DCC, elementsDCC));
		// Amount DCC
		elementsDCC = new ArrayList<>();
		elementsDCC.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY_DCC, TextAlignment.LEFT));
		elementsDCC.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT_DCC, TextAlignment.RIGHT));
		formatsDCC.add(new LineFormat(Condition.DCC, elementsDCC));
		// Dashed Line
		elementsDCC = new ArrayList<>();
		elementsDCC.add(new TextElement(CustomReceiptFormatter.TextType.DASHED_LINE, TextAlignment.LEFT));
		formatsDCC.add(new LineFormat(Condition.DCC, elementsDCC));
		// Local Currency
		elementsDCC = new ArrayList<>();
		// The local currency and rate labels use "%s:" with no trailing space, unlike the "%s: "
		// used elsewhere.
		elementsDCC.add(new TextElement(CustomReceiptFormatter.TranslatedText.LOCAL_CURR, "%s:", TextAlignment.LEFT));
		elementsDCC.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
		formatsDCC.add(new LineFormat(Condition.DCC, elementsDCC));
		// Rate
		elementsDCC = new ArrayList<>();
		// The rate line joins six elements in order. Taking X as the DCC currency, Y as the
		// transaction currency and r as the rate, it reads label, then "X 1 = Y r". The literal "
		// 1 = " and " " strings separate the fields, and all but the label are RIGHT-aligned.
		elementsDCC.add(new TextElement(CustomReceiptFormatter.TranslatedText.RATE, "%s:", TextAlignment.LEFT));
		elementsDCC.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY_DCC, TextAlignment.RIGHT));
		elementsDCC.add(new TextElement(" 1 = ", TextAlignment.RIGHT));
		elementsDCC.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, TextAlignment.RIGHT));
		elementsDCC.add(new TextElement(" ", TextAlignment.RIGHT));
		elementsDCC.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_RATE_DCC, TextAlignment.RIGHT));
		formatsDCC.add(new LineFormat(Condition.DCC, elementsDCC));
		// A second element-less DCC line sits between the rate and the disclaimer.
		formatsDCC.add(new LineFormat(Condition.DCC));
		// DCC Disclaimer
		elementsDCC = new ArrayList<>();
		// The DCC disclaimer is a field value, not a translated label, and it is centred.
		elementsDCC.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_DCC_DISCLAIMER, TextAlignment.CENTER));
		formatsDCC.add(new LineFormat(Condition.DCC, elementsDCC));

		// Installment
		List<LineFormat> formatInstallment = new ArrayList<>();
		// Installment lines all carry Condition.INSTALLMENT. This block is added only to the
		// cardholder receipt.
		formatInstallment.add(new LineFormat(Condition.INSTALLMENT));
		List<TextElement> elementsInstallment = new ArrayList<>();
		elementsInstallment.add(new TextElement(CustomReceiptFormatter.TranslatedText.INSTALLMENT_PAYMENT, "%s", TextAlignment.LEFT));
		formatInstallment.add(new LineFormat(Condition.INSTALLMENT, elementsInstallment));
		formatInstallment.add(new LineFormat(Condition.INSTALLMENT));
		elementsInstallment = new ArrayList<>();
		// The installment count line pairs the NO_INSTALLMENTS label ("%s:") with
		// FIELD_NUMBER_OF_INSTALLMENTS on the right.
		elementsInstallment.add(new TextElement(CustomReceiptFormatter.TranslatedText.NO_INSTALLMENTS, "%s:", TextAlignment.LEFT));
		elementsInstallment.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_NUMBER_OF_INSTALLMENTS, TextAlignment.RIGHT));
		formatInstallment.add(new LineFormat(Condition.INSTALLMENT, elementsInstallment));
		elementsInstallment = new ArrayList<>();
		elementsInstallment.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_INSTALLMENT_DISCLAIMER, TextAlignment.LEFT));
		formatInstallment.add(new LineFormat(Condition.INSTALLMENT, elementsInstallment));

		// Footer
		List<LineFormat> formatFooter = new ArrayList<>();
		// The footer block opens with an element-less FOOTER line, and both receipts add one more
		// such line before this block.
		formatFooter.add(new LineFormat(Condition.FOOTER));
		List<TextElement> elementsFooter = new ArrayList<>();
		elementsFooter.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_DISCLAIMER, TextAlignment.CENTER));
		formatFooter.add(new LineFormat(Condition.FOOTER, elementsFooter));

		// Amount
		List<LineFormat> formatsAmount = new ArrayList<>();
		// An unconditioned element-less LineFormat opens the amount block.
		formatsAmount.add(new LineFormat());
		// Amount EFT
		List<TextElement> elementsAmount = new ArrayList<>();
		// Each amount line is built from four elements: label with "%s ", the currency field, a
		// literal ":", then the amount RIGHT-aligned. The result reads as label, currency, colon,
		// amount.
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TranslatedText.AMOUNT_EFT, "%s ", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		elementsAmount.add(new TextElement(":", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT_OF_GOODS, TextAlignment.RIGHT));
		// Goods, cashback, tip and surcharge all use HAS_VALUES_NO_INVALID_FIELD, and differ only
		// in the amount field they show.
		formatsAmount.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, elementsAmount));
		// Amount Cashback
		elementsAmount = new ArrayList<>();
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TranslatedText.AMOUNT_CASHBACK, "%s ", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		elementsAmount.add(new TextElement(":", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT_OTHER, TextAlignment.RIGHT));
		formatsAmount.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, elementsAmount));
		// Amount Tip
		elementsAmount = new ArrayList<>();
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TranslatedText.AMOUNT_TIP, "%s ", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		elementsAmount.add(new TextElement(":", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT_TIP, TextAlignment.RIGHT));
		formatsAmount.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, elementsAmount));
		// Amount Surcharge
		elementsAmount = new ArrayList<>();
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TranslatedText.SURCHARGE_AMOUNT, "%s ", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		elementsAmount.add(new TextElement(":", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_SURCHARGE_AMOUNT, TextAlignment.RIGHT));
		formatsAmount.add(new LineFormat(Condition.HAS_VALUES_NO_INVALID_FIELD, elementsAmount));
		// An element-less HAS_ADDITIONAL_AMOUNTS line separates the itemised amounts from the
		// total.
		formatsAmount.add(new LineFormat(Condition.HAS_ADDITIONAL_AMOUNTS));
		// Amount Total EFT
		elementsAmount = new ArrayList<>();
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TranslatedText.TOTAL_EFT, "%s ", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		elementsAmount.add(new TextElement(":", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
		// The total line shows FIELD_AMOUNT under NO_PARTIAL_APPROVAL. Under PARTIAL_APPROVAL the
		// same field appears instead on the APPROVED line below.
		formatsAmount.add(new LineFormat(Condition.NO_PARTIAL_APPROVAL, elementsAmount));

		// Partial Approval
		// Amount Total
		elementsAmount = new ArrayList<>();
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TranslatedText.AMOUNT_TOTAL, "%s ", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		elementsAmount.add(new TextElement(":", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT_TOTAL, TextAlignment.RIGHT));
		// Partial approval shows three amounts: requested total (FIELD_AMOUNT_TOTAL), approved
		// (FIELD_AMOUNT) and due (FIELD_AMOUNT_DUE).
		formatsAmount.add(new LineFormat(Condition.PARTIAL_APPROVAL, elementsAmount));
		elementsAmount = new ArrayList<>();
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TranslatedText.APPROVED, "%s ", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		elementsAmount.add(new TextElement(":", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
		formatsAmount.add(new LineFormat(Condition.PARTIAL_APPROVAL, elementsAmount));
		// An element-less PARTIAL_APPROVAL line separates the approved amount from the amount due.
		formatsAmount.add(new LineFormat(Condition.PARTIAL_APPROVAL));
		elementsAmount = new ArrayList<>();
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TranslatedText.AMOUNT_DUE, "%s ", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		elementsAmount.add(new TextElement(":", TextAlignment.LEFT));
		elementsAmount.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT_DUE, TextAlignment.RIGHT));
		formatsAmount.add(new LineFormat(Condition.PARTIAL_APPROVAL, elementsAmount));

		// Merchant Modus
		// Header
		List<LineFormat> formatsMerchant = new ArrayList<>();
		// The merchant receipt starts with an element-less HEADER line, followed by the shared ECR
		// info block.
		formatsMerchant.add(new LineFormat(Condition.HEADER));

		// ECR Info
		formatsMerchant.addAll(formatsEcrInfo);
		// An unconditioned element-less line follows the ECR block.
		formatsMerchant.add(new LineFormat());

		// Transaction Type and Brand-Name
		List<TextElement> elementsMerchant = new ArrayList<>();
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TextType.TRANSACTION_TYPE,
				TextAlignment.LEFT));
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_TENDER_OR_BRAND_NAME,
				TextAlignment.RIGHT));
		formatsMerchant.add(new LineFormat(elementsMerchant));

		// Product
		elementsMerchant = new ArrayList<>();
		// On the merchant copy the product type has a translated label; the cardholder copy shows
		// the bare field.
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TranslatedText.PRODUCT, "%s: ", TextAlignment.LEFT));
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_PRODUCT_TYPE,
				TextAlignment.LEFT));
		formatsMerchant.add(new LineFormat(elementsMerchant));

		// CardNumber
		elementsMerchant = new ArrayList<>();
		// The merchant copy uses FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, and the cardholder copy
		// uses FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER.
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT,
				TextAlignment.LEFT));
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_POS_ENTRY_MODE,
				TextAlignment.RIGHT));
		formatsMerchant.add(new LineFormat(elementsMerchant));

		// Account Type
		elementsMerchant = new ArrayList<>();
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TranslatedText.ACCOUNT_TYPE, "%s: ", TextAlignment.LEFT));
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_ACCOUNT_TYPE,
				TextAlignment.RIGHT));
		formatsMerchant.add(new LineFormat(elementsMerchant));

		// ED
		elementsMerchant = new ArrayList<>();
		// Only the merchant copy has the expiry date line.
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TranslatedText.EXPIRATION_DATE, "%s: ", TextAlignment.LEFT));
		elementsMerchant
				.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_EXPIRY_DATE, TextAlignment.RIGHT));
		formatsMerchant.add(new LineFormat(elementsMerchant));
		formatsMerchant.add(new LineFormat());

		// The timestamp and ID block comes after the card details and before the amounts on both
		// receipts.
		formatsMerchant.addAll(formatsTimestamp);

		// CardNumber Encrypted
		elementsMerchant = new ArrayList<>();
		// The encrypted card number line appears only on the merchant copy, followed by two index
		// fields joined by a literal "/".
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_NUMBER_ENC,
				TextAlignment.LEFT));
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_KEY_PAN_RECEIPT_INDEX,
				TextAlignment.RIGHT));
		elementsMerchant.add(new TextElement("/", TextAlignment.RIGHT));
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_PAN_RECEIPT_DOL_INDEX,
				TextAlignment.RIGHT));
		formatsMerchant.add(new LineFormat(elementsMerchant));

		// The amounts are placed here, between the encrypted card number line and the host
		// merchant text.
		formatsMerchant.addAll(formatsAmount);
		// HostMerchantText
		elementsMerchant = new ArrayList<>();
		// Free host text for the merchant; the cardholder copy uses FIELD_HOST_CARDHOLDER_TEXT at
		// the matching position.
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_HOST_MERCHANT_TEXT,
				TextAlignment.LEFT));
		formatsMerchant.add(new LineFormat(elementsMerchant));

		//DCC
		formatsMerchant.addAll(formatsDCC);

		// Signature
		formatsMerchant.add(new LineFormat(Condition.SIGNATURE));
		// Two element-less SIGNATURE lines come before the dashed line, and every line of the
		// signature area carries that condition.
		formatsMerchant.add(new LineFormat(Condition.SIGNATURE));
		// Dashed Line
		elementsMerchant = new ArrayList<>();
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TextType.DASHED_LINE, TextAlignment.LEFT));
		formatsMerchant.add(new LineFormat(Condition.SIGNATURE, elementsMerchant));
		elementsMerchant = new ArrayList<>();
		// The caption "Signature" is a literal string, not a TranslatedText, so it does not go
		// through the translated-label path used by the labels.
		elementsMerchant.add(new TextElement("Signature", TextAlignment.LEFT));
		formatsMerchant.add(new LineFormat(Condition.SIGNATURE, elementsMerchant));
		// Footer
		formatsMerchant.add(new LineFormat(Condition.FOOTER));
		// An extra FOOTER line plus the footer block's own leading FOOTER line gives two
		// element-less FOOTER lines before the disclaimer.
		formatsMerchant.addAll(formatFooter);

		// Set Merchant Receipt
		setLineFormatsMerchant(formatsMerchant);

		// Cardholder
		List<LineFormat> formatsCardholder = new ArrayList<>();
		// The cardholder receipt reuses the merchant order of header, ECR info, card data,
		// timestamp, amounts, host text, DCC, signature and footer. It adds a centred title and
		// the installment block.
		formatsCardholder.add(new LineFormat(Condition.HEADER));
		List<TextElement> elementsCardholder;
		elementsCardholder = new ArrayList<>();
		// The title is the translated CARDHOLDER text framed by "*** %s ***" and centred.
		elementsCardholder.add(new TextElement(CustomReceiptFormatter.TranslatedText.CARDHOLDER, "*** %s ***", TextAlignment.CENTER));
		formatsCardholder.add(new LineFormat(elementsCardholder));
		formatsCardholder.add(new LineFormat());
		// Both receipts get the same ECR info LineFormat objects, not separate copies.
		formatsCardholder.addAll(formatsEcrInfo);
		formatsCardholder.add(new LineFormat());
		elementsCardholder = new ArrayList<>();
		elementsCardholder.add(new TextElement(CustomReceiptFormatter.TextType.TRANSACTION_TYPE,
				TextAlignment.LEFT));
		elementsCardholder.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_TENDER_OR_BRAND_NAME,
				TextAlignment.RIGHT));
		formatsCardholder.add(new LineFormat(elementsCardholder));
		elementsCardholder = new ArrayList<>();
		elementsCardholder.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_PRODUCT_TYPE,
				TextAlignment.LEFT));
		formatsCardholder.add(new LineFormat(elementsCardholder));
		elementsCardholder = new ArrayList<>();
		elementsCardholder.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER,
				TextAlignment.LEFT));
		formatsCardholder.add(new LineFormat(elementsCardholder));
		// Account Type
		elementsMerchant = new ArrayList<>();
		// This reuses the elementsMerchant variable, but with a new list, so the merchant
		// receipt's account type line is not affected.
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TranslatedText.ACCOUNT_TYPE, "%s: ", TextAlignment.LEFT));
		elementsMerchant.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_ACCOUNT_TYPE,
				TextAlignment.RIGHT));
		formatsCardholder.add(new LineFormat(elementsMerchant));

		formatsCardholder.add(new LineFormat());
		// The timestamp and amount blocks are added back to back here. The merchant copy has the
		// encrypted card number line between them.
		formatsCardholder.addAll(formatsTimestamp);

		formatsCardholder.addAll(formatsAmount);
		// HostCardHolderText
		elementsCardholder = new ArrayList<>();
		elementsCardholder.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_HOST_CARDHOLDER_TEXT,
				TextAlignment.LEFT));
		formatsCardholder.add(new LineFormat(elementsCardholder));
		formatsCardholder.addAll(formatsDCC);
		// The installment block comes after DCC and appears only on this receipt.
		formatsCardholder.addAll(formatInstallment);
		// Signature
		formatsCardholder.add(new LineFormat(Condition.SIGNATURE));
		formatsCardholder.add(new LineFormat(Condition.SIGNATURE));
		// Dashed Line
		elementsCardholder = new ArrayList<>();
		elementsCardholder.add(new TextElement(CustomReceiptFormatter.TextType.DASHED_LINE, TextAlignment.LEFT));
		formatsCardholder.add(new LineFormat(Condition.SIGNATURE, elementsCardholder));
		elementsCardholder = new ArrayList<>();
		// The cardholder copy's caption is the literal "Signature Merchant".
		elementsCardholder.add(new TextElement("Signature Merchant", TextAlignment.LEFT));
		formatsCardholder.add(new LineFormat(Condition.SIGNATURE, elementsCardholder));
		// Footer
		formatsCardholder.add(new LineFormat(Condition.FOOTER));
		// The footer is added the same way as on the merchant copy: an extra FOOTER line, then the
		// shared block.
		formatsCardholder.addAll(formatFooter);

		// Set Cardholder Receipt
		setLineFormatsCardholder(formatsCardholder);

		// Saldo Receipt
		List<LineFormat> formatsSaldo = new ArrayList<>();
		// The balance layout is an unconditioned element-less line followed by a single balance
		// line.
		formatsSaldo.add(new LineFormat());
		List<TextElement> elementsSaldo = new ArrayList<>();
		elementsSaldo.add(new TextElement(CustomReceiptFormatter.TranslatedText.SALDO, "%s ", TextAlignment.LEFT));
		elementsSaldo.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		// Unlike the amount lines, no literal ":" sits between the currency and
		// FIELD_AMOUNT_SALDO.
		elementsSaldo.add(new TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT_SALDO, TextAlignment.RIGHT));
		formatsSaldo.add(new LineFormat(elementsSaldo));
		// The balance layout is set last, after both receipt layouts have been handed to the base
		// class.
		setLineFormatsSaldo(formatsSaldo);
	}

}
