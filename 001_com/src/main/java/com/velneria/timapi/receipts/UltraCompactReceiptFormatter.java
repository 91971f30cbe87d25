/*
 * Builds three fixed receipt layouts (merchant, cardholder and saldo) entirely in the constructor
 * and passes each to the parent CustomReceiptFormatter through setLineFormatsMerchant,
 * setLineFormatsCardholder and setLineFormatsSaldo. Each layout is a list of LineFormat rows, and
 * each row is a list of TextElement pieces. A piece is either a literal string or a TextType field
 * tag, and each carries a LEFT or RIGHT alignment. The merchant and cardholder layouts share the
 * same row sequence but differ in the long '#'-bracketed detail row, where the merchant copy
 * carries more card and reference fields. The class declares no fields of its own, so everything
 * it builds is held only through the three setters.
 */
package com.velneria.timapi.receipts;

import java.util.ArrayList;
import java.util.List;

/**
 * The Ultra Compact CustomReceiptFormatter formats the Transaction Result Data in a very compact way.
 */
public class UltraCompactReceiptFormatter extends CustomReceiptFormatter {

  /**
   * Instantiates a new ultra compact receipt formatter.
   */
  public UltraCompactReceiptFormatter() {
    // Both locals get a fresh ArrayList for every row and every layout instead of being cleared.
    // If a LineFormat or setter keeps the list it is given, that list then holds only the elements
    // added before it was handed over.
    List<CustomReceiptFormatter.LineFormat> lineFormats;
    List<CustomReceiptFormatter.TextElement> lineElements;
    // Receipt for Merchant
    // empty line
    lineFormats = new ArrayList<>();
    // The no-argument LineFormat serves as a blank row. The merchant layout ends up with seven
    // rows: this blank, four content rows and two trailing blanks.
    lineFormats.add(new CustomReceiptFormatter.LineFormat());
    // USER-ID/POS-ID/ECR-SEQ ... TRX-SEQ, padded with '*'
    lineElements = new ArrayList<>();
    // Literal "/" pieces sit between the field tags. With hypothetical values user 1, POS 2 and
    // ECR count 3, the left run reads 1/2/3. Only the final transaction counter is RIGHT-aligned,
    // and that alignment is what sets it apart from the left run shown as "..." above.
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.USER_ID, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.POS_ID, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_ECR_SEQ_CNT, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TRX_SEQ_CNT, CustomReceiptFormatter.TextAlignment.RIGHT));
    // The second argument '*' is the padding character named above. The other content rows use the
    // one-argument constructor, so they get whatever padding LineFormat uses by default.
    lineFormats.add(new CustomReceiptFormatter.LineFormat(lineElements, '*'));
    // TRANSACTION TYPE ... BRAND NAME
    lineElements = new ArrayList<>();
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.TRANSACTION_TYPE, CustomReceiptFormatter.TextAlignment.LEFT));
    // Type is left and brand right, following the same two-sided pattern as the row above but
    // without the '*' padding argument.
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_BRAND_NAME, CustomReceiptFormatter.TextAlignment.RIGHT));
    lineFormats.add(new CustomReceiptFormatter.LineFormat(lineElements));
    // #CARD-NO/POS ENTRY MODE/EXP/DATE/TIME/TRM-ID/ACT-ID/AID*TRX-SEQ*TRX-REF/AUTHC/CARD-NO-ENC#
    lineElements = new ArrayList<>();
    // This row has 25 pieces and no RIGHT alignment, so it forms one continuous left-aligned run
    // opened and closed by '#'. Fields are separated by '/', except that the transaction counter
    // is set off by '*' on both sides.
    lineElements.add(new CustomReceiptFormatter.TextElement("#", CustomReceiptFormatter.TextAlignment.LEFT));
    // This is the merchant variant of the printable card number. The cardholder layout puts
    // FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER at the same position, so the two receipts can render
    // the number differently.
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_POS_ENTRY_MODE, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_EXPIRY_DATE, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_DATE, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_TIME, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TRM_ID, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_ACT_ID, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_AID, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("*", CustomReceiptFormatter.TextAlignment.LEFT));
    // FIELD_TRX_SEQ_CNT is used a second time here, after its right-aligned copy in the identity
    // row, so the counter appears twice on this receipt.
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TRX_SEQ_CNT, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("*", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TRX_REF_NUM, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_AUTH_CODE, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    // FIELD_CARD_NUMBER_ENC, FIELD_TRX_REF_NUM, FIELD_POS_ENTRY_MODE, FIELD_CARD_EXPIRY_DATE and
    // FIELD_AID appear only in the merchant layout. Editing or removing any of them changes the
    // merchant copy alone.
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_NUMBER_ENC, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("#", CustomReceiptFormatter.TextAlignment.LEFT));
    lineFormats.add(new CustomReceiptFormatter.LineFormat(lineElements));
    // Total-EFT CURRENCY ... AMOUNT
    lineElements = new ArrayList<>();
    // The trailing space in the literal matters because the currency piece follows with no
    // separator. If the currency field yields EUR, the left part reads "Total-EFT EUR". Without
    // the space it would read "Total-EFTEUR".
    lineElements.add(new CustomReceiptFormatter.TextElement("Total-EFT ", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, CustomReceiptFormatter.TextAlignment.LEFT));
    // The amount is the only RIGHT piece in this row, so it stands apart from the "Total-EFT" and
    // currency run.
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT, CustomReceiptFormatter.TextAlignment.RIGHT));
    lineFormats.add(new CustomReceiptFormatter.LineFormat(lineElements));
    // two empty lines
    lineFormats.add(new CustomReceiptFormatter.LineFormat());
    // These two closing blank rows exist in the merchant and cardholder layouts only. The saldo
    // layout below ends right after its single content row.
    lineFormats.add(new CustomReceiptFormatter.LineFormat());
    // Set the Merchant Receipt Format
    setLineFormatsMerchant(lineFormats);

    // Receipt for Cardholder
    // empty line
    lineFormats = new ArrayList<>();
    // A new list is needed here. Reusing the merchant list would append cardholder rows to the
    // list already given to setLineFormatsMerchant if that setter keeps the reference.
    lineFormats.add(new CustomReceiptFormatter.LineFormat());
    // USER-ID/POS-ID/ECR-SEQ ... TRX-SEQ, padded with '*'
    lineElements = new ArrayList<>();
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.USER_ID, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.POS_ID, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_ECR_SEQ_CNT, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TRX_SEQ_CNT, CustomReceiptFormatter.TextAlignment.RIGHT));
    // This identity row matches the merchant one piece for piece. Change both together if the two
    // receipts should keep identical headers.
    lineFormats.add(new CustomReceiptFormatter.LineFormat(lineElements, '*'));
    // TRANSACTION TYPE ... BRAND NAME
    lineElements = new ArrayList<>();
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.TRANSACTION_TYPE, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_BRAND_NAME, CustomReceiptFormatter.TextAlignment.RIGHT));
    lineFormats.add(new CustomReceiptFormatter.LineFormat(lineElements));
    // #CARD-NO/DATE/TIME/TRM-ID/ACT-ID*TRX-SEQ*AUTHC#
    lineElements = new ArrayList<>();
    lineElements.add(new CustomReceiptFormatter.TextElement("#", CustomReceiptFormatter.TextAlignment.LEFT));
    // The cardholder detail row has 15 pieces instead of 25. It drops entry mode, expiry date,
    // AID, reference number and the encrypted card number, and it keeps the '#' brackets and the
    // '*'-framed counter.
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_DATE, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TIME_STAMP_TIME, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TRM_ID, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("/", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_ACT_ID, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("*", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_TRX_SEQ_CNT, CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement("*", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_AUTH_CODE, CustomReceiptFormatter.TextAlignment.LEFT));
    // The closing '#' mirrors the opening one. The row again has no RIGHT piece, so it is laid out
    // as a single left run.
    lineElements.add(new CustomReceiptFormatter.TextElement("#", CustomReceiptFormatter.TextAlignment.LEFT));
    lineFormats.add(new CustomReceiptFormatter.LineFormat(lineElements));
    // Total-EFT CURRENCY ... AMOUNT
    lineElements = new ArrayList<>();
    lineElements.add(new CustomReceiptFormatter.TextElement("Total-EFT ", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, CustomReceiptFormatter.TextAlignment.LEFT));
    // The total row is the same as the merchant's, including the space after "Total-EFT" that
    // keeps it apart from the currency.
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT, CustomReceiptFormatter.TextAlignment.RIGHT));
    lineFormats.add(new CustomReceiptFormatter.LineFormat(lineElements));
    // two empty lines
    lineFormats.add(new CustomReceiptFormatter.LineFormat());
    // After this setter the same local is reassigned once more, so each of the three setters
    // receives its own list.
    lineFormats.add(new CustomReceiptFormatter.LineFormat());
    // Set the Cardholder Receipt Format
    setLineFormatsCardholder(lineFormats);

    // Receipt for Saldo
    // empty line
    lineFormats = new ArrayList<>();
    // The saldo layout has only two rows: this blank and the balance line. It has no identity,
    // type or detail rows.
    lineFormats.add(new CustomReceiptFormatter.LineFormat());
    // Saldo CURRENCY ... SALDO AMOUNT
    lineElements = new ArrayList<>();
    lineElements.add(new CustomReceiptFormatter.TextElement("Saldo ", CustomReceiptFormatter.TextAlignment.LEFT));
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_CURRENCY, CustomReceiptFormatter.TextAlignment.LEFT));
    // FIELD_AMOUNT_SALDO takes the place of FIELD_AMOUNT, while the currency piece and the spaced
    // literal follow the same pattern as the total row. If the currency field yields EUR, the left
    // part reads "Saldo EUR".
    lineElements.add(new CustomReceiptFormatter.TextElement(CustomReceiptFormatter.TextType.FIELD_AMOUNT_SALDO, CustomReceiptFormatter.TextAlignment.RIGHT));
    lineFormats.add(new CustomReceiptFormatter.LineFormat(lineElements));
    // Set the Saldo Receipt Format
    setLineFormatsSaldo(lineFormats);
  }
}
