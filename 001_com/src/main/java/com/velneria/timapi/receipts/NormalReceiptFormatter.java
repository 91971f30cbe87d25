/*
 * Builds the fixed layouts for three receipts in its constructor: a merchant copy, a cardholder
 * copy and a saldo receipt. Each layout is a list of LineFormat rows, and each row is built from
 * TextElement pieces. A piece is either a literal label or a TextType field, each with an
 * alignment, and some rows also carry a Condition. Each finished list goes to the matching setter
 * inherited from CustomReceiptFormatter, and those three calls are the only state the class sets
 * up.
 */
package com.velneria.timapi.receipts;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares no fields or methods of its own, so everything beyond the layouts set in the
 * constructor comes from CustomReceiptFormatter.
 */
public class NormalReceiptFormatter extends CustomReceiptFormatter
{

	/**
	 * Builds the three lists one after another and passes each to its setter only once it is
	 * complete. Before every row, textElements is pointed at a new ArrayList instead of being
	 * cleared, so each LineFormat gets its own element list that later rows do not touch.
	 */
	public NormalReceiptFormatter()
	{
		// Belegformat für den Händler-Beleg
		List<LineFormat> ePlus = new ArrayList<LineFormat>();
		// A LineFormat built without arguments is the form the cardholder list below labels as an
		// empty line. Such rows serve as spacers between groups of rows throughout all three
		// lists.
		ePlus.add(new LineFormat());

		// Linie 1
		List<TextElement> textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("Attendant-Id: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.USER_ID, TextAlignment.RIGHT));
		// Most rows follow this pattern: a left-aligned literal label paired with a right-aligned
		// field value.
		ePlus.add(new LineFormat(textElements));

		// Linie 2 (nur wenn ECR Info vorhanden)
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("ECR-Id: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.POS_ID, TextAlignment.RIGHT));
		// Passing a Condition as the first constructor argument attaches it to the row. Rows
		// without a condition use the one-argument constructor instead.
		ePlus.add(new LineFormat(Condition.ECR_INFO, textElements));

		// Linie 3 (nur wenn ECR Info vorhanden)
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("ECR-Seq: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_ECR_SEQ_CNT, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(Condition.ECR_INFO, textElements));

		// Linie 4 (nur wenn EFT Info vorhanden)
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("EFT Ref-No: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(Condition.EFT_INFO, textElements));

		ePlus.add(new LineFormat());

		// Transaktionstyp & Zahlungsnetz
		textElements = new ArrayList<TextElement>();
		// Both pieces in this row are fields, with no literal label: the transaction type on the
		// left and the brand name on the right.
		textElements.add(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_BRAND_NAME, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(textElements));

		textElements = new ArrayList<TextElement>();
		// On the merchant copy, the merchant-printable card number shares a row with the entry
		// mode. The cardholder copy instead prints the cardholder-printable number on a row of its
		// own.
		textElements.add(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_POS_ENTRY_MODE, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(textElements));


		// Beginn der Ablaufdatumslinie
		textElements = new ArrayList<TextElement>();
		// The expiration date row appears only in the merchant list.
		textElements.add(new TextElement("Expiration Date: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_CARD_EXPIRY_DATE, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(textElements));
		// Beleg: Ende der Ablaufdatumslinie
		ePlus.add(new LineFormat());
		// Zeitstempel
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(textElements));
		// Trm-Id:
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("Trm-Id: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_TRM_ID, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(textElements));
		// Act-Id: Acceptor-Id:
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("Act-Id: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_ACT_ID, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(textElements));
		// AID:
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("AID: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_AID, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(textElements));
		// Trx. Seq-Cnt:
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("Trx. Seq-Cnt: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(textElements));
		// Trx. Ref-No.: Rtr Nummer:
		textElements = new ArrayList<TextElement>();
		// The reference-number row using FIELD_TRX_REF_NUM exists only in the merchant list.
		textElements.add(new TextElement("Trx. Ref-No: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_TRX_REF_NUM, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(textElements));
		// Auth. Code: Autorisierungsnummer
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("Auth. Code: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_AUTH_CODE, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(textElements));
		// EPF:
		textElements = new ArrayList<TextElement>();
		// The EPF row with FIELD_CARD_NUMBER_ENC also exists only in the merchant list, and it is
		// the last data row before the total.
		textElements.add(new TextElement("EPF: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_CARD_NUMBER_ENC, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(textElements));
		ePlus.add(new LineFormat());
		textElements = new ArrayList<TextElement>();
		// The total row holds three elements. The literal and the currency are both left-aligned
		// and are added in that order, label first and currency second, while the amount is
		// right-aligned.
		textElements.add(new TextElement("Total-EFT ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
		ePlus.add(new LineFormat(textElements));
		// Two argument-less rows close the merchant list, just as two close the cardholder list.
		ePlus.add(new LineFormat());
        ePlus.add(new LineFormat());

		// Belegformat für den Kaufmann:
		setLineFormatsMerchant(ePlus);

		// Beginn der Cardholder-Belegformat Konstruktion:
		List<LineFormat> kunde = new ArrayList<LineFormat>();
		kunde.add(new LineFormat()); // Leerzeile
		textElements = new ArrayList<TextElement>();
		// Only the cardholder copy has a header row, which consists of a single centered literal.
		textElements.add(new TextElement("*** Cardholder receipt ***", TextAlignment.CENTER));
		kunde.add(new LineFormat(textElements));
		kunde.add(new LineFormat());
		// Attendant-Id:
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("Attendant-Id: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.USER_ID, TextAlignment.RIGHT));
		kunde.add(new LineFormat(textElements));
		// Erste zeile bei vorhanden sein einer ECR-Info
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("ECR-Id: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.POS_ID, TextAlignment.RIGHT));
		kunde.add(new LineFormat(Condition.ECR_INFO, textElements));
		// Zweite Zeile bei vorhanden sein einer ECR-Info
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("ECR-Seq: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_ECR_SEQ_CNT, TextAlignment.RIGHT));
		kunde.add(new LineFormat(Condition.ECR_INFO, textElements));
		// Erste Zeile bei vorhanden sein einer EFT-Info
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("EFT Ref-No: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
		kunde.add(new LineFormat(Condition.EFT_INFO, textElements));
		kunde.add(new LineFormat());
		// Transaktionstyp & Zahlungsnetz
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_BRAND_NAME, TextAlignment.RIGHT));
		kunde.add(new LineFormat(textElements));

		// Beginn der Kartennummer
		textElements = new ArrayList<TextElement>();
		// This row holds a single element, so it has no right-aligned value; the separate
		// entry-mode field of the merchant copy is not used here.
		textElements.add(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, TextAlignment.LEFT));
		kunde.add(new LineFormat(textElements));
		// Beleg: Ende der Kartennummer
		kunde.add(new LineFormat());
		// Zeitstempel
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT));
		kunde.add(new LineFormat(textElements));
		// Trm-Id:
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("Trm-Id: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_TRM_ID, TextAlignment.RIGHT));
		kunde.add(new LineFormat(textElements));
		// Act-Id: Acceptor-Id:
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("Act-Id: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_ACT_ID, TextAlignment.RIGHT));
		kunde.add(new LineFormat(textElements));
		// AID:
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("AID: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_AID, TextAlignment.RIGHT));
		kunde.add(new LineFormat(textElements));
		// Trx. Seq-Cnt:
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("Trx. Seq-Cnt: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
		kunde.add(new LineFormat(textElements));
		// Auth. Code: Autorisierungsnummer
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("Auth. Code: ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_AUTH_CODE, TextAlignment.RIGHT));
		kunde.add(new LineFormat(textElements));
		// After Auth. Code, the cardholder list goes straight to a spacer and the total. It has
		// none of the reference-number, EPF or expiration date rows that the merchant list has.
		kunde.add(new LineFormat());
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("Total-EFT ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
		kunde.add(new LineFormat(textElements));
		kunde.add(new LineFormat());
		kunde.add(new LineFormat());

		// Belegformat für den Karteninhaber
		setLineFormatsCardholder(kunde);


		// The saldo list is much shorter: one spacer row, then one row with a label, the currency
		// and FIELD_AMOUNT_SALDO. Unlike the other two lists, it has no conditional rows and no
		// trailing spacers.
		List<LineFormat> saldo = new ArrayList<LineFormat>();
		saldo.add(new LineFormat());
		textElements = new ArrayList<TextElement>();
		textElements.add(new TextElement("Saldo ", TextAlignment.LEFT));
		textElements.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
		// The balance uses FIELD_AMOUNT_SALDO rather than FIELD_AMOUNT, and it is right-aligned
		// like the totals on the other two receipts.
		textElements.add(new TextElement(TextType.FIELD_AMOUNT_SALDO, TextAlignment.RIGHT));
		saldo.add(new LineFormat(textElements));

		// Belegformat für den Saldo-Beleg
		setLineFormatsSaldo(saldo);
	}

}
