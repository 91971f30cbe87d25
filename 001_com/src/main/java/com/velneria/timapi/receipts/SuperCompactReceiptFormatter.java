/*
 * Builds a fixed receipt layout by filling three ordered lists of LineFormat entries, one each for
 * the merchant copy, the cardholder copy and a saldo block, and passing them to inherited setters.
 * Each content line is a list of TextElement values that mix literal strings with TextType fields,
 * each with a TextAlignment, in the order they are added. The merchant and cardholder layouts
 * share the same header, date and total lines. They differ in how much card and reference data
 * they carry. All work happens in the constructor, so a new instance is fully configured once
 * construction returns.
 */
package com.velneria.timapi.receipts;

import java.util.ArrayList;
import java.util.List;

/**
 * The class has no fields or methods of its own; everything is configured through the setters of
 * CustomReceiptFormatter.
 */
public class SuperCompactReceiptFormatter extends CustomReceiptFormatter {

    public SuperCompactReceiptFormatter() {
        // Entries are added in the order they should appear, so moving a block moves that line on
        // the receipt.
        List<LineFormat> merchant = new ArrayList<>();
        {
            // Added inside the header block but before the header line itself, so this
            // argument-less entry comes first, as the cardholder list's opening entry does.
            merchant.add(new LineFormat());
            List<TextElement> text = new ArrayList<>();
            text.add(new TextElement(TextType.USER_ID, TextAlignment.LEFT));
            text.add(new TextElement("/", TextAlignment.LEFT));
            text.add(new TextElement(TextType.POS_ID, TextAlignment.LEFT));
            text.add(new TextElement("/", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_ECR_SEQ_CNT, TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
            // Only the two header lines pass '*' as a second LineFormat argument; every other line
            // uses the single-argument form.
            merchant.add(new LineFormat(text, '*'));
        }
        merchant.add(new LineFormat());
        {
            List<TextElement> text = new ArrayList<>();
            text.add(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_BRAND_NAME, TextAlignment.RIGHT));
            merchant.add(new LineFormat(text));
        }
        {
            List<TextElement> text = new ArrayList<>();
            // The merchant copy uses the merchant-specific printable card number and adds POS
            // entry mode and expiry date to the same line, while the cardholder copy prints only
            // its own card-number field.
            text.add(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, TextAlignment.LEFT));
            text.add(new TextElement(" ", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_POS_ENTRY_MODE, TextAlignment.LEFT));
            text.add(new TextElement("EXP:", TextAlignment.RIGHT));
            text.add(new TextElement(TextType.FIELD_CARD_EXPIRY_DATE, TextAlignment.RIGHT));
            merchant.add(new LineFormat(text));
        }
        {
            List<TextElement> text = new ArrayList<>();
            text.add(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT));
            merchant.add(new LineFormat(text));
        }
        {
            List<TextElement> text = new ArrayList<>();
            // The reference line chains fields with literal "#", "/" and "*" separators; the
            // merchant version also carries AID, reference number and encrypted card number, which
            // the cardholder version leaves out.
            text.add(new TextElement("#", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_TRM_ID, TextAlignment.LEFT));
            text.add(new TextElement("/", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_ACT_ID, TextAlignment.LEFT));
            text.add(new TextElement("/", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_AID, TextAlignment.LEFT));
            text.add(new TextElement("*", TextAlignment.LEFT));
            // FIELD_TRX_SEQ_CNT also sits on the right of the header line, so it appears twice on
            // this copy.
            text.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.LEFT));
            text.add(new TextElement("*", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_TRX_REF_NUM, TextAlignment.LEFT));
            text.add(new TextElement("/", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_AUTH_CODE, TextAlignment.LEFT));
            text.add(new TextElement("/", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_CARD_NUMBER_ENC, TextAlignment.LEFT));
            text.add(new TextElement("#", TextAlignment.LEFT));
            merchant.add(new LineFormat(text));
        }
        // Only the merchant list has an argument-less entry between the reference line and the
        // total.
        merchant.add(new LineFormat());
        {
            List<TextElement> text = new ArrayList<>();
            // The label literal carries its own trailing space instead of a separate " " element,
            // unlike the card-number line.
            text.add(new TextElement("Total-EFT ", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
            merchant.add(new LineFormat(text));
        }

        // The two trailing argument-less entries end the merchant list; the saldo list has none.
        merchant.add(new LineFormat());
        merchant.add(new LineFormat());

        // The list is fully built before it is handed over and is not changed afterwards in this
        // constructor.
        setLineFormatsMerchant(merchant);

        // Same sequence as the merchant list, minus the extra entry before the total and with a
        // reduced card line and reference line.
        List<LineFormat> cardholder = new ArrayList<>();
        cardholder.add(new LineFormat());
        {
            List<TextElement> text = new ArrayList<>();
            text.add(new TextElement(TextType.USER_ID, TextAlignment.LEFT));
            text.add(new TextElement("/", TextAlignment.LEFT));
            text.add(new TextElement(TextType.POS_ID, TextAlignment.LEFT));
            text.add(new TextElement("/", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_ECR_SEQ_CNT, TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
            cardholder.add(new LineFormat(text, '*'));
        }
        cardholder.add(new LineFormat());
        {
            List<TextElement> text = new ArrayList<>();
            text.add(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_BRAND_NAME, TextAlignment.RIGHT));
            cardholder.add(new LineFormat(text));
        }
        {
            List<TextElement> text = new ArrayList<>();
            text.add(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, TextAlignment.LEFT));
            cardholder.add(new LineFormat(text));
        }
        {
            List<TextElement> text = new ArrayList<>();
            text.add(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT));
            cardholder.add(new LineFormat(text));
        }
        {
            List<TextElement> text = new ArrayList<>();
            // The cardholder reference line keeps only terminal ID, ACT ID, sequence counter and
            // auth code between the "#" markers.
            text.add(new TextElement("#", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_TRM_ID, TextAlignment.LEFT));
            text.add(new TextElement("/", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_ACT_ID, TextAlignment.LEFT));
            text.add(new TextElement("*", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.LEFT));
            text.add(new TextElement("*", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_AUTH_CODE, TextAlignment.LEFT));
            text.add(new TextElement("#", TextAlignment.LEFT));
            cardholder.add(new LineFormat(text));
        }
        {
            List<TextElement> text = new ArrayList<>();
            text.add(new TextElement("Total-EFT ", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
            cardholder.add(new LineFormat(text));
        }
        cardholder.add(new LineFormat());
        cardholder.add(new LineFormat());
        setLineFormatsCardholder(cardholder);

        // Two entries in all: one argument-less entry, then the saldo line.
        List<LineFormat> saldo = new ArrayList<>();
        saldo.add(new LineFormat());
        {
            List<TextElement> text = new ArrayList<>();
            // Same label-plus-currency pattern as the total lines, but the amount comes from
            // FIELD_AMOUNT_SALDO rather than FIELD_AMOUNT.
            text.add(new TextElement("Saldo ", TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
            text.add(new TextElement(TextType.FIELD_AMOUNT_SALDO, TextAlignment.RIGHT));
            saldo.add(new LineFormat(text));
        }
        setLineFormatsSaldo(saldo);
    }
}
