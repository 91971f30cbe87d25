package com.velneria.timapi.receipts;

import com.velneria.timapi.ConfigData;
import com.velneria.timapi.PrintOption;
import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.PrintFlag;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.internal.InternalTranslations;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CustomReceiptFormatter allows the highly customizable textual formatting of receipts based on patterns consisting of
 * items as specified by the TIM API.
 *
 * Complete customization is possible via creating patterns where every aligned text element can either be a text
 * literal or a printable field from the ReceiptItems.
 * In addition there is a set of conditions to select the lines, where a line is only printed if its conditions are
 * met.
 */
public class CustomReceiptFormatter implements ReceiptFormatter {
    /**
     * TextType describes an element of a line, which is internally aligned.
     */
    public enum TextType {
        /**
         * A literal text that may contain formatting strings, see TranslatedText.
         * Default is empty string.
         */
        TEXT,

        /**
         * Prints User ID.
         */
        USER_ID,

        /**
         * Prints POS ID.
         */
        POS_ID,

        /**
         * Prints the transaction type.
         */
        TRANSACTION_TYPE,

        /**
         * Prints a line of underscores over the full print width.
         */
        DASHED_LINE,

        /**
         * Prints all configured lines defined through ConfigData.
         */
        RECEIPT_HEADER,

        /**
         * Cardholder verification method; produces no text.
         */
        CVM,

        /**
         * Prints ACT ID.
         */
        FIELD_ACT_ID,

        /**
         * Prints Account period.
         */
        FIELD_ACC_PER,

        /**
         * Prints ACQ ID.
         */
        FIELD_ACQ_ID,

        /**
         * Prints AID.
         */
        FIELD_AID,

        /**
         * Prints amount (uses exponent, but no currency).
         */
        FIELD_AMOUNT,

        /**
         * Prints DCC amount (uses exponent, but no currency).
         */
        FIELD_AMOUNT_DCC,

        /**
         * Prints other amount (uses exponent, but no currency).
         */
        FIELD_AMOUNT_OTHER,

        /**
         * Prints auth code.
         */
        FIELD_AUTH_CODE,

        /**
         * Prints brand name.
         */
        FIELD_BRAND_NAME,

        /**
         * Prints currency.
         */
        FIELD_CURRENCY,

        /**
         * Prints DCC currency.
         */
        FIELD_CURRENCY_DCC,

        /**
         * Prints DCC disclaimer.
         */
        FIELD_DCC_DISCLAIMER,

        /**
         * Prints disclaimer.
         */
        FIELD_DISCLAIMER,

        /**
         * Prints exponent.
         */
        FIELD_EXPONENT,

        /**
         * Prints DCC exponent.
         */
        FIELD_EXPONENT_DCC,

        /**
         * Prints DCC markup.
         */
        FIELD_MARKUP_DCC,

        /**
         * Prints DCC markup exponent.
         */
        FIELD_MARKUP_EXPONENT_DCC,

        /**
         * Prints masked card number.
         */
        FIELD_CARD_NUMBER_PRINTABLE_MERCHANT,

        /**
         * Prints masked card number.
         */
        FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER,

        /**
         * Prints DCC rate.
         */
        FIELD_RATE_DCC,

        /**
         * Prints exponent of DCC rate.
         */
        FIELD_RATE_EXPONENT_DCC,

        /**
         * Prints time stamp date.
         */
        FIELD_TIME_STAMP_DATE,

        /**
         * Prints time stamp time.
         */
        FIELD_TIME_STAMP_TIME,

        /**
         * Prints TRM ID.
         */
        FIELD_TRM_ID,

        /**
         * Prints TRX ref num.
         */
        FIELD_TRX_REF_NUM,

        /**
         * Prints TRX sequence counter.
         */
        FIELD_TRX_SEQ_CNT,

        /**
         * Prints POS entry mode.
         */
        FIELD_POS_ENTRY_MODE,

        /**
         * Prints the card expiry date.
         */
        FIELD_CARD_EXPIRY_DATE,

        /**
         * Prints the card number.
         */
        FIELD_CARD_NUMBER_ENC,

        /**
         * Prints the saldo amount.
         */
        FIELD_AMOUNT_SALDO,

        /**
         * Prints the ECR sequence counter.
         */
        FIELD_ECR_SEQ_CNT,

        /**
         * Prints the number of installments.
         */
        FIELD_NUMBER_OF_INSTALLMENTS,

        /**
         * Prints the disclaimer for installments.
         */
        FIELD_INSTALLMENT_DISCLAIMER,

        /**
         * Prints the tender name.
         */
        FIELD_TENDER_NAME,

        /**
         * Prints the tender name if available or brand name otherwise.
         */
        FIELD_TENDER_OR_BRAND_NAME,

        /**
         * Prints the regulated DCC markup.
         */
        FIELD_MARKUP_DCC_REGULATED,

        /**
         * Prints the regulated DCC markup exponent.
         */
        FIELD_MARKUP_EXPONENT_DCC_REGULATED,

        /**
         * Prints the regulated DCC rate.
         */
        FIELD_RATE_DCC_REGULATED,

        /**
         * Prints the regulated DCC rate exponent.
         */
        FIELD_RATE_EXPONENT_DCC_REGULATED,

        /**
         * Prints the original TRX ref num.
         */
        FIELD_ORIGINAL_TRANS_REF,

        /**
         * Prints the index of the PAN entry in the receipt DOL.
         */
        FIELD_KEY_PAN_RECEIPT_INDEX,

        /**
         * Prints the receipt DOL index.
         */
        FIELD_PAN_RECEIPT_DOL_INDEX,

        /**
         * Prints the installment fee.
         */
        FIELD_AMOUNT_INSTALLMENT_FEE,

        /**
         * Prints the first installment amount.
         */
        FIELD_AMOUNT_INSTALLMENT_FIRST,

        /**
         * Prints the amount of a single installment.
         */
        FIELD_AMOUNT_INSTALLMENT_ONE,

        /**
         * Prints the total installment amount.
         */
        FIELD_AMOUNT_INSTALLMENT_TOTAL,

        /**
         * Prints the reservation amount.
         */
        FIELD_AMOUNT_RESERVATION,

        /**
         * Prints the tip amount.
         */
        FIELD_AMOUNT_TIP,

        /**
         * Prints the result code of online authorization.
         */
        FIELD_AUTH_RESLT,

        /**
         * Prints the response code of online authorization.
         */
        FIELD_AUTH_RESP_C,

        /**
         * Prints the response text code to online authorization.
         */
        FIELD_AUTH_RESP_TEXT_C,

        /**
         * Prints the clerk identifier.
         */
        FIELD_CLERK_IDENTIFIER,

        /**
         * Prints the fuel dispenser number.
         */
        FIELD_FUEL_DISPENSER_NUMBER,

        /**
         * Prints the installment interest.
         */
        FIELD_INTEREST_INSTALLMENT,

        /**
         * Prints the Merchant TID.
         */
        FIELD_MERCHANT_TID,

        /**
         * Prints the multi account index.
         */
        FIELD_MULTI_ACCOUNT_INDEX,

        /**
         * Prints the multi contract index.
         */
        FIELD_MULTI_CONTRACT_INDEX,

        /**
         * Prints the original AID.
         */
        FIELD_ORIGINAL_AID,

        /**
         * Prints the original brand name.
         */
        FIELD_ORIGINAL_BRAND_NAME,

        /**
         * Prints the original card country code.
         */
        FIELD_ORIGINAL_CARD_COUNTRY_CODE,

        /**
         * Prints the original card number.
         */
        FIELD_ORIGINAL_CARD_NUMBER_PRINTABLE,

        /**
         * Prints the original tender name.
         */
        FIELD_ORIGINAL_TENDER_NAME,

        /**
         * Prints the POSD number.
         */
        FIELD_POSDNUMBER,

        /**
         * Prints the receipt DOL.
         */
        FIELD_PAN_RECEIPT_DOL,

        /**
         * Prints the date of the final authorization.
         */
        FIELD_PRE_AUTHORIZATION_EXP_DATE,

        /**
         * Prints the receipt number.
         */
        FIELD_RECEIPT_NUMBER,

        /**
         * Prints the shift number.
         */
        FIELD_SHIFT_NUMBER,

        /**
         * Prints the card product type.
         */
        FIELD_CARD_PRODUCT_TYPE,

        /**
         * Prints the account type.
         */
        FIELD_ACCOUNT_TYPE,

        /**
         * Prints the surcharge amount.
         */
        FIELD_SURCHARGE_AMOUNT,

        /**
         * Prints the original transaction sequence counter.
         */
        FIELD_ORIGINAL_TRANS_SEQ,

        /**
         * On reversal receipts, prints the original transaction sequence counter prefixed with a question mark.
         */
        FIELD_ORIGINAL_TRANS_SEQ_SEP,

        /**
         * Prints the balance expiry date.
         */
        FIELD_BALANCE_EXP_DATE,

        /**
         * Prints the amount of goods.
         */
        FIELD_AMOUNT_OF_GOODS,

        /**
         * Prints the signature line field.
         */
        FIELD_SIGNATURE_LINE,

        /**
         * Prints the amount due.
         */
        FIELD_AMOUNT_DUE,

        /**
         * Prints the total amount.
         */
        FIELD_AMOUNT_TOTAL,

        /**
         * Prints the TRX OK field.
         */
        FIELD_TRX_OK,

        /**
         * Prints the verified by device field.
         */
        FIELD_VERIFIED_BY_DEVICE,

        /**
         * Prints last four digits of masked pan.
         */
        FIELD_LAST_4_DIGITS_OF_PAN,

        /**
         * Prints order ID.
         */
        FIELD_ORDER_ID,

        /**
         * Prints transaction type.
         */
        FIELD_TRANSACTION_TYPE,

        /**
         * Prints host merchant text.
         */
        FIELD_HOST_MERCHANT_TEXT,

        /**
         * Prints host cardholder text.
         */
        FIELD_HOST_CARDHOLDER_TEXT,

        /**
         * Prints pfa event sequence counter.
         */
        FIELD_PFA_EVT_SEQ_CNT
    };

    /**
     * The alignment of text elements within a line.
     */
    public enum TextAlignment {
        /**
         * Align at left side.
         */
        LEFT,

        /**
         * Align at right side.
         */
        RIGHT,

        /**
         * Align at center.
         */
        CENTER
    };

    /**
     * Defines the conditions, under which a line will be printed.
     */
    public enum Condition {
        /**
         * This line will always be printed, no need to specify this manually.
         */
        NONE,

        /**
         * This line will be printed if the user ID, the POS ID or an ECR sequence counter is provided.
         */
        ECR_INFO,

        /**
         * This line will be printed if EFT info is not suppressed, all referenced fields are valid and a TRX sequence
         * counter is provided.
         */
        EFT_INFO,

        /**
         * This line will be printed if at least one referenced field is valid and the user ID, the POS ID, an ECR
         * sequence counter or a TRX sequence counter is provided.
         */
        ECR_INFO_WITH_TRANS_SEQ,

        /**
         * This line will only be printed if signatures are not suppressed and the signature line field is "1".
         * This line can be used to provide static signature data.
         */
        SIGNATURE,

        /**
         * This line will only be printed if there was at least one value resolved, otherwise this line will not be
         * printed.
         */
        HAS_VALUES,

        /**
         * This line will only be printed if there was at least one value resolved and no field did commit an invalid
         * value, otherwise this line will not be printed.
         */
        HAS_VALUES_NO_INVALID_FIELD,

        /**
         * This line will only be printed if this is an installment payment.
         */
        INSTALLMENT,

        /**
         * This line will only be printed if this is a DCC payment.
         */
        DCC,

        /**
         * This line will only be printed if there is a receipt header configured.
         */
        HEADER,

        /**
         * This line will only be printed if the footer is not suppressed.
         */
        FOOTER,

        /**
         * This line will only be printed if this is a reversal of another transactions.
         */
        IS_REVERSAL,

        /**
         * This line will only be printed if all fields contain a valid value.
         */
        HAS_ALL_VALUES,

