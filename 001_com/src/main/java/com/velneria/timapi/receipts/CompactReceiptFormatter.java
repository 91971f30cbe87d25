/*
 * Configures a receipt layout entirely inside its constructor by building three ordered lists of
 * LineFormat objects and handing each to a setter inherited from CustomReceiptFormatter: one for
 * the merchant copy, one for the cardholder copy, and one for the saldo section. Each LineFormat
 * is either empty, from the no-argument constructor, or built from a list of TextElement objects.
 * Each element holds either a fixed string or a TextType field, plus a LEFT or RIGHT alignment.
 * The class keeps no state of its own, so a new instance is fully configured once construction
 * returns.
 */
package com.velneria.timapi.receipts;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout is fixed in code; to change it, edit the lists below or call the inherited setters
 * again after construction.
 */
public class CompactReceiptFormatter extends CustomReceiptFormatter {

    /**
     * The merchant list ends up with 16 line formats, the cardholder list with 14 and the saldo
     * list with 2, each in the order of its add calls.
     */
    public CompactReceiptFormatter() {


      /*
       * Merchant
       */

        List<LineFormat> lineFormatsMerchant = new ArrayList<>();

        // A no-argument LineFormat carries no elements; it is used here as a spacer at the start
        // of the copy and between groups of lines.
        lineFormatsMerchant.add(new LineFormat());

        List<TextElement> numerator = new ArrayList<>();
        // The fixed label sits on the left, and the right-aligned fields are interleaved with
        // right-aligned "/" strings, so the right side reads as USER_ID/POS_ID/FIELD_ECR_SEQ_CNT
        // in the order added.
        numerator.add(new TextElement("Att-/ECR-Id/-Seq:", TextAlignment.LEFT));
        numerator.add(new TextElement(TextType.USER_ID, TextAlignment.RIGHT));
        numerator.add(new TextElement("/", TextAlignment.RIGHT));
        numerator.add(new TextElement(TextType.POS_ID, TextAlignment.RIGHT));
        numerator.add(new TextElement("/", TextAlignment.RIGHT));
        numerator.add(new TextElement(TextType.FIELD_ECR_SEQ_CNT, TextAlignment.RIGHT));
        lineFormatsMerchant.add(new LineFormat(numerator));

        // Fixed labels such as "EFT Ref-No: " and "AID: " include their own trailing space,
        // because the separation comes from the string itself.
        List<TextElement> trxRefNum = new ArrayList<>();
        trxRefNum.add(new TextElement("EFT Ref-No: ", TextAlignment.LEFT));
        trxRefNum.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
        lineFormatsMerchant.add(new LineFormat(trxRefNum));

        lineFormatsMerchant.add(new LineFormat());

        List<TextElement> trxTypeBrand = new ArrayList<>();
        trxTypeBrand.add(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT));
        trxTypeBrand.add(new TextElement(TextType.FIELD_BRAND_NAME, TextAlignment.RIGHT));
        lineFormatsMerchant.add(new LineFormat(trxTypeBrand));