        /**
         * This line will only be printed if there is a partial approval.
         */
        PARTIAL_APPROVAL,

        /**
         * This line will only be printed if there is no partial approval.
         */
        NO_PARTIAL_APPROVAL,

        /**
         * This line will only be printed if there are some additional amounts like an amount other, tip amount
         * or surcharge amount.
         */
        HAS_ADDITIONAL_AMOUNTS,

        /**
         * This line will only be printed if signatures are not suppressed and either a signature line field is
         * present or the receipt type is CREDIT.
         */
        SIGNATURE_MERCHANT,

        /**
         * This line will only be printed if a reservation adjustment amount is part of the receipt.
         */
        RESERVATION_ADJUSTMENT,

        /**
         * This line will only be printed if a reservation adjustment amount is not part of the receipt.
         */
        NO_RESERVATION_ADJUSTMENT,

        /**
         * This line will only be printed if a trx_ok or a verified_by_device field is present.
         */
        TRX_OK_OR_VERIFIED_BY_DEVICE,

        /**
         * This line will only be printed if no partial approval and no reservation adjustment is given.
         */
        NO_PARTIAL_APPROVAL_AND_NO_RESERVATION_ADJUSTMENT,

        /**
         * This line will only be printed if transaction type is given.
         */
        FIELD_TRANSACTION_TYPE,

        /**
         * This line will only be printed if no transaction type is given.
         */
        NO_FIELD_TRANSACTION_TYPE,

        /**
         * This line will only be printed if there is a DCC markup but no regulated DCC markup.
         */
        NO_DCC_REGULATED,

        /**
         * This line will only be printed if trx ok
         */
        TRX_OK,

        /**
         * This line will only be printed if verified by device
         */
        VERIFIED_BY_DEVICE,

        /**
         * This line will only be printed if no tender name is given.
         */
        NO_TENDER_NAME,

        /**
         * This line will only be printed if card is contactless.
         */
        CONTACTLESS,

    };

    /**
     * A number of pre-defined translations.
     * The following translation strings will be used:
     * TRX_TYPE_CREDIT: "trxTypeCredit"
     * TRX_TYPE_PURCHASE: "trxTypePurchase"
     * TRX_TYPE_REVERSAL: "trxTypeReversal"
     * ATTENDANT_ID: "recAttendantId"
     * ECR_ID: "recEcrId"
     * ECR_SEQ: "recEcrSeq"
     * TRM_ID: "recTrmId"
     * ACT_ID: "recActId"
     * AID: "recAid"
     * TRX_SEQ_CNT: "recTrxSeqCnt"
     * TRX_CURR: "recTransactionAmount"
     * LOCAL_CURR: "recLocalCurr"
     * RATE: "recRate"
     * INSTALLMENT_PAYMENT: "recInstallmentPayment"
     * NO_INSTALLMENTS: "recNoInstallments"
     * TRX_REF_NO: "recTrxRefNo"
     * ORIGINAL_TRANS_REF: "recOriginalTransRef"
     * AUTH_CODE: "recAuthCode"
     * TOTAL_EFT: "recTotalEft"
     * CARDHOLDER: "recCardholder"
     * MERCHANT: "recMerchant"
     * SALDO: "recSaldo"
     * ATT_ECR_ID_SEQ: "recAttEcrIdSeq"
     * EFT_REF_NO: "recEftRefNo"
     * EXPIRATION_DATE: "recExpirationDate"
     * EXP: "recExp"
     * TRM_ACT_ID: "recTrmActId"
     * SEQ_REF_AUTH: "recSeqRefAut"
     * EPF: "recEpf"
     * SEQ_AUT: "recSeqAut"
     * ACCOUNT_TYPE: "recAccountType"
     * SURCHARGE_AMOUNT: "recSurchargeAmount"
     * ACQ_ID: "recAcqId"
     * PRODUCT: "recProduct"
     * REV_SEQ_COUNTER: "recRevSeqCnt"
     * USER_ID: "recUserId"
     * TRANSACTION_AMOUNT: "recTransactionAmount"
     * AMOUNT_EFT: "recAmountEft"
     * AMOUNT_TIP: "recAmountTip"
     * BALANCE_EXP_DATE: "recBalanceExpDate"
     * INSTALLMENT_FEE: "recInstallmentFee"
     * AMOUNT_INSTALLMENT_TOTAL: "recAmountInstallmentTotal"
     * INSTALLMENT_FIRST: "recInstallmentFirst"
     * INSTALLMENT_ONE: "recInstallmentOne"
     * INSTALLMENT_INTEREST: "recInstallmentInterest"
     * AMOUNT_CASHBACK: "recAmountCashback"
     * MARKUP: "recMarkupDcc"
     * PRE_AUTHORIZATION_EXP_DATE: "recPreAuthorizationExpDate"
     * PARTIAL_APPROVAL: "recPartialApproval"
     * APPROVED: "recApproved"
     * AMOUNT_DUE: "recAmountDue"
     * AMOUNT_TOTAL: "recAmountTotal"
     * AMOUNT_INCREASE: "recAmountIncrease"
     * TOTAL_RES: "recTotalRes"
     * LAST_4_DIGITS_OF_PAN: "recLast4DigitsOfPan"
     * SIGNATURE: "recSignature"
     * MERCHANT_SIGNATURE: "recMerchantSignature"
     * RES_EXP_DATE: "recResExpDate"
     * AMOUNT_AVAILABLE: "recAmountAvailable"
     * MARKUP_DCC_REGULATED: "recMarkupDccRegulated"
     * TRX_OK: "recTrxOK"
     * VERIFIED_BY_DEVICE: "recVerifiedByDevice"
     * CONTACTLESS: "recContactless"
     * PFA_EVT_SEQ_CNT: "recPfaEvtSeqCnt"
     */
    public enum TranslatedText {
        /**
         * Each constant here is mapped to its translation key in translationMap, and a new
         * constant must be added there as well.
         */
        TRX_TYPE_CREDIT,
        TRX_TYPE_PURCHASE,
        TRX_TYPE_REVERSAL,

        ATTENDANT_ID,
        ECR_ID,
        ECR_SEQ,
        TRM_ID,
        ACT_ID,
        AID,
        TRX_SEQ_CNT,
        TRX_CURR,
        LOCAL_CURR,
        RATE,
        INSTALLMENT_PAYMENT,
        NO_INSTALLMENTS,
        TRX_REF_NO,
        ORIGINAL_TRANS_REF,
        AUTH_CODE,
        TOTAL_EFT,
        CARDHOLDER,
        MERCHANT,
        SALDO,
        ATT_ECR_ID_SEQ,
        EFT_REF_NO,
        EXPIRATION_DATE,
        EXP,
        TRM_ACT_ID,
        SEQ_REF_AUTH,
        EPF,
        SEQ_AUT,
        ACCOUNT_TYPE,
        SURCHARGE_AMOUNT,
        ACQ_ID,
        PRODUCT,
        REV_SEQ_COUNTER,
        USER_ID,
        TRANSACTION_AMOUNT,
        AMOUNT_EFT,
        AMOUNT_TIP,
        BALANCE_EXP_DATE,
        INSTALLMENT_FEE,
        AMOUNT_INSTALLMENT_TOTAL,
        INSTALLMENT_FIRST,
        INSTALLMENT_ONE,
        INSTALLMENT_INTEREST,
        AMOUNT_CASHBACK,
        MARKUP,
        PRE_AUTHORIZATION_EXP_DATE,
        PARTIAL_APPROVAL,
        APPROVED,
        AMOUNT_DUE,
        AMOUNT_TOTAL,
        AMOUNT_INCREASE,
        TOTAL_RES,
        LAST_4_DIGITS_OF_PAN,
        SIGNATURE,
        MERCHANT_SIGNATURE,
        RES_EXP_DATE,
        AMOUNT_AVAILABLE,
        MARKUP_DCC_REGULATED,
        TRX_OK,
        VERIFIED_BY_DEVICE,
        CONTACTLESS,
        PFA_EVT_SEQ_CNT,
    };

    /**
     * Element is a single element of a line, which describes the type of content and the alignment within its line.
     */
    public static class TextElement {
        /**
         * A TEXT element without translatedText prints text verbatim. With translatedText, text
         * serves as the format string. Non-literal elements carry an empty text, and a null
         * receiptType lets the element apply to every receipt type.
         */
        private final TextType type;
        private final TextAlignment alignment;
        private final String text;
        private final CustomReceiptFormatter.TranslatedText translatedText;
        private final ReceiptType receiptType;

        /**
         * Gets the type of this text element (usually includes a placeholder for a field value).
         * @return type of text element
         */
        public TextType getType() {
            return type;
        }

        /**
         * Gets the alignment of this text element.
         * @return the alignment of this element
         */
        public TextAlignment getAlignment() {
            return alignment;
        }

        /**
         * Gets the default text.
         * @return default text
         */
        public String getText() {
            return text;
        }

        /**
         * Gets the translated text of this text element or null in case any other field type is specified.
         * @return the translated text for this text element or null.
         */
        public CustomReceiptFormatter.TranslatedText getTranslatedText() {
            return translatedText;
        }

        /**
         * Gets the receipt type or null if this element can be printed for any receipt type.
         * @return the receiptType this element is restricted to or null
         */
        public ReceiptType getReceiptType() {
            return receiptType;
        }

        /**
         * Constructor for a literal text element.
         * @param text the text of this literal
         * @param alignment the alignment for the literal
         */
        public TextElement(String text, TextAlignment alignment) {
            this.type = TextType.TEXT;
            this.alignment = alignment;
            this.text = text;
            this.translatedText = null;
            this.receiptType = null;
        }

        /**
         * Constructor for a literal text element with translated text format.
         * The text is used as format string, into which the translation of translatedText is inserted.
         * Example:
         *  new TextElement(TranslatedText.RATE, "%s:", TextAlignment.LEFT);
         * @param translatedText translated text type
         * @param text the default text of this literal
         * @param alignment the alignment for the literal
         */
        public TextElement(CustomReceiptFormatter.TranslatedText translatedText, String text, TextAlignment alignment) {
            this.type = TextType.TEXT;
            this.alignment = alignment;
            this.text = text;
            this.translatedText = translatedText;
            this.receiptType = null;
        }

        /**
         * Constructor for a literal text element with a receipt filter applied.
         * @param text the text of this literal
         * @param alignment the alignment for the literal
         * @param receiptType the receipt type which has to apply to print this text element or null if any receipt type
         *                    can apply.
         */
        public TextElement(String text, TextAlignment alignment, ReceiptType receiptType) {
            this.type = TextType.TEXT;
            this.alignment = alignment;
            this.text = text;
            this.translatedText = null;
            this.receiptType = receiptType;
        }

        /**
         * Constructor for a literal text element with translated text format and a receipt filter applied.
         * The text is used as format string, into which the translation of translatedText is inserted.
         * Example:
         *  new TextElement(TranslatedText.RATE, "%s:", TextAlignment.LEFT, ReceiptType.PURCHASE);
         * @param translatedText translated text type
         * @param text the default text of this literal
         * @param alignment the alignment for the literal
         * @param receiptType the receipt type which has to apply to print this text element or null if any receipt type
         *                    can apply.
         */
        public TextElement(CustomReceiptFormatter.TranslatedText translatedText,
                           String text,
                           TextAlignment alignment,
                           ReceiptType receiptType) {
            this.type = TextType.TEXT;
            this.alignment = alignment;
            this.text = text;
            this.translatedText = translatedText;
            this.receiptType = receiptType;
        }

        /**
         * Constructor for a non-literal text element.
         * @param type Type of the field
         * @param alignment Alignment of the field
         */
        public TextElement(TextType type, TextAlignment alignment) {
            this.type = type;
            this.alignment = alignment;
            this.text = "";
            this.translatedText = null;
            this.receiptType = null;
        }

        /**
         * Constructor for a non-literal text element.
         * @param type Type of the field
         * @param alignment Alignment of the field
         * @param receiptType the receipt type which has to apply to print this text element or null if any receipt type
         *                    can apply.
         */
        public TextElement(TextType type, TextAlignment alignment, ReceiptType receiptType) {
            this.type = type;
            this.alignment = alignment;
            this.text = "";
            this.translatedText = null;
            this.receiptType = receiptType;
        }
    };

    /**
     * A line format is a combination of line formatting rules.
     */
    public static class LineFormat {
        /**
         * padding is kept as a code point. Constructors taking a char or Character widen it, and '
         * ' becomes 32.
         */
        private final List<TextElement> elements;
        private final List<CustomReceiptFormatter.Condition> conditions;
        private final int padding;

        /**
         * Gets the list of elements for this line format.
         * @return the list of elements
         */
        public List<TextElement> getElements() {
            return elements;
        }

        /**
         * Gets the list of conditions for this line format.
         * @return the list of conditions
         */
        public List<CustomReceiptFormatter.Condition> getConditions() {
            return conditions;
        }

        /**
         * Gets the padding for this line format.
         * @return the padding.
         */
        public int getPadding() {
            return padding;
        }

        /**
         * Constructor for an empty line format.
         */
        public LineFormat() {
            // With this constructor, elements and conditions stay modifiable through the getters.
            this.elements = new ArrayList<TextElement>();
            this.padding = ' ';
            this.conditions = new ArrayList<CustomReceiptFormatter.Condition>();
        }

        /**
         * Constructor for a line format with a single condition and an empty set of text elements.
         * @param condition the condition for this line format.
         */
        public LineFormat(final CustomReceiptFormatter.Condition condition) {
            this.elements = new ArrayList<TextElement>();
            this.padding = ' ';
            // Arrays.asList gives a fixed-size list, so adding conditions later throws
            // UnsupportedOperationException.
            this.conditions = Arrays.asList(condition);
        }

        /**
         * Constructor for an line format with default conditions, padding and text elements as defined.
         * @param elements the list of text elements to be set
         */
        public LineFormat(final List<TextElement> elements) {
            // Elements are an unmodifiable view of the caller's list. Changes through the getter
            // throw UnsupportedOperationException, but later changes to the caller's list show
            // through.
            this.elements = Collections.unmodifiableList(elements);
            this.padding = ' ';
            this.conditions = new ArrayList<CustomReceiptFormatter.Condition>();
        }

        /**
         * Constructor for an line format with default conditions and configured padding.
         * @param elements the list of text elements to be set
         * @param padding the padding to be set for this line format
         */
        public LineFormat(final List<TextElement> elements, final Character padding) {
            this.elements = Collections.unmodifiableList(elements);
            this.padding = padding;
            this.conditions = new ArrayList<CustomReceiptFormatter.Condition>();
        }

        /**
         * Constructor for an line format with configured conditions and configured text elements.
         * @param conditions the list of conditions to be set
         * @param elements the list of elements to be set
         */
        public LineFormat(final List<CustomReceiptFormatter.Condition> conditions, final List<TextElement> elements) {
            this.elements = Collections.unmodifiableList(elements);
            this.padding = ' ';
            // The conditions list is kept as given, without a copy. An empty list means the line
            // always prints once past the missing-field check.
            this.conditions = conditions;
        }

        /**
         * Constructor for an line format with a single condition and configured text elements.
         * @param condition the single condition to be set
         * @param elements the list of elements to be set
         */
        public LineFormat(final CustomReceiptFormatter.Condition condition, final List<TextElement> elements) {
            this.elements = Collections.unmodifiableList(elements);
            this.padding = ' ';
            this.conditions = Arrays.asList(condition);
        }

        /**
         * Constructor for an line format with configured conditions, padding and text elements as defined.
         * @param conditions the list of conditions to be set
         * @param elements the list of text elements to be set
         * @param padding the padding to be set for this line format
         */
        public LineFormat(final List<CustomReceiptFormatter.Condition> conditions, final List<TextElement> elements, final int padding) {
            this.elements = Collections.unmodifiableList(elements);
            this.padding = padding;
            this.conditions = conditions;
        }

        /**
         * Constructor for an line format with a single condition, padding and text elements as defined.
         * @param condition a single condition to be set
         * @param elements the list of text elements to be set
         * @param padding the padding to be set for this line format
         */
        public LineFormat(final CustomReceiptFormatter.Condition condition, final List<TextElement> elements, final int padding) {
            this.elements = Collections.unmodifiableList(elements);
            this.padding = padding;
            this.conditions = Arrays.asList(condition);
        }
    }

    /**
     * Per-line tallies for the print decision. fields counts field lookups: each resolve call and
     * each RECEIPT_HEADER. validFields counts those lookups that found a non-empty value. values
     * counts every element that produced a value, including USER_ID, POS_ID and TRANSACTION_TYPE,
     * which are not fields. TEXT and DASHED_LINE count nothing.
     */
    private class Counters {
        public int values = 0;
        public int fields = 0;
        public int validFields = 0;
        public Counters() {
        }
    }

    /**
     * Holds the two halves of a wrapped line: left is [0, leftIndex) and right is [rightIndex,
     * end). Code points between the two indexes, the whitespace at the break, are dropped.
     */
    private class SplitLine {
        public final int[] left;
        public final int[] right;

        public SplitLine(int[] codePoints, int leftIndex, int rightIndex) {
            this.left = Arrays.copyOfRange(codePoints, 0, leftIndex);
            this.right = Arrays.copyOfRange(codePoints, rightIndex, codePoints.length);
        }
    }

    /**
     * Gets the line formats for the cardholder receipt.
     * @return the line formats for the cardholder receipt
     */
    public List<LineFormat> getLineFormatsCardholder() {
        // Returns the live list, so changes to it affect later formatting.
        return this.lineFormatsCardholder;
    }

    /**
     * Sets the line formats for the cardholder receipt.
     * @param newLineFormatsCardholder the line formats to be used
     */
    public void setLineFormatsCardholder(List<LineFormat> newLineFormatsCardholder) {
        // Clears and refills the existing list, so a list obtained earlier from the getter shows
        // the new content. Passing the getter's own list clears it before the copy and leaves it
        // empty.
        this.lineFormatsCardholder.clear();
        for (LineFormat lineFormat : newLineFormatsCardholder) {
            this.lineFormatsCardholder.add(lineFormat);
        }
    }

    /**
     * Gets the line formats for the merchant receipt.
     * @return the line formats for the merchant receipt
     */
    public List<LineFormat> getLineFormatsMerchant() {
        return this.lineFormatsMerchant;
    }

    /**
     * Sets the line formats for the merchant receipt.
     * @param newLineFormatsMerchant the line formats to be used
     */
    public void setLineFormatsMerchant(List<LineFormat> newLineFormatsMerchant) {
        // Clears and refills in place, like the cardholder setter. Passing the getter's own list
        // leaves it empty.
        this.lineFormatsMerchant.clear();
        for (LineFormat lineFormat : newLineFormatsMerchant) {
            this.lineFormatsMerchant.add(lineFormat);
        }
    }

    /**
     * Gets the line formats for the saldo part.
     * @return the line formats for printing the saldo part
     */
    public List<LineFormat> getLineFormatsSaldo() {
        return this.lineFormatsSaldo;
    }

    /**
     * Sets the line formats for the saldo part.
     * The saldo part will be appended, if there is a saldo amount set with ReceiptItemType.AMOUNT_SALDO.
     * @param newLineFormatsSaldo the line formats to be used
     */
    public void setLineFormatsSaldo(List<LineFormat> newLineFormatsSaldo) {
        // Clears and refills in place. Passing the getter's own list leaves it empty.
        this.lineFormatsSaldo.clear();
        for (LineFormat lineFormat : newLineFormatsSaldo) {
            this.lineFormatsSaldo.add(lineFormat);
        }
    }

    /**
     * Gets the empty value string.
     * The empty value string is replaced for each field that is not set.
     * @return the empty value string
     */
    public String getEmptyValueString() {
        return this.emptyValueString;
    }

    /**
     * Sets the empty value string.
     * @param emptyValueString the empty value string to be used
     */
    public void setEmptyValueString(String emptyValueString) {
        this.emptyValueString = emptyValueString;
    }

    /**
     * ReceiptFormatter interface function that needs to be implemented.
     * @param terminal that shall be used
     * @param input which is supposed to be filtered
     * @return list of receipts to print
     */
    @Override
    public List<Receipt> formatReceipt(Terminal terminal, ReceiptItems input) {
        // Items addressed to BOTH go into both receipts and are placed first, ahead of the
        // recipient-specific items. The resolvers depend on that order: first match in
        // resolveField, last match in the amount, date and time resolvers. Items with any other
        // recipient value are left out of both receipts.
        List<ReceiptItem> both = filterRecipient(input, Recipient.BOTH);
        List<ReceiptItem> cardholderItems = new ArrayList<ReceiptItem>(both);
        cardholderItems.addAll(filterRecipient(input, Recipient.CARDHOLDER));
        List<ReceiptItem> merchantItems = new ArrayList<ReceiptItem>(both);
        merchantItems.addAll(filterRecipient(input, Recipient.MERCHANT));
        ReceiptType receiptType = input.getReceiptType();
        List<Receipt> result = new ArrayList<Receipt>();
        // A receipt is only produced when its recipient has items and the formatted text is
        // non-empty. The result therefore holds zero, one or two receipts, cardholder before
        // merchant.
        if (!cardholderItems.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            formatReceiptText(Recipient.CARDHOLDER, sb, terminal, getPrintOption(terminal, Recipient.CARDHOLDER).getPrintWidth(), getPrintOption(terminal, Recipient.CARDHOLDER).getPrintFlags(), cardholderItems, receiptType, lineFormatsCardholder);
            String receiptTxt = sb.toString();
            if (!receiptTxt.isEmpty()) {
                result.add(new Receipt(Recipient.CARDHOLDER, receiptTxt));
            }
        }
        if (!merchantItems.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            formatReceiptText(Recipient.MERCHANT, sb, terminal, getPrintOption(terminal, Recipient.MERCHANT).getPrintWidth(), getPrintOption(terminal, Recipient.MERCHANT).getPrintFlags(), merchantItems, receiptType, lineFormatsMerchant);
            String receiptTxt = sb.toString();
            if (!receiptTxt.isEmpty()) {
                result.add(new Receipt(Recipient.MERCHANT, receiptTxt));
            }
        }
        return result;
    }

    /**
     * Creates a receipt text in a string builder according to the line formats and the ReceiptItems.
     * @param recipient, which here can only be CARDHOLDER or MERCHANT
     * @param sb the string builder to add the formatted receipt
     * @param terminal used to get the posId, userId, etc.
     * @param printWidth the width of each printed line in number of characters
     * @param printFlags the flags that are set
     * @param receiptItems the list of receipt items to be formatted
     * @param receiptType flag if this is e.g. a reversal
     * @param lineFormats the line format descriptions for this receipt
     */
    protected void formatReceiptText(Recipient recipient, StringBuilder sb, Terminal terminal, int printWidth, EnumSet<PrintFlag> printFlags, List<ReceiptItem> receiptItems, ReceiptType receiptType, List<LineFormat> lineFormats) {
        ConfigData configData = terminal.getConfigData();
        // Configured header lines are printed left-aligned with space padding before any line
        // format, and no condition applies to them. Subclasses can turn this off through
        // autoAddHeader; SUPPRESS_HEADER also skips them.
        if (autoAddHeader && configData != null && !printFlags.contains(PrintFlag.SUPPRESS_HEADER)) {
            for (String line : configData.getReceiptHeader()) {
                formatReceiptAddLine(sb, printWidth, line, "", "", ' ');
            }
        }

        for (LineFormat lineFormat : lineFormats) {
            formatReceiptAddLine(recipient, sb, terminal, printWidth, printFlags, lineFormat, receiptItems, receiptType);
        }
        // The saldo formats follow the regular ones only if an AMOUNT_SALDO item is present, even
        // when its value is empty.
        if (hasReceiptItemType(receiptItems, ReceiptItemType.AMOUNT_SALDO)) {
            for (LineFormat lineFormat : lineFormatsSaldo) {
                formatReceiptAddLine(recipient, sb, terminal, printWidth, printFlags, lineFormat, receiptItems, receiptType);
            }
        }
    }