        List<TextElement> cardNumber = new ArrayList<>();
        cardNumber.add(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, TextAlignment.LEFT));
        // Both the card number and FIELD_POS_ENTRY_MODE are left-aligned, so this literal space is
        // the only separator between them; the "EXP:" label and the expiry date form the
        // right-aligned part of the same line.
        cardNumber.add(new TextElement(" ", TextAlignment.LEFT));
        cardNumber.add(new TextElement(TextType.FIELD_POS_ENTRY_MODE, TextAlignment.LEFT));
        cardNumber.add(new TextElement("EXP:", TextAlignment.RIGHT));
        cardNumber.add(new TextElement(TextType.FIELD_CARD_EXPIRY_DATE, TextAlignment.RIGHT));
        lineFormatsMerchant.add(new LineFormat(cardNumber));

        lineFormatsMerchant.add(new LineFormat());

        List<TextElement> timeStamp = new ArrayList<>();
        timeStamp.add(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
        timeStamp.add(new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT));
        lineFormatsMerchant.add(new LineFormat(timeStamp));

        List<TextElement> trmId = new ArrayList<>();
        trmId.add(new TextElement("Trm-/Act-Id:", TextAlignment.LEFT));
        trmId.add(new TextElement(TextType.FIELD_TRM_ID, TextAlignment.RIGHT));
        trmId.add(new TextElement("/", TextAlignment.RIGHT));
        trmId.add(new TextElement(TextType.FIELD_ACT_ID, TextAlignment.RIGHT));
        lineFormatsMerchant.add(new LineFormat(trmId));

        List<TextElement> aid = new ArrayList<>();
        aid.add(new TextElement("AID: ", TextAlignment.LEFT));
        aid.add(new TextElement(TextType.FIELD_AID, TextAlignment.RIGHT));
        lineFormatsMerchant.add(new LineFormat(aid));

        // This line joins three fields, FIELD_TRX_SEQ_CNT, FIELD_TRX_REF_NUM and FIELD_AUTH_CODE,
        // with right-aligned slashes; the cardholder copy uses a shorter two-field variant.
        List<TextElement> seqRef = new ArrayList<>();
        seqRef.add(new TextElement("Seq/Ref/Aut:", TextAlignment.LEFT));
        seqRef.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
        seqRef.add(new TextElement("/", TextAlignment.RIGHT));
        seqRef.add(new TextElement(TextType.FIELD_TRX_REF_NUM, TextAlignment.RIGHT));
        seqRef.add(new TextElement("/", TextAlignment.RIGHT));
        seqRef.add(new TextElement(TextType.FIELD_AUTH_CODE, TextAlignment.RIGHT));
        lineFormatsMerchant.add(new LineFormat(seqRef));

        // This line, together with the AID line and the combined Trm-/Act-Id line, appears only in
        // the merchant list and has no counterpart in the cardholder list.
        List<TextElement> cardNumberEnc = new ArrayList<>();
        cardNumberEnc.add(new TextElement("EPF: ", TextAlignment.LEFT));
        cardNumberEnc.add(new TextElement(TextType.FIELD_CARD_NUMBER_ENC, TextAlignment.RIGHT));
        lineFormatsMerchant.add(new LineFormat(cardNumberEnc));

        lineFormatsMerchant.add(new LineFormat());

        // The currency is left-aligned directly after the "Total-EFT " label, while the amount is
        // aligned right.
        List<TextElement> langAmount = new ArrayList<>();
        langAmount.add(new TextElement("Total-EFT ", TextAlignment.LEFT));
        langAmount.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
        langAmount.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
        lineFormatsMerchant.add(new LineFormat(langAmount));

        // The two empty formats give the copy two blank lines after the total.
        lineFormatsMerchant.add(new LineFormat());
        lineFormatsMerchant.add(new LineFormat());

        // The list is passed only after every line has been added, so the setter receives the
        // complete 16-entry merchant layout.
        setLineFormatsMerchant(lineFormatsMerchant);


      /*
       * Cardholder
       */

        List<LineFormat> lineFormatsCardholder = new ArrayList<>();

        lineFormatsCardholder.add(new LineFormat());

        // Each line gets a newly built TextElement list with a "1" suffix instead of reusing the
        // merchant lists, so the two copies do not share list objects.
        List<TextElement> numerator1 = new ArrayList<>();
        numerator1.add(new TextElement("Att-/ECR-Id/-Seq:", TextAlignment.LEFT));
        numerator1.add(new TextElement(TextType.USER_ID, TextAlignment.RIGHT));
        numerator1.add(new TextElement("/", TextAlignment.RIGHT));
        numerator1.add(new TextElement(TextType.POS_ID, TextAlignment.RIGHT));
        numerator1.add(new TextElement("/", TextAlignment.RIGHT));
        numerator1.add(new TextElement(TextType.FIELD_ECR_SEQ_CNT, TextAlignment.RIGHT));
        lineFormatsCardholder.add(new LineFormat(numerator1));

        List<TextElement> trxRefNum1 = new ArrayList<>();
        trxRefNum1.add(new TextElement("EFT Ref-No: ", TextAlignment.LEFT));
        trxRefNum1.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
        lineFormatsCardholder.add(new LineFormat(trxRefNum1));

        lineFormatsCardholder.add(new LineFormat());

        List<TextElement> trxTypeBrand1 = new ArrayList<>();
        trxTypeBrand1.add(new TextElement(TextType.TRANSACTION_TYPE, TextAlignment.LEFT));
        trxTypeBrand1.add(new TextElement(TextType.FIELD_BRAND_NAME, TextAlignment.RIGHT));
        lineFormatsCardholder.add(new LineFormat(trxTypeBrand1));

        // Unlike the merchant line, this line holds only FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER,
        // with no entry mode and no expiry date.
        List<TextElement> cardNumber1 = new ArrayList<>();
        cardNumber1.add(new TextElement(TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, TextAlignment.LEFT));
        lineFormatsCardholder.add(new LineFormat(cardNumber1));

        lineFormatsCardholder.add(new LineFormat());

        List<TextElement> timeStamp1 = new ArrayList<>();
        timeStamp1.add(new TextElement(TextType.FIELD_TIME_STAMP_DATE, TextAlignment.LEFT));
        timeStamp1.add(new TextElement(TextType.FIELD_TIME_STAMP_TIME, TextAlignment.RIGHT));
        lineFormatsCardholder.add(new LineFormat(timeStamp1));

        // The cardholder copy shows only FIELD_TRM_ID here, labelled "Trm-Id: ", instead of the
        // merchant's combined terminal and FIELD_ACT_ID line.
        List<TextElement> trmId1 = new ArrayList<>();
        trmId1.add(new TextElement("Trm-Id: ", TextAlignment.LEFT));
        trmId1.add(new TextElement(TextType.FIELD_TRM_ID, TextAlignment.RIGHT));
        lineFormatsCardholder.add(new LineFormat(trmId1));

        // FIELD_TRX_REF_NUM is left out here, so this line has two fields and one slash instead of
        // three fields and two slashes.
        List<TextElement> seqRef1 = new ArrayList<>();
        seqRef1.add(new TextElement("Seq/Aut:", TextAlignment.LEFT));
        seqRef1.add(new TextElement(TextType.FIELD_TRX_SEQ_CNT, TextAlignment.RIGHT));
        seqRef1.add(new TextElement("/", TextAlignment.RIGHT));
        seqRef1.add(new TextElement(TextType.FIELD_AUTH_CODE, TextAlignment.RIGHT));
        lineFormatsCardholder.add(new LineFormat(seqRef1));

        lineFormatsCardholder.add(new LineFormat());

        List<TextElement> langAmount1 = new ArrayList<>();
        langAmount1.add(new TextElement("Total-EFT ", TextAlignment.LEFT));
        langAmount1.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
        langAmount1.add(new TextElement(TextType.FIELD_AMOUNT, TextAlignment.RIGHT));
        lineFormatsCardholder.add(new LineFormat(langAmount1));

        // These two trailing blank formats match the ending of the merchant list.
        lineFormatsCardholder.add(new LineFormat());
        lineFormatsCardholder.add(new LineFormat());

        // The cardholder list holds 14 entries, two fewer than the merchant list, because the AID
        // and "EPF: " lines are missing.
        setLineFormatsCardholder(lineFormatsCardholder);

      /*
       * Saldo
       */

        List<LineFormat> lineFormatsSaldo = new ArrayList<>();

        // The saldo list starts with one blank format and then holds a single amount line.
        lineFormatsSaldo.add(new LineFormat());

        List<TextElement> langAmount2 = new ArrayList<>();
        // This line follows the same pattern as the "Total-EFT " line, a fixed label and the
        // currency on the left, but reads FIELD_AMOUNT_SALDO instead of FIELD_AMOUNT.
        langAmount2.add(new TextElement("Saldo ", TextAlignment.LEFT));
        langAmount2.add(new TextElement(TextType.FIELD_CURRENCY, TextAlignment.LEFT));
        langAmount2.add(new TextElement(TextType.FIELD_AMOUNT_SALDO, TextAlignment.RIGHT));
        lineFormatsSaldo.add(new LineFormat(langAmount2));

        // This is the last of the three setter calls, so all three lists are set on the instance
        // before the constructor returns.
        setLineFormatsSaldo(lineFormatsSaldo);
    }
}