    /**
     * Checks if a receipt item of the given type is found remaining in a list of receipt items.
     * @param allReceiptItems the list of receipt items.
     * @param receiptItemType the item type to look for.
     * @return true if and only if a matching receipt item was found.
     */
    protected boolean hasReceiptItemType(final List<ReceiptItem> allReceiptItems, ReceiptItemType receiptItemType) {
        boolean result = false;
        for (final ReceiptItem item : allReceiptItems) {
            if (item.getReceiptItemType() == receiptItemType) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Filters a list of ReceiptItems by the given recipient type.
     * @param input the receipt items
     * @param recipient the recipient to filter by
     * @return the list of receipt items with the given recipient
     */
    protected List<ReceiptItem> filterRecipient(ReceiptItems input, Recipient recipient) {
        // Keeps input order and matches the recipient exactly; BOTH is not expanded here.
        List<ReceiptItem> result = new ArrayList<ReceiptItem>();
        for (ReceiptItem receiptItem : input.getReceiptItem()) {
            if (receiptItem.getRecipient() == recipient) {
                result.add(receiptItem);
            }
        }
        return result;
    }

    /**
     * Gets the print option of the given terminal and recipient.
     * @param terminal the terminal
     * @param recipient the recipient (currently only CARDHOLDER or MERCHANT are allowed)
     * @return the print option if found within the terminal or null if no appropriate print options were defined.
     */
    protected PrintOption getPrintOption(Terminal terminal, Recipient recipient) {
        // If several print options share the recipient, the first one is used.
        for (PrintOption po : terminal.getPrintOptions()) {
            if (po.getRecipient() == recipient) {
                return po;
            }
        }
        return null;
    }

    /**
     * Helper function to format a single line item.
     * @param recipient the recipient (currently only CARDHOLDER or MERCHANT)
     * @param sb the string builder to add the formatted line item
     * @param terminal used to get the posId, userId, etc.
     * @param printWidth the printWidth in characters per line
     * @param printFlags the flags that are set
     * @param lineFormat the line format description
     * @param receiptItems the list of receipt items
     * @param receiptType enum with receipt type information
     */
    protected void formatReceiptAddLine(Recipient recipient, StringBuilder sb, Terminal terminal, int printWidth, EnumSet<PrintFlag> printFlags, LineFormat lineFormat, List<ReceiptItem> receiptItems, ReceiptType receiptType) {
        // Resolves every element, decides from the counters and the conditions whether the line
        // prints, then splits the text into rows and lays out each row. Nothing is appended to sb
        // when the line is suppressed.
        String leftText = "";
        String centerText = "";
        String rightText = "";
        Counters counters = new Counters();
        for (TextElement element : lineFormat.elements) {
            String abstractText = null;
            // Elements restricted to another receipt type are skipped completely. They add no text
            // and change no counter.
            if (element.getReceiptType() == null || element.getReceiptType() == receiptType) {
                switch (element.getType()) {
                    case FIELD_ACC_PER:
                        abstractText = resolveField(receiptItems, ReceiptItemType.ACC_PER, counters);
                        break;
                    case FIELD_ACQ_ID:
                        abstractText = resolveField(receiptItems, ReceiptItemType.ACQ_ID, counters);
                        break;
                    case FIELD_ACT_ID:
                        abstractText = resolveField(receiptItems, ReceiptItemType.ACT_ID, counters);
                        break;
                    case FIELD_AID:
                        abstractText = resolveField(receiptItems, ReceiptItemType.AID, counters);
                        break;
                    case FIELD_AMOUNT:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.AMOUNT, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_AMOUNT_DCC:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.AMOUNT_DCC, ReceiptItemType.CURRENCY_DCC, ReceiptItemType.EXPONENT_DCC, counters);
                        break;
                    case FIELD_AMOUNT_OTHER:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.AMOUNT_OTHER, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_AMOUNT_SALDO:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.AMOUNT_SALDO, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_AUTH_CODE:
                        abstractText = resolveField(receiptItems, ReceiptItemType.AUTH_CODE, counters);
                        break;
                    case FIELD_BRAND_NAME:
                        abstractText = resolveField(receiptItems, ReceiptItemType.BRAND_NAME, counters);
                        break;
                    case FIELD_CARD_EXPIRY_DATE:
                        abstractText = resolveField(receiptItems, ReceiptItemType.CARD_EXPIRY_DATE, counters);
                        break;
                    case FIELD_CARD_NUMBER_ENC:
                        abstractText = resolveField(receiptItems, ReceiptItemType.CARD_NUMBER_ENC, counters);
                        break;
                    case FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER:
                        abstractText = resolveField(receiptItems, ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER, counters);
                        break;
                    case FIELD_CARD_NUMBER_PRINTABLE_MERCHANT:
                        abstractText = resolveField(receiptItems, ReceiptItemType.CARD_NUMBER_PRINTABLE_MERCHANT, counters);
                        break;
                    case FIELD_CURRENCY:
                        abstractText = resolveField(receiptItems, ReceiptItemType.CURRENCY, counters);
                        break;
                    case FIELD_CURRENCY_DCC:
                        abstractText = resolveField(receiptItems, ReceiptItemType.CURRENCY_DCC, counters);
                        break;
                    case FIELD_DCC_DISCLAIMER:
                        abstractText = resolveField(receiptItems, ReceiptItemType.DCC_DISCLAIMER, counters);
                        break;
                    case FIELD_DISCLAIMER:
                        abstractText = resolveField(receiptItems, ReceiptItemType.DISCLAIMER, counters);
                        break;
                    case FIELD_EXPONENT:
                        abstractText = resolveField(receiptItems, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_EXPONENT_DCC:
                        abstractText = resolveField(receiptItems, ReceiptItemType.EXPONENT_DCC, counters);
                        break;
                    case FIELD_MARKUP_DCC:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.MARKUP_DCC, ReceiptItemType.CURRENCY_DCC, ReceiptItemType.MARKUP_EXPONENT_DCC, counters);
                        break;
                    case FIELD_MARKUP_EXPONENT_DCC:
                        abstractText = resolveField(receiptItems, ReceiptItemType.MARKUP_EXPONENT_DCC, counters);
                        break;
                    case FIELD_MARKUP_DCC_REGULATED:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.MARKUP_DCC_REGULATED, ReceiptItemType.CURRENCY_DCC, ReceiptItemType.MARKUP_EXPONENT_DCC_REGULATED, counters);
                        break;
                    case FIELD_MARKUP_EXPONENT_DCC_REGULATED:
                        abstractText = resolveField(receiptItems, ReceiptItemType.MARKUP_EXPONENT_DCC_REGULATED, counters);
                        break;
                    case FIELD_POS_ENTRY_MODE:
                        abstractText = resolveField(receiptItems, ReceiptItemType.POS_ENTRY_MODE, counters);
                        break;
                    case FIELD_RATE_DCC:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.RATE_DCC, ReceiptItemType.CURRENCY_DCC, ReceiptItemType.RATE_EXPONENT_DCC, counters);
                        break;
                    case FIELD_RATE_EXPONENT_DCC:
                        abstractText = resolveField(receiptItems, ReceiptItemType.RATE_EXPONENT_DCC, counters);
                        break;
                    case FIELD_RATE_DCC_REGULATED:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.RATE_DCC_REGULATED, ReceiptItemType.CURRENCY_DCC, ReceiptItemType.RATE_EXPONENT_DCC_REGULATED, counters);
                        break;
                    case FIELD_RATE_EXPONENT_DCC_REGULATED:
                        abstractText = resolveField(receiptItems, ReceiptItemType.RATE_EXPONENT_DCC_REGULATED, counters);
                        break;
                    case FIELD_ORIGINAL_TRANS_REF:
                        abstractText = resolveField(receiptItems, ReceiptItemType.ORIGINAL_TRANS_REF, counters);
                        break;
                    case FIELD_KEY_PAN_RECEIPT_INDEX:
                        abstractText = resolveField(receiptItems, ReceiptItemType.KEY_PAN_RECEIPT_INDEX, counters, 2, '0');
                        break;
                    case FIELD_PAN_RECEIPT_DOL_INDEX:
                        abstractText = resolveField(receiptItems, ReceiptItemType.PAN_RECEIPT_DOL_INDEX, counters, 2, '0');
                        break;
                    case FIELD_TIME_STAMP_DATE:
                        abstractText = resolveFieldDate(receiptItems, ReceiptItemType.TIME_STAMP_DATE, counters);
                        break;
                    case FIELD_TIME_STAMP_TIME:
                        abstractText = resolveFieldTime(receiptItems, ReceiptItemType.TIME_STAMP_TIME, counters);
                        break;
                    case FIELD_TRM_ID:
                        abstractText = resolveField(receiptItems, ReceiptItemType.TRM_ID, counters);
                        break;
                    case FIELD_TRX_REF_NUM:
                        abstractText = resolveField(receiptItems, ReceiptItemType.TRX_REF_NUM, counters);
                        break;
                    case FIELD_TRX_SEQ_CNT:
                        abstractText = resolveField(receiptItems, ReceiptItemType.TRX_SEQ_CNT, counters);
                        break;
                    case FIELD_ECR_SEQ_CNT:
                        abstractText = resolveField(receiptItems, ReceiptItemType.ECR_SEQ_COUNTER, counters);
                        break;
                    case FIELD_NUMBER_OF_INSTALLMENTS:
                        abstractText = resolveField(receiptItems, ReceiptItemType.NUMBER_OF_INSTALLMENTS, counters);
                        break;
                    case FIELD_INSTALLMENT_DISCLAIMER:
                        abstractText = resolveField(receiptItems, ReceiptItemType.INSTALLMENT_DISCLAIMER, counters);
                        break;
                    case FIELD_TENDER_NAME:
                        abstractText = resolveField(receiptItems, ReceiptItemType.TENDER_NAME, counters);
                        break;
                    case FIELD_TENDER_OR_BRAND_NAME:
                        // Tender name first. Only if it yields no non-empty value is the brand
                        // name looked up. That second lookup counts a second field, so when the
                        // brand name is used, fields is one ahead of validFields. HAS_ALL_VALUES,
                        // EFT_INFO and HAS_VALUES_NO_INVALID_FIELD then do not hold for this line.
                        int oldValidFields = counters.validFields;
                        abstractText = resolveField(receiptItems, ReceiptItemType.TENDER_NAME, counters);
                        if (counters.validFields == oldValidFields) {
                            abstractText = resolveField(receiptItems, ReceiptItemType.BRAND_NAME, counters);
                        }
                        break;
                    case FIELD_AMOUNT_INSTALLMENT_FEE:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.AMOUNT_INSTALLMENT_FEE, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_AMOUNT_INSTALLMENT_FIRST:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.AMOUNT_INSTALLMENT_FIRST, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_AMOUNT_INSTALLMENT_ONE:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.AMOUNT_INSTALLMENT_ONE, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_AMOUNT_INSTALLMENT_TOTAL:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.AMOUNT_INSTALLMENT_TOTAL, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_AMOUNT_RESERVATION:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.AMOUNT_RESERVATION, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_AMOUNT_TIP:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.AMOUNT_TIP, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_AMOUNT_DUE:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.AMOUNT_DUE, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_AMOUNT_TOTAL:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.AMOUNT_TOTAL, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_AUTH_RESLT:
                        abstractText = resolveField(receiptItems, ReceiptItemType.AUTH_RESLT, counters);
                        break;
                    case FIELD_AUTH_RESP_C:
                        abstractText = resolveField(receiptItems, ReceiptItemType.AUTH_RESP_C, counters);
                        break;
                    case FIELD_AUTH_RESP_TEXT_C:
                        abstractText = resolveField(receiptItems, ReceiptItemType.AUTH_RESP_TEXT_C, counters);
                        break;
                    case FIELD_CLERK_IDENTIFIER:
                        abstractText = resolveField(receiptItems, ReceiptItemType.CLERK_IDENTIFIER, counters);
                        break;
                    case FIELD_FUEL_DISPENSER_NUMBER:
                        abstractText = resolveField(receiptItems, ReceiptItemType.FUEL_DISPENSER_NUMBER, counters);
                        break;
                    case FIELD_INTEREST_INSTALLMENT:
                        abstractText = resolveField(receiptItems, ReceiptItemType.INTEREST_INSTALLMENT, counters);
                        break;
                    case FIELD_MERCHANT_TID:
                        abstractText = resolveField(receiptItems, ReceiptItemType.MERCHANT_TID, counters);
                        break;
                    case FIELD_MULTI_ACCOUNT_INDEX:
                        abstractText = resolveField(receiptItems, ReceiptItemType.MULTI_ACCOUNT_INDEX, counters);
                        break;
                    case FIELD_MULTI_CONTRACT_INDEX:
                        abstractText = resolveField(receiptItems, ReceiptItemType.MULTI_CONTRACT_INDEX, counters);
                        break;
                    case FIELD_ORIGINAL_AID:
                        abstractText = resolveField(receiptItems, ReceiptItemType.ORIGINAL_AID, counters);
                        break;
                    case FIELD_ORIGINAL_BRAND_NAME:
                        abstractText = resolveField(receiptItems, ReceiptItemType.ORIGINAL_BRAND_NAME, counters);
                        break;
                    case FIELD_ORIGINAL_CARD_COUNTRY_CODE:
                        abstractText = resolveField(receiptItems, ReceiptItemType.ORIGINAL_CARD_COUNTRY_CODE, counters);
                        break;
                    case FIELD_ORIGINAL_CARD_NUMBER_PRINTABLE:
                        abstractText = resolveField(receiptItems, ReceiptItemType.ORIGINAL_CARD_NUMBER_PRINTABLE, counters);
                        break;
                    case FIELD_ORIGINAL_TENDER_NAME:
                        abstractText = resolveField(receiptItems, ReceiptItemType.ORIGINAL_TENDER_NAME, counters);
                        break;
                    case FIELD_POSDNUMBER:
                        abstractText = resolveField(receiptItems, ReceiptItemType.POSDNUMBER, counters);
                        break;
                    case FIELD_PAN_RECEIPT_DOL:
                        abstractText = resolveField(receiptItems, ReceiptItemType.PAN_RECEIPT_DOL, counters);
                        break;
                    case FIELD_PRE_AUTHORIZATION_EXP_DATE:
                        abstractText = resolveField(receiptItems, ReceiptItemType.PRE_AUTHORIZATION_EXP_DATE, counters);
                        break;
                    case FIELD_RECEIPT_NUMBER:
                        abstractText = resolveField(receiptItems, ReceiptItemType.RECEIPT_NUMBER, counters);
                        break;
                    case FIELD_SHIFT_NUMBER:
                        abstractText = resolveField(receiptItems, ReceiptItemType.SHIFT_NUMBER, counters);
                        break;
                    case FIELD_CARD_PRODUCT_TYPE:
                        abstractText = resolveField(receiptItems, ReceiptItemType.CARD_PRODUCT_TYPE, counters);
                        break;
                    case FIELD_ACCOUNT_TYPE:
                        abstractText = resolveField(receiptItems, ReceiptItemType.ACCOUNT_TYPE, counters);
                        break;
                    case FIELD_SURCHARGE_AMOUNT:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.SURCHARGE_AMOUNT, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_ORIGINAL_TRANS_SEQ:
                        abstractText = resolveField(receiptItems, ReceiptItemType.ORIGINAL_TRANS_SEQ, counters);
                        break;
                    case FIELD_ORIGINAL_TRANS_SEQ_SEP:
                        // Only on reversal receipts. For other types abstractText stays null, so
                        // the element is dropped without counting a field. The empty default means
                        // a missing value prints nothing, neither the empty value string nor the
                        // prefix. A value "42" becomes "?42".
                        if (receiptType == ReceiptType.REVERSAL) {
                            abstractText = resolveField(receiptItems, ReceiptItemType.ORIGINAL_TRANS_SEQ, counters, "");
                            if (!abstractText.isEmpty()) {
                                abstractText = "?" + abstractText;
                            }
                        }
                        break;
                    case FIELD_SIGNATURE_LINE:
                        abstractText = resolveField(receiptItems, ReceiptItemType.SIGNATURE_LINE, counters);
                        break;
                    case FIELD_BALANCE_EXP_DATE:
                        abstractText = resolveField(receiptItems, ReceiptItemType.BALANCE_EXP_DATE, counters);
                        break;
                    case FIELD_AMOUNT_OF_GOODS:
                        abstractText = resolveFieldAmount(receiptItems, ReceiptItemType.AMOUNT_OF_GOODS, ReceiptItemType.CURRENCY, ReceiptItemType.EXPONENT, counters);
                        break;
                    case FIELD_TRX_OK:
                        abstractText = resolveField(receiptItems, ReceiptItemType.TRX_OK, counters);
                        break;
                    case FIELD_VERIFIED_BY_DEVICE:
                        abstractText = resolveField(receiptItems, ReceiptItemType.VERIFIED_BY_DEVICE, counters);
                        break;
                    case FIELD_LAST_4_DIGITS_OF_PAN:
                        abstractText = resolveField(receiptItems, ReceiptItemType.LAST4DIGITS_OF_PAN, counters);
                        break;
                    case FIELD_ORDER_ID:
                        abstractText = resolveField(receiptItems, ReceiptItemType.ORDER_ID, counters);
                        break;
                    case FIELD_TRANSACTION_TYPE:
                        abstractText = resolveField(receiptItems, ReceiptItemType.TRANSACTION_TYPE, counters);
                        break;
                    case FIELD_HOST_MERCHANT_TEXT:
                        abstractText = resolveField(receiptItems, ReceiptItemType.HOST_MERCHANT_TEXT, counters);
                        break;
                    case FIELD_HOST_CARDHOLDER_TEXT:
                        abstractText = resolveField(receiptItems, ReceiptItemType.HOST_CARDHOLDER_TEXT, counters);
                        break;
                    case FIELD_PFA_EVT_SEQ_CNT:
                        abstractText = resolveField(receiptItems, ReceiptItemType.PFA_EVT_SEQ_CNT, counters);
                        break;
                    case USER_ID:
                        // Concatenation turns the numeric user ID into text, so a user ID of 0
                        // prints as "0". It counts as a value, never as a field.
                        abstractText = "" + terminal.getUserId();
                        ++counters.values;
                        break;
                    case POS_ID:
                        // Counts as a value even when the POS ID is empty.
                        abstractText = terminal.getPosId();
                        ++counters.values;
                        break;
                    case TRANSACTION_TYPE:
                        // Receipt types without a case leave abstractText null, so the element
                        // prints nothing, yet the value counter below is still incremented.
                        switch (receiptType) {
                            case CREDIT:
                                abstractText = InternalTranslations.getString("trxTypeCredit", terminal);
                                break;
                            case PURCHASE:
                                abstractText = InternalTranslations.getString("trxTypePurchase", terminal);
                                break;
                            case REVERSAL:
                                abstractText = InternalTranslations.getString("trxTypeReversal", terminal);
                                break;
                            case CASH_ADVANCE:
                                abstractText = InternalTranslations.getString("trxTypeCashAdvance", terminal);
                                break;
                            case CONFIRM_RESERVATION:
                                abstractText = InternalTranslations.getString("trxTypeConfirmReservation", terminal);
                                break;
                            case PURCHASE_MAIL_ORDERED:
                                abstractText = InternalTranslations.getString("trxTypePurchaseMailOrdered", terminal);
                                break;
                            case PURCHASE_FORCED_ACCEPTANCE:
                                abstractText = InternalTranslations.getString("trxTypePurchaseForcedAcceptance", terminal);
                                break;
                            case PURCHASE_PHONE_AUTHORIZED:
                                abstractText = InternalTranslations.getString("trxTypePurchasePhoneAuthorized", terminal);
                                break;
                            case PURCHASE_PHONE_ORDERED:
                                abstractText = InternalTranslations.getString("trxTypePurchasePhoneOrdered", terminal);
                                break;
                            case PURCHASE_RESERVATION:
                                abstractText = InternalTranslations.getString("trxTypePurchaseReservation", terminal);
                                break;
                            case ADJUST_RESERVATION:
                                abstractText = InternalTranslations.getString("trxTypeAdjustReservation", terminal);
                                break;
                            case RESERVATION:
                                abstractText = InternalTranslations.getString("trxTypeReservation", terminal);
                                break;
                            case PURCHASE_WITH_CASHBACK:
                                abstractText = InternalTranslations.getString("trxTypePurchaseWithCashback", terminal);
                                break;
                            case BALANCE_INQUIRY:
                                abstractText = InternalTranslations.getString("trxTypeBalanceInquiry", terminal);
                                break;
                            case ACTIVATE_CARD:
                                abstractText = InternalTranslations.getString("trxTypeActivateCard", terminal);
                                break;
                            case GIRO:
                                abstractText = InternalTranslations.getString("trxTypeGiro", terminal);
                                break;
                            case CLIENT_ID_REQUEST:
                                abstractText = InternalTranslations.getString("trxTypeClientIdRequest", terminal);
                                break;
                            case AUTHORIZE_DEPOSIT:
                                abstractText = InternalTranslations.getString("trxTypeAuthorizeDeposit", terminal);
                                break;
                            case AUTHORIZE_CREDIT:
                                abstractText = InternalTranslations.getString("trxTypeAuthorizeCredit", terminal);
                                break;
                            case COMBINED:
                                abstractText = InternalTranslations.getString("trxTypeCombined", terminal);
                                break;
                            case CANCEL_RESERVATION:
                                abstractText = InternalTranslations.getString("trxTypeCancelReservation", terminal);
                                break;
                            case LOAD:
                                abstractText = InternalTranslations.getString("trxTypeLoad", terminal);
                                break;
                            case ACCOUNT_VERIFICATION:
                                abstractText = InternalTranslations.getString("trxTypeAccountVerification", terminal);
                                break;
                            case FINALIZE_PURCHASE:
                                abstractText = InternalTranslations.getString("trxTypeFinalizePurchase", terminal);
                                break;
                            case PRE_AUTHORIZATION:
                                abstractText = InternalTranslations.getString("trxTypePreAuthorization", terminal);
                                break;
                            case UNLOAD:
                                abstractText = InternalTranslations.getString("trxTypeUnload", terminal);
                                break;
                            case FUNDING:
                                abstractText = InternalTranslations.getString("trxTypeFunding", terminal);
                                break;
                            case REFUNDING:
                                abstractText = InternalTranslations.getString("trxTypeRefunding", terminal);
                                break;
                        }
                        ++counters.values;
                        break;
                    case TEXT:
                        if (element.getTranslatedText() != null) {
                            // The element text is the format string and the translation its single
                            // argument: "%s:" becomes the translated label followed by a colon. A
                            // text without %s drops the translation, and a stray % makes
                            // String.format throw. Literals without translatedText are used
                            // verbatim, so % needs no escaping there.
                            final String translatedText = InternalTranslations.getString(translationMap.get(element.getTranslatedText()), terminal);
                            abstractText = String.format(element.getText(), translatedText);
                        }
                        else {
                            abstractText = element.getText();
                        }
                        break;
                    case DASHED_LINE:
                        // new char[n] holds n NUL chars, which replace turns into underscores:
                        // width 32 gives 32 underscores. No field or value is counted.
                        abstractText = new String(new char[printWidth]).replace('\0', '_');
                        break;
                    case RECEIPT_HEADER:
                        ConfigData configData = terminal.getConfigData();
                        // Counted as a field even when no header exists. A line whose only field
                        // is the header is therefore suppressed by the check below when the header
                        // is missing or has no lines.
                        ++counters.fields;
                        if (configData != null) {
                            final StringBuilder sb2 = new StringBuilder();
                            for (String l : configData.getReceiptHeader()) {
                                sb2.append(l).append('\n');
                            }
                            // Lines are joined with '\n' and the last newline is removed. The
                            // newlines are split into separate rows later. A header of one empty
                            // line still counts as a value.
                            if (sb2.length() > 0) {
                                abstractText = sb2.substring(0, sb2.length() - 1);
                                ++counters.values;
                                ++counters.validFields;
                            }
                            break;
                        }
                        break;
                }
                // null means the element produced nothing, as for CVM,
                // FIELD_ORIGINAL_TRANS_SEQ_SEP outside reversals, a missing header, or a receipt
                // type without a translation case.
                if (abstractText == null) {
                    continue;
                }
                switch (element.getAlignment()) {
                    case LEFT:
                        // Elements with the same alignment are concatenated in element order
                        // without any separator.
                        leftText += abstractText;
                        break;
                    case CENTER:
                        centerText += abstractText;
                        break;
                    case RIGHT:
                        rightText += abstractText;
                        break;
                }
            }
        }

        // At least one field and no value? Do not print those lines.
        if ((counters.fields > 0) && (counters.values == 0)) {
            return;
        }

        boolean doPrintLine = false;
        // Check conditions
        if (lineFormat.conditions.isEmpty()) {
            doPrintLine = true;
        } else {
            // Conditions are alternatives. The loop stops at the first one met, so a single true
            // condition is enough to print the line.
            for (CustomReceiptFormatter.Condition condition : lineFormat.conditions) {
                switch (condition) {
                    case ECR_INFO_WITH_TRANS_SEQ:
                        doPrintLine = !printFlags.contains(PrintFlag.SUPPRESS_ECR_INFO) &&
                            (counters.validFields > 0) &&
                            ((terminal.getUserId() != 0) || !terminal.getPosId().isEmpty() ||
                            hasField(receiptItems, ReceiptItemType.ECR_SEQ_COUNTER) ||
                            hasField(receiptItems, ReceiptItemType.TRX_SEQ_CNT));
                        break;
                    case ECR_INFO:
                        doPrintLine = !printFlags.contains(PrintFlag.SUPPRESS_ECR_INFO) &&
                                ((terminal.getUserId() != 0) || !terminal.getPosId().isEmpty() ||
                                        hasField(receiptItems, ReceiptItemType.ECR_SEQ_COUNTER));
                        break;
                    case EFT_INFO:
                        // validFields == fields also holds for a line with no fields at all.
                        doPrintLine = !printFlags.contains(PrintFlag.SUPPRESS_EFT_INFO) &&
                                (counters.validFields == counters.fields) && hasField(receiptItems, ReceiptItemType.TRX_SEQ_CNT);
                        break;
                    case SIGNATURE:
                        // A missing or empty signature line defaults to "0". Only the exact value
                        // "1" prints the line.
                        doPrintLine = !printFlags.contains(PrintFlag.SUPPRESS_SIGNATURE) && resolveField(receiptItems, ReceiptItemType.SIGNATURE_LINE, "0").equals("1");
                        break;
                    case HAS_VALUES:
                        doPrintLine = counters.values > 0;
                        break;
                    case HAS_VALUES_NO_INVALID_FIELD:
                        doPrintLine = (counters.values > 0) && (counters.validFields == counters.fields);
                        break;
                    case HAS_ALL_VALUES:
                        doPrintLine = counters.validFields == counters.fields;
                        break;
                    case PARTIAL_APPROVAL:
                        // hasField tests presence only. An item of the type with an empty value
                        // still satisfies this and the other hasField conditions.
                        doPrintLine = hasField(receiptItems, ReceiptItemType.AMOUNT_DUE);
                        break;
                    case NO_PARTIAL_APPROVAL:
                        doPrintLine = !hasField(receiptItems, ReceiptItemType.AMOUNT_DUE);
                        break;
                    case HAS_ADDITIONAL_AMOUNTS:
                        doPrintLine = hasField(receiptItems, ReceiptItemType.AMOUNT_OTHER) ||
                                hasField(receiptItems, ReceiptItemType.AMOUNT_TIP) ||
                                hasField(receiptItems, ReceiptItemType.SURCHARGE_AMOUNT);
                        break;
                    case INSTALLMENT:
                        doPrintLine = hasField(receiptItems, ReceiptItemType.AMOUNT_INSTALLMENT_TOTAL);
                        break;
                    case DCC:
                        doPrintLine = hasField(receiptItems, ReceiptItemType.AMOUNT_DCC);
                        break;
                    case HEADER:
                        // Independent of autoAddHeader, which prints the header lines on its own
                        // before all line formats.
                        doPrintLine = !printFlags.contains(PrintFlag.SUPPRESS_HEADER) && (terminal.getConfigData() != null) && !terminal.getConfigData().getReceiptHeader().isEmpty();
                        break;
                    case FOOTER:
                        doPrintLine = !printFlags.contains(PrintFlag.SUPPRESS_FOOTER);
                        break;
                    case IS_REVERSAL:
                        doPrintLine = receiptType == ReceiptType.REVERSAL;
                        break;
                    case SIGNATURE_MERCHANT:
                        doPrintLine = !printFlags.contains(PrintFlag.SUPPRESS_SIGNATURE) &&
                                ((receiptType == ReceiptType.CREDIT) || hasField(receiptItems, ReceiptItemType.SIGNATURE_LINE));
                        break;
                    case RESERVATION_ADJUSTMENT:
                        doPrintLine = hasField(receiptItems, ReceiptItemType.AMOUNT_RESERVATION);
                        break;
                    case NO_RESERVATION_ADJUSTMENT:
                        doPrintLine = !hasField(receiptItems, ReceiptItemType.AMOUNT_RESERVATION);
                        break;
                    case TRX_OK_OR_VERIFIED_BY_DEVICE:
                        doPrintLine = hasField(receiptItems, ReceiptItemType.TRX_OK) ||
                        hasField(receiptItems, ReceiptItemType.VERIFIED_BY_DEVICE);
                        break;
                    case TRX_OK:
                        doPrintLine = hasField(receiptItems, ReceiptItemType.TRX_OK);
                        break;
                    case VERIFIED_BY_DEVICE:
                        doPrintLine = hasField(receiptItems, ReceiptItemType.VERIFIED_BY_DEVICE);
                        break;
                    case NO_PARTIAL_APPROVAL_AND_NO_RESERVATION_ADJUSTMENT:
                        doPrintLine = !hasField(receiptItems, ReceiptItemType.AMOUNT_DUE) &&
                            !hasField(receiptItems, ReceiptItemType.AMOUNT_RESERVATION);
                        break;
                    case FIELD_TRANSACTION_TYPE:
                        doPrintLine = hasField(receiptItems, ReceiptItemType.TRANSACTION_TYPE);
                        break;
                    case NO_FIELD_TRANSACTION_TYPE:
                        doPrintLine = !hasField(receiptItems, ReceiptItemType.TRANSACTION_TYPE);
                        break;
                    case NO_DCC_REGULATED:
                        doPrintLine = hasField(receiptItems, ReceiptItemType.MARKUP_DCC) &&
                        !hasField(receiptItems, ReceiptItemType.MARKUP_DCC_REGULATED);
                        break;
                    case NO_TENDER_NAME:
                        doPrintLine = !hasField(receiptItems, ReceiptItemType.TENDER_NAME);
                        break;
                    case CONTACTLESS:
                        // A missing POS entry mode defaults to "0", which matches neither value.
                        doPrintLine = resolveField(receiptItems, ReceiptItemType.POS_ENTRY_MODE, "0").equals("97")
                            || resolveField(receiptItems, ReceiptItemType.POS_ENTRY_MODE, "0").equals("98");
                        break;
                    // Listed together with other conditions, NONE makes the line unconditional,
                    // since any met condition ends the loop.
                    case NONE:
                        doPrintLine = true;
                        break;
                }
                if (doPrintLine) {
                    break;
                }
            }
        }
        if (!doPrintLine) {
            // There is some value, but no condition met. Do not print anything.
            return;
        }

        // Build format
        List<String> leftTextParts = new ArrayList<String>(Arrays.asList(leftText.split("\n")));
        List<String> centerTextParts = new ArrayList<String>(Arrays.asList(centerText.split("\n")));
        List<String> rightTextParts = new ArrayList<String>(Arrays.asList(rightText.split("\n")));
        int rows = Math.max(leftTextParts.size(), centerTextParts.size());
        rows = Math.max(rows, rightTextParts.size());
        // Keeps a line whose text is empty or only newlines printing one row, which is blank or
        // padded to full width.
        rows = Math.max(rows, 1);
        while (leftTextParts.size() < rows) {
            leftTextParts.add("");
        }
        while (centerTextParts.size() < rows) {
            centerTextParts.add("");
        }
        while (rightTextParts.size() < rows) {
            rightTextParts.add("");
        }
        for (int i = 0; i < rows; ++i) {
            // Each row is laid out on its own, so a right-aligned value stays on the row of the
            // first left line.
            formatReceiptAddLine(sb, printWidth, leftTextParts.get(i), centerTextParts.get(i), rightTextParts.get(i), lineFormat.padding);
        }
    }

    /**
     * Gets the string value corresponding to the given receiptItemType or a default value if not a valid value was given.
     * @param receiptItems List of receipt items to search
     * @param receiptItemType Type of requested field
     * @param counters Counters of valid fields and values
     * @return the String corresponding to the given receiptItemType or the set empty value string if no valid value was given
     */
    protected String resolveField(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemType, Counters counters) {
        return resolveField(receiptItems, receiptItemType, counters, 0, ' ', emptyValueString);
    }

    /**
     * Gets the string value corresponding to the given receiptItemType or a default value if no valid value was given.
     * @param receiptItems List of receipt items to search
     * @param receiptItemType Type of requested field
     * @param counters Counters of valid fields and values
     * @param defaultValue Default result string
     * @return the result string
     */
    protected String resolveField(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemType, Counters counters, String defaultValue) {
        return resolveField(receiptItems, receiptItemType, counters, 0, ' ', defaultValue);
    }

    /**
     * Gets the string value corresponding to the given receiptItemType or a default value if no valid value was given.
     * @param receiptItems List of receipt items to search
     * @param receiptItemType Type of requested field
     * @param counters Counters of valid fields and values
     * @param minimumLength Minimum length of resulting string
     * @param paddingChar Padding char in case shorter result
     * @return the result string
     */
    protected String resolveField(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemType, Counters counters, int minimumLength, char paddingChar) {
        return resolveField(receiptItems, receiptItemType, counters, minimumLength, paddingChar, emptyValueString);
    }

    /**
     * Gets the string value corresponding to the given receiptItemType or a default value if no valid value was given.
     * @param receiptItems List of receipt items to search
     * @param receiptItemType Type of requested field
     * @param counters Counters of valid fields and values
     * @param minimumLength Minimum length of resulting string
     * @param paddingChar Padding char in case shorter result
     * @param defaultValue Default result string
     * @return the result string
     */
    protected String resolveField(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemType, Counters counters, int minimumLength, char paddingChar, String defaultValue) {
        // Only the first item of the type is used. formatReceipt places BOTH items ahead of
        // recipient-specific ones, so a BOTH item of the same type wins here. A present but empty
        // value is treated like a missing item: it counts as a field, but not as a value.
        counters.fields++;
        for (ReceiptItem item : receiptItems) {
            if (item.getReceiptItemType() == receiptItemType) {
                if ((item.getValue() == null) || item.getValue().isEmpty()) {
                    return defaultValue;
                }
                counters.values++;
                counters.validFields++;
                String result = item.getValue();
                // Pads on the left up to minimumLength: "7" with length 2 and '0' becomes "07".
                // Longer values are never cut.
                if (result.length() < minimumLength) {
                    result = new String(new char[minimumLength - result.length()]).replace('\0', paddingChar) + result;
                }
                return result;
            }
        }
        return defaultValue;
    }

    /**
     * Gets the direct string value directly corresponding to the given receiptItemType or a default value if no valid value was given.
     * @param receiptItems List of receipt items to search
     * @param receiptItemType Type of requested field
     * @param defaultValue Default result string
     * @return the result string
     */
    protected String resolveField(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemType, String defaultValue) {
        // Same lookup as the counting overloads but leaves the counters untouched, so conditions
        // can inspect fields without changing the line's tallies.
        for (ReceiptItem item : receiptItems) {
            if (item.getReceiptItemType() == receiptItemType) {
                if ((item.getValue() == null) || item.getValue().isEmpty()) {
                    return defaultValue;
                }
                String result = item.getValue();
                return result;
            }
        }
        return defaultValue;
    }


    /**
     * Gets a formatted monetary amount field.
     * @param receiptItems List of receipt items to search
     * @param receiptItemTypeAmount Type of requested field for amount
     * @param receiptItemTypeCurrency Type of requested field for currency
     * @param receiptItemTypeExponent Type of requested field for exponent
     * @param counters Counters of valid fields and values
     * @return the formatted string representation of an amount
     */
    protected String resolveFieldAmount(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemTypeAmount, ReceiptItemType receiptItemTypeCurrency, ReceiptItemType receiptItemTypeExponent, Counters counters) {
        return resolveFieldAmount(receiptItems, receiptItemTypeAmount, receiptItemTypeCurrency, receiptItemTypeExponent, counters, 0, ' ');
    }

    /**
     * Gets a formatted monetary amount field.
     * @param receiptItems List of receipt items to search
     * @param receiptItemTypeAmount Type of requested field for amount
     * @param receiptItemTypeCurrency Type of requested field for currency
     * @param receiptItemTypeExponent Type of requested field for exponent
     * @param counters Counters of valid fields and values
     * @param minimumLength Minimum length of resulting string
     * @param paddingChar Padding char in case shorter result
     * @return the formatted string representation of an amount
     */
    protected String resolveFieldAmount(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemTypeAmount, ReceiptItemType receiptItemTypeCurrency, ReceiptItemType receiptItemTypeExponent, Counters counters, int minimumLength, char paddingChar) {
        String value = null;
        String currency = null;
        String exponent = null;
        counters.fields++;
        // Unlike resolveField, this loop does not stop, so the last item of each type wins. In the
        // lists built by formatReceipt, recipient-specific items come after BOTH items.
        for (final ReceiptItem item : receiptItems) {
            if (item.getReceiptItemType() == receiptItemTypeAmount) {
                value = item.getValue();
            } else if (item.getReceiptItemType() == receiptItemTypeCurrency) {
                currency = item.getValue();
            } else if (item.getReceiptItemType() == receiptItemTypeExponent) {
                exponent = item.getValue();
            }
        }
        if ((value == null) || value.isEmpty()) {
            return emptyValueString;
        }
        Long theExponent = null;
        // An explicit exponent item takes precedence over the exponent of the currency. With
        // neither, the raw value is printed unscaled. Long.parseLong throws NumberFormatException
        // for a non-numeric exponent.
        if ((exponent != null) && !exponent.isEmpty()) {
            theExponent = Long.parseLong(exponent);
        } else if ((currency != null) && !currency.isEmpty()) {
            Currency c = Currency.withCode(currency);
            theExponent = (long)c.exponent;
        }
        if (theExponent == null) {
            value = value.toString();
        } else if ((value.contains(".") || value.contains(","))) {
            value = value.toString();
        } else {
            // y becomes 10 to the power of the exponent, e.g. 100 for exponent 2.
            long y = 1;
            for (long i = 0; i < theExponent; ++i) {
                y *= 10;
            }
            // A non-numeric amount without point or comma reaches parseLong here and throws
            // NumberFormatException.
            long z = Long.parseLong(value);
            if (theExponent == 0) {
                value = String.format("%d", z / y);
            } else {
                // The inner format builds the pattern, e.g. "%s%d.%02d" for exponent 2. With it,
                // "12345" prints as "123.45", "5" as "0.05", "-12345" as "-123.45" and "-5" as
                // "-0.05", because the sign is printed separately from the absolute parts.
                value = String.format(String.format("%%s%%d.%%0%dd", theExponent), (z < 0) ? "-" : "", Math.abs(z / y), Math.abs(z) % y);
            }
        }
        // The counters only change once a value was formatted. A missing or empty amount returned
        // above counts as a field but not as a value.
        counters.values++;
        counters.validFields++;
        if (value.length() < minimumLength) {
            value = new String(new char[minimumLength - value.length()]).replace('\0', paddingChar) + value;
        }
        return value;
    }

    /**
     * Gets a formatted time field.
     * @param receiptItems List of receipt items to search
     * @param receiptItemType Type of requested field
     * @param counters Counters of valid fields and values
     * @return the formatted string representation of a time
     */
    protected String resolveFieldTime(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemType, Counters counters) {
        return resolveFieldTime(receiptItems, receiptItemType, counters, 0, ' ');
    }

    /**
     * Gets a formatted time field.
     * @param receiptItems List of receipt items to search
     * @param receiptItemType Type of requested field
     * @param counters Counters of valid fields and values
     * @param minimumLength Minimum length of resulting string
     * @param paddingChar Padding char in case shorter result
     * @return the formatted string representation of a time
     */
    protected String resolveFieldTime(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemType, Counters counters, int minimumLength, char paddingChar) {
        String value = null;
        counters.fields++;
        // The loop does not stop, so the last item of the type wins.
        for (final ReceiptItem item : receiptItems) {
            if (item.getReceiptItemType() == receiptItemType) {
                value = item.getValue();
            }
        }
        if ((value == null) || value.isEmpty()) {
            return emptyValueString;
        }
        // Six characters are read as hours, minutes and seconds and get colons: "123456" becomes
        // "12:34:56". Any other length is printed unchanged and still counts as valid.
        if (value.length() == 6) {
            value = String.format("%s:%s:%s", value.substring(0, 2), value.substring(2, 4), value.substring(4, 6));
        }
        counters.values++;
        counters.validFields++;
        if (value.length() < minimumLength) {
            value = new String(new char[minimumLength - value.length()]).replace('\0', paddingChar) + value;
        }
        return value;
    }

    /**
     * Gets a formatted date field.
     * @param receiptItems List of receipt items to search
     * @param receiptItemType Type of requested field
     * @param counters Counters of valid fields and values
     * @return the formatted string representation of a date
     */
    protected String resolveFieldDate(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemType, Counters counters) {
        return resolveFieldDate(receiptItems, receiptItemType, counters, 0, ' ');
    }

    /**
     * Gets a formatted date field.
     * @param receiptItems List of receipt items to search
     * @param receiptItemType Type of requested field
     * @param counters Counters of valid fields and values
     * @param minimumLength Minimum length of resulting string
     * @param paddingChar Padding char in case shorter result
     * @return the formatted string representation of a date
     */
    protected String resolveFieldDate(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemType, Counters counters, int minimumLength, char paddingChar) {
        String value = null;
        counters.fields++;
        for (final ReceiptItem item : receiptItems) {
            if (item.getReceiptItemType() == receiptItemType) {
                value = item.getValue();
            }
        }
        if ((value == null) || value.isEmpty()) {
            return emptyValueString;
        }
        // Eight characters are read as year, month and day (4+2+2) and reordered with dots:
        // "YYYYMMDD" becomes "DD.MM.YYYY". Other lengths are printed unchanged and still count as
        // valid.
        if (value.length() == 8) {
            value = String.format("%s.%s.%s", value.substring(6, 8), value.substring(4, 6), value.substring(0, 4));
        }
        counters.values++;
        counters.validFields++;
        if (value.length() < minimumLength) {
            value = new String(new char[minimumLength - value.length()]).replace('\0', paddingChar) + value;
        }
        return value;
    }

    /**
     * Determines if there is an item in the list receiptItems identified by receiptItemType.
     * @param receiptItems List of receipt items to search
     * @param receiptItemType Type of requested field
     * @return true if there is such an item, otherwise false
     */
    protected boolean hasField(List<ReceiptItem> receiptItems, ReceiptItemType receiptItemType) {
        // Tests presence only; an item with a null or empty value still counts.
        for (ReceiptItem item : receiptItems) {
            if (item.getReceiptItemType() == receiptItemType) {
                return true;
            }
        }
        return false;
    }

    /**
     * Helper function to format a single line of the receipt.
     *
     * @param sb the string builder to add the formatted receipt
     * @param printWidth the printWidth in characters per line
     * @param leftText Text that appears on the left side of the formatted line
     * @param centerText Text that appears at the center of the formatted line
     * @param rightText Text that appears on the right side of the formatted line
     * @param padding Padding char for filling gaps
     */
    protected void formatReceiptAddLine(StringBuilder sb, int printWidth, String leftText, String centerText, String rightText, int padding) {
        // Widths are measured in code points, so a character stored as a surrogate pair counts as
        // one column.
        int[] leftCodePoints = stringToCodePoints(leftText);
        int[] centerCodePoints = stringToCodePoints(centerText);
        int[] rightCodePoints = stringToCodePoints(rightText);
        int leftLength = leftCodePoints.length;
        int centerLength = centerCodePoints.length;
        int rightLength = rightCodePoints.length;
        int leftSpace = 0;
        int rightSpace = 0;
        // One separator column is reserved between each pair of adjacent non-empty parts. With no
        // center text, it goes between left and right.
        if ((leftLength > 0) && (centerLength > 0)) {
            leftSpace = 1;
        }
        if ((centerLength > 0) && (rightLength > 0)) {
            rightSpace = 1;
        }
        if ((leftLength > 0) && (centerLength == 0) && (rightLength > 0)) {
            leftSpace = 1;
        }
        // Spare columns are split between the two gaps, the smaller half before the center and the
        // larger half after it. Example: width 20, left "Total", right "12.50", no center:
        // leftSpace starts at 1 and fill is 9. leftSpace then becomes 5 and rightSpace 5, and the
        // gaps print back to back as 10 padding characters. Text "abc" alone in the center of
        // width 10 gets 3 columns before and 4 after. Left text alone is padded on the right to
        // the full width.
        int fill = printWidth - leftLength - centerLength - rightLength - leftSpace - rightSpace;
        if (fill > 0) {
            leftSpace += fill / 2;
            rightSpace += fill - fill / 2;
        }
        // Left text only and too wide: it is wrapped at whitespace over several lines. Wrapped
        // lines are not filled with the padding character.
        if ((centerLength == 0) && (rightLength == 0) && (leftLength > printWidth)) {
            while (leftCodePoints.length > printWidth) {
                SplitLine theLine = breakLine(leftCodePoints, printWidth);
                sb.append(codePointsToString(theLine.left));
                sb.append('\n');
                leftCodePoints = theLine.right;
            }
            sb.append(codePointsToString(leftCodePoints));
            sb.append('\n');
        } else if ((centerLength == 0) && (rightLength > 0) && ((printWidth < leftLength + leftSpace + rightSpace + rightLength))) {
            // Print right aligned or carriage return and then right aligned.
            int sumLeftSpace = leftLength + leftSpace + rightSpace;
            // Left text and its gap already take the full width. Left is printed on its own line
            // or lines, then right on the following lines starting at column 0, not right-aligned.
            if (sumLeftSpace >= printWidth) {
                while (leftCodePoints.length > printWidth) {
                    SplitLine theLine = breakLine(leftCodePoints, printWidth);
                    sb.append(codePointsToString(theLine.left));
                    leftCodePoints = theLine.right;
                    sb.append('\n');
                }
                sb.append(codePointsToString(leftCodePoints));
                sb.append('\n');
                while (rightCodePoints.length > printWidth) {
                    SplitLine theLine = breakLine(rightCodePoints, printWidth);
                    sb.append(codePointsToString(theLine.left));
                    rightCodePoints = theLine.right;
                    sb.append('\n');
                }
                sb.append(codePointsToString(rightCodePoints));
                sb.append('\n');
            } else {
                sb.append(codePointsToString(leftCodePoints));
                if (leftSpace + rightSpace > 0) {
                    sb.append(paddedString(leftSpace + rightSpace, padding));
                }
                SplitLine theLine = breakLine(rightCodePoints, printWidth - sumLeftSpace);
                sb.append(codePointsToString(theLine.left));
                int[] rightCodePointsNew = theLine.right;
                sb.append('\n');
                while (rightCodePointsNew.length > printWidth - sumLeftSpace) {
                    if (sumLeftSpace > 0) {
                        sb.append(paddedString(sumLeftSpace, padding));
                    }
                    theLine = breakLine(rightCodePointsNew, printWidth - sumLeftSpace);
                    sb.append(codePointsToString(theLine.left));
                    rightCodePointsNew = theLine.right;
                    sb.append('\n');
                }
                if (sumLeftSpace > 0) {
                    sb.append(paddedString(sumLeftSpace, padding));
                }
                sb.append(codePointsToString(rightCodePointsNew));
                sb.append('\n');
            }
        } else if ((centerLength > printWidth) && (leftLength == 0) && (rightLength == 0)) {
            while (centerCodePoints.length > printWidth) {
                SplitLine theLine = breakLine(centerCodePoints, printWidth);
                int fillSpace = (printWidth - theLine.left.length) / 2;
                if (fillSpace > 0) {
                    sb.append(paddedString(fillSpace, padding));
                }
                sb.append(codePointsToString(theLine.left));
                fillSpace = printWidth - theLine.left.length - fillSpace;
                if (fillSpace > 0) {
                    sb.append(paddedString(fillSpace, padding));
                }
                sb.append('\n');
                centerCodePoints = theLine.right;
            }
            int fillSpace = (printWidth - centerCodePoints.length) / 2;
            if (fillSpace > 0) {
                sb.append(paddedString(fillSpace, padding));
            }
            sb.append(codePointsToString(centerCodePoints));
            fillSpace = printWidth - centerCodePoints.length - fillSpace;
            if (fillSpace > 0) {
                sb.append(paddedString(fillSpace, padding));
            }
            sb.append('\n');
        } else {
            sb.append(codePointsToString(leftCodePoints));
            if (leftSpace > 0) {
                sb.append(paddedString(leftSpace, padding));
            }
            sb.append(codePointsToString(centerCodePoints));
            if (rightSpace > 0) {
                sb.append(paddedString(rightSpace, padding));
            }
            sb.append(codePointsToString(rightCodePoints));
            sb.append('\n');
        }
    }

    /**
     * Helper function to split a string to its code points.
     * @param str the string to split
     * @return the array of code points
     */
    public int[] stringToCodePoints(String str) {
        // Returns early because Character.codePointAt on an empty array would throw.
        if (str.isEmpty()) {
            return new int[0];
        }
        char chars[] = str.toCharArray();
        final int len1 = chars.length;
        int result[] = new int[Character.codePointCount(chars, 0, len1)];
        // cp always holds the code point that ends just before index k. The loop stores it and
        // reads the next one, so the last code point is stored after the loop. Example: "a"
        // followed by one surrogate pair is 3 chars and yields 2 code points.
        int cp = Character.codePointAt(chars, 0);
        int i = 0;
        int k = Character.charCount(cp);
        while (k < len1) {
            result[i++] = cp;
            cp = Character.codePointAt(chars, k);
            k += Character.charCount(cp);
        }
        result[i++] = cp;
        return result;
    }

    /**
     * Helper function to restore a string from its code points
     * @param codePoints code points array
     * @return the string of concatenated code points
     */
    public String codePointsToString(int[] codePoints) {
        return new String(codePoints, 0, codePoints.length);
    }

    /**
     * Splits codePoints so the left part fits into cpi code points, breaking at whitespace where
     * possible. If the code point just past the limit is whitespace, the break goes there and the
     * whole whitespace run after it is skipped. Otherwise the last whitespace inside the limit is
     * used. With no whitespace at all, the text is cut hard at cpi. Whitespace directly before the
     * break is dropped from the left part. Example with cpi 8: "hello world foo" gives "hello" and
     * "world foo". With cpi > 0 the right part is always shorter than the input, and the wrapping
     * loops rely on that to end.
     */
    private SplitLine breakLine(final int[] codePoints, int cpi) {
        int i = 0;
        // Comparing against length - 1 keeps codePoints[cpi] in range. A whitespace that is the
        // very last code point takes the backward search instead.
        if ((cpi < codePoints.length - 1) && Character.isWhitespace(codePoints[cpi])) {
            i = cpi;
            while ((i < codePoints.length - 1) && Character.isWhitespace(codePoints[i + 1])) {
                ++i;
            }
        } else {
            i = cpi - 1;
            while ((i >= 0) && !Character.isWhitespace(codePoints[i])) {
                --i;
            }
        }
        // i < 0 means no whitespace was found at or before the limit.
        if (i >= 0) {
            // Walks back over a whitespace run ending at i, so that "ab  cd" broken at the second
            // space gives "ab" and "cd".
            int j = i - 1;
            while ((j >= 0) && Character.isWhitespace(codePoints[j])) {
                --j;
            }
            // Drop the whitespace around the break
            return new SplitLine(codePoints, j + 1, i + 1);
        } else {
            // Hard break at border
            return new SplitLine(codePoints, cpi, cpi);
        }
    }

    /**
     * Helper function creating a padded string of a given count and padding character.
     * @param repetition the number of looped characters
     * @param paddingChar the padding character to use
     * @return the padded string (may be empty)
     */
    private String paddedString(int repetition, int paddingChar) {
        // repetition counts code points. The padding is an int code point, so it may be any
        // character, including one outside the basic plane.
        if (repetition == 0) {
            return "";
        }
        int[] codePoints = new int[repetition];
        Arrays.fill(codePoints, paddingChar);
        return new String(codePoints, 0, codePoints.length);
    }

    // Line formats
    private List<LineFormat> lineFormatsCardholder = new ArrayList<LineFormat>();
    private List<LineFormat> lineFormatsMerchant = new ArrayList<LineFormat>();
    private List<LineFormat> lineFormatsSaldo = new ArrayList<LineFormat>();
    /**
     * Printed in place of a missing or empty field by resolveField and the amount, date and time
     * resolvers. FIELD_ORIGINAL_TRANS_SEQ_SEP uses an empty default instead.
     */
    private String emptyValueString = "NA";
    /**
     * When true, formatReceiptText prints the configured header lines before all line formats.
     */
    protected boolean autoAddHeader = true;

    /**
     * Every TranslatedText constant needs an entry here. The TEXT branch passes the looked-up key
     * straight to InternalTranslations with no fallback. TRX_CURR and TRANSACTION_AMOUNT share one
     * key.
     */
    private static Map<TranslatedText, String> translationMap = createTranslationMap();
    private static Map<TranslatedText, String> createTranslationMap() {
        Map<TranslatedText, String> map = new HashMap<TranslatedText, String>();
        map.put(TranslatedText.TRX_TYPE_CREDIT, "trxTypeCredit");
        map.put(TranslatedText.TRX_TYPE_PURCHASE, "trxTypePurchase");
        map.put(TranslatedText.TRX_TYPE_REVERSAL, "trxTypeReversal");
        map.put(TranslatedText.ATTENDANT_ID, "recAttendantId");
        map.put(TranslatedText.ECR_ID, "recEcrId");
        map.put(TranslatedText.ECR_SEQ, "recEcrSeq");
        map.put(TranslatedText.TRM_ID, "recTrmId");
        map.put(TranslatedText.ACT_ID, "recActId");
        map.put(TranslatedText.AID, "recAid");
        map.put(TranslatedText.TRX_SEQ_CNT, "recTrxSeqCnt");
        map.put(TranslatedText.TRX_CURR, "recTransactionAmount");
        map.put(TranslatedText.LOCAL_CURR, "recLocalCurr");
        map.put(TranslatedText.RATE, "recRate");
        map.put(TranslatedText.INSTALLMENT_PAYMENT, "recInstallmentPayment");
        map.put(TranslatedText.NO_INSTALLMENTS, "recNoInstallments");
        map.put(TranslatedText.TRX_REF_NO, "recTrxRefNo");
        map.put(TranslatedText.ORIGINAL_TRANS_REF, "recOriginalTransRef");
        map.put(TranslatedText.AUTH_CODE, "recAuthCode");
        map.put(TranslatedText.TOTAL_EFT, "recTotalEft");
        map.put(TranslatedText.CARDHOLDER, "recCardholder");
        map.put(TranslatedText.MERCHANT, "recMerchant");
        map.put(TranslatedText.SALDO, "recSaldo");
        map.put(TranslatedText.ATT_ECR_ID_SEQ, "recAttEcrIdSeq");
        map.put(TranslatedText.EFT_REF_NO, "recEftRefNo");
        map.put(TranslatedText.EXPIRATION_DATE, "recExpirationDate");
        map.put(TranslatedText.EXP, "recExp");
        map.put(TranslatedText.TRM_ACT_ID, "recTrmActId");
        map.put(TranslatedText.SEQ_REF_AUTH, "recSeqRefAut");
        map.put(TranslatedText.EPF, "recEpf");
        map.put(TranslatedText.SEQ_AUT, "recSeqAut");
        map.put(TranslatedText.SURCHARGE_AMOUNT, "recSurchargeAmount");
        map.put(TranslatedText.ACCOUNT_TYPE, "recAccountType");
        map.put(TranslatedText.ACQ_ID, "recAcqId");
        map.put(TranslatedText.PRODUCT, "recProduct");
        map.put(TranslatedText.REV_SEQ_COUNTER, "recRevSeqCnt");
        map.put(TranslatedText.USER_ID, "recUserId");
        map.put(TranslatedText.TRANSACTION_AMOUNT, "recTransactionAmount");
        map.put(TranslatedText.AMOUNT_EFT, "recAmountEft");
        map.put(TranslatedText.AMOUNT_TIP, "recAmountTip");
        map.put(TranslatedText.BALANCE_EXP_DATE, "recBalanceExpDate");
        map.put(TranslatedText.INSTALLMENT_FEE, "recInstallmentFee");
        map.put(TranslatedText.AMOUNT_INSTALLMENT_TOTAL, "recAmountInstallmentTotal");
        map.put(TranslatedText.INSTALLMENT_FIRST, "recInstallmentFirst");
        map.put(TranslatedText.INSTALLMENT_ONE, "recInstallmentOne");
        map.put(TranslatedText.INSTALLMENT_INTEREST, "recInstallmentInterest");
        map.put(TranslatedText.AMOUNT_CASHBACK, "recAmountCashback");
        map.put(TranslatedText.MARKUP, "recMarkupDcc");
        map.put(TranslatedText.PRE_AUTHORIZATION_EXP_DATE, "recPreAuthorizationExpDate");
        map.put(TranslatedText.PARTIAL_APPROVAL, "recPartialApproval");
        map.put(TranslatedText.APPROVED, "recApproved");
        map.put(TranslatedText.AMOUNT_DUE, "recAmountDue");
        map.put(TranslatedText.AMOUNT_TOTAL, "recAmountTotal");
        map.put(TranslatedText.AMOUNT_INCREASE, "recAmountIncrease");
        map.put(TranslatedText.TOTAL_RES, "recTotalRes");
        map.put(TranslatedText.LAST_4_DIGITS_OF_PAN, "recLast4DigitsOfPan");
        map.put(TranslatedText.SIGNATURE, "recSignature");
        map.put(TranslatedText.MERCHANT_SIGNATURE, "recMerchantSignature");
        map.put(TranslatedText.RES_EXP_DATE, "recResExpDate");
        map.put(TranslatedText.AMOUNT_AVAILABLE, "recAmountAvailable");
        map.put(TranslatedText.MARKUP_DCC_REGULATED, "recMarkupDccRegulated");
        map.put(TranslatedText.TRX_OK, "recTrxOK");
        map.put(TranslatedText.VERIFIED_BY_DEVICE, "recVerifiedByDevice");
        map.put(TranslatedText.CONTACTLESS, "recContactless");
        map.put(TranslatedText.PFA_EVT_SEQ_CNT, "recPfaEvtSeqCnt");
        return map;
    }
}
