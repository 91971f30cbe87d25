/*
 * Builds a receipt formatter by reading a binary receipt definition stream and turning one receipt
 * type's line descriptions into merchant and cardholder line formats. The constructor hands the
 * stream to readRdf, which scans tagged blocks until it finds tag 1, and readRdfVersion1 then
 * scans the receipt entries for the requested type. readReceipt parses each line from three field
 * groups, two condition lists and a filler string, using readFields and lineConditions. Three
 * lazily built static tables map numeric codes in the stream to TextType, TranslatedText and
 * Condition values, and unknown codes are silently ignored.
 */
package com.velneria.timapi.receipts;

import com.velneria.timapi.internal.EndianDataInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>Constructs a ReceiptFormatter using a ReceiptDefinitionFile.</p>
 */
public class RdfReceiptFormatter extends CustomReceiptFormatter {

    /**
     * <p>Create a ReceiptFormatter from a ReceiptDefinitionFile.</p>
     * 
     * @param rdf : InputStream of an RDF file
     * @param type : receipt type to load from the RDF file
     * @throws IOException if reading the RDF file fails
     */
    public RdfReceiptFormatter(InputStream rdf, int type) throws IOException {
        // The superclass is constructed first, so the setters called during parsing act on an
        // initialised formatter.
        super();
        // The null check runs before the stream is wrapped, so a null argument fails with a named
        // NullPointerException instead of surfacing later from inside the reader.
        if (rdf == null) {
            throw new NullPointerException("rdf");
        }
        // The try-with-resources closes the wrapping reader whether parsing returns normally or
        // throws, and the IOException propagates to the caller unchanged.
        try (EndianDataInputStream edis = new EndianDataInputStream(rdf)) {
            readRdf(edis, type);
        }
        // Set only after parsing succeeds; if reading throws, the constructor never completes and
        // no formatter object is returned.
        autoAddHeader = false;
    }
    
    /**
     * Walks a sequence of tag-length blocks: a one-byte tag followed by a four-byte length. Only
     * tag 1 is parsed; every other block is skipped by its declared length, so newer block kinds
     * placed before it do not break reading. The loop has no exit of its own, so a stream with no
     * tag 1 block ends with whatever exception the reader raises at end of data.
     */
    private void readRdf(EndianDataInputStream edis, int type) throws IOException {
        while (true) {
            int tlv = edis.readUnsignedByte();
            int length = edis.readInt();
            
            switch (tlv) {
            case 1:
                // The length of the tag 1 block is not used; its content is parsed by structure,
                // and returning here leaves any later blocks unread.
                readRdfVersion1(edis, type);
                return;
            default:
                // skip may move fewer bytes than asked, so a short skip is treated as truncated
                // input rather than leaving the reader misaligned on the next tag.
                if (edis.skip(length) != length) {
                    throw new IOException("Failed skipping data");
                }
            }
        }
    }

    /**
     * Reads a one-byte count of receipt entries, each with a one-byte receipt type and a four-byte
     * length. Non-matching entries are skipped by length until the requested type is found. If no
     * entry matches, the method returns without calling either setter, so the formatter keeps the
     * line formats it had from construction.
     */
    private void readRdfVersion1(EndianDataInputStream edis, int type) throws IOException {
        int receipts = edis.readUnsignedByte();
        for (int i = 0; i < receipts; ++i) {
            int receiptType = edis.readUnsignedByte();
            int length = edis.readInt();
            
            // Only the first entry with the requested type is read; any later duplicate is ignored
            // because the method returns right after.
            if (receiptType == type) {
                readReceipt(edis);
                return;
            } else if (edis.skip(length) != length) {
                throw new IOException("Failed skipping data");
            }
        }
    }
    
    /**
     * Each line description yields one shared set of text elements that can go to the merchant
     * list, the cardholder list, both, or neither, depending on whether the matching condition
     * list came back as null. The lists are handed to the setters only after every line is read,
     * so a read failure partway leaves the formatter's previous line formats in place.
     */
    private void readReceipt(EndianDataInputStream edis) throws IOException {
        List<LineFormat> merchantFormats = new ArrayList<>();
        List<LineFormat> cardholderFormats = new ArrayList<>();
        // Read as an unsigned short, so a receipt can describe 0 to 65535 lines; zero lines sets
        // two empty lists.
        int lineFormats = edis.readUnsignedShort();
        for (int i = 0; i < lineFormats; ++i) {
            // Left, centre and right fields are read in that fixed order and joined into one list,
            // so an element's alignment travels with it rather than with its position.
            List<TextElement> textElements = readFields(edis, TextAlignment.LEFT);
            textElements.addAll(readFields(edis, TextAlignment.CENTER));
            textElements.addAll(readFields(edis, TextAlignment.RIGHT));
            // The stream stores cardholder conditions before merchant conditions; swapping these
            // two reads would attach each list to the wrong receipt copy.
            List<Condition> cardholderConditions = lineConditions(edis);
            List<Condition> merchantConditions = lineConditions(edis);
            int filler;
            String dynFiller = edis.readString8();
            // An empty filler string means a space. Otherwise only the first code point is kept,
            // so "-=" yields '-' and anything after it is ignored.
            if (dynFiller.isEmpty()) {
                filler = ' ';
            } else {
                filler = dynFiller.codePointAt(0);
            }
            // A null list comes from a drop-line condition and leaves this line out of the
            // merchant receipt; an empty list is still added.
            if (merchantConditions != null) {
                merchantFormats.add(new LineFormat(merchantConditions, textElements, filler));
            }
            if (cardholderConditions != null) {
                // The same textElements list object is passed to both line formats.
                cardholderFormats.add(new LineFormat(cardholderConditions, textElements, filler));
            }
        }
        setLineFormatsMerchant(merchantFormats);
        setLineFormatsCardholder(cardholderFormats);
    }

    
    /**
     * Reads a one-byte count of fields, each a two-byte field type and a length-prefixed name, and
     * turns them into text elements with the given alignment. Type 1 is literal text taken from
     * the name. Other types are looked up first as a TextType and then as a TranslatedText; a
     * non-empty name is appended after the looked-up element as extra literal text. A type found
     * in neither table still has its name consumed but adds nothing.
     */
    private List<TextElement> readFields(EndianDataInputStream edis, TextAlignment alignment) throws IOException {
        List<TextElement> textElements = new ArrayList<>();
        int fields = edis.readUnsignedByte();
        for (int i = 0; i < fields; ++i) {
            int fieldType = edis.readUnsignedShort();
            String fieldName = edis.readString8();
            // Example: type 1004 with name ":" gives the FIELD_AMOUNT element followed by the
            // literal ":"; type 1 with name "Total" gives just the literal "Total".
            if (fieldType == 1) {
                textElements.add(new TextElement(fieldName, alignment));
            } else {
                // TextType is checked before TranslatedText; the two tables use disjoint code
                // ranges, so the order does not change which element is chosen.
                TextType textType = getTextTypeForField(fieldType);
                if (textType != null) {
                    textElements.add(new TextElement(textType, alignment));
                    if (!fieldName.isEmpty()) {
                        textElements.add(new TextElement(fieldName, alignment));
                    }
                    continue;
                }
                TranslatedText translatedText = getTranslatedTextForField(fieldType);
                if (translatedText != null) {
                    // The "%s" format places the translated text as-is, with no surrounding
                    // characters.
                    textElements.add(new TextElement(translatedText, "%s", alignment));
                    if (!fieldName.isEmpty()) {
                        textElements.add(new TextElement(fieldName, alignment));
                    }
                    continue;
                }
            }
        }
        return textElements;
    }
    
    /**
     * Reads a one-byte count of condition codes and maps each to a Condition. Code 2 marks the
     * line as dropped and makes the method return null regardless of the other codes. Codes with
     * no Condition mapping are skipped. Example: codes [3, 2] return null, codes [3, 99] return a
     * list holding only ECR_INFO, and a count of zero returns an empty list.
     */
    private List<Condition> lineConditions(EndianDataInputStream edis) throws IOException {
        int conditionCount = edis.readUnsignedByte();
        List<Condition> conditions = new ArrayList<>();
        boolean dropLine = false;
        for (int i = 0; i < conditionCount; ++i) {
            int conditionType = edis.readUnsignedByte();
            if (conditionType == 2) {
                // drop line (takes precedence over any other setting)
                dropLine = true;
                // All codes are still read after a drop-line marker so the stream stays aligned
                // for the next read.
                continue;
            }

            Condition cond = getConditionForType(conditionType);
            if (cond != null) {
                conditions.add(cond);
            }
        }
        return dropLine ? null : conditions;
    }
    
    /**
     * Built on first use by getTextTypeForField and never replaced afterwards, so all formatter
     * instances share one table.
     */
    private static Map<Integer, TextType> mapFieldTextType = null; 
    /**
     * Synchronized on the class so concurrent first calls do not build or read the table while
     * another thread is filling it. Codes 2 to 7 name layout elements, and 1000 to 1084 name
     * transaction fields; 1080 has no entry.
     */
    private static synchronized TextType getTextTypeForField(int fieldType) {
        if (mapFieldTextType == null) {
            mapFieldTextType = new HashMap<>();
            mapFieldTextType.put(2, TextType.USER_ID);
            mapFieldTextType.put(3, TextType.POS_ID);
            mapFieldTextType.put(4, TextType.TRANSACTION_TYPE);
            mapFieldTextType.put(5, TextType.DASHED_LINE);
            mapFieldTextType.put(6, TextType.RECEIPT_HEADER);
            mapFieldTextType.put(7, TextType.CVM);

            mapFieldTextType.put(1000, TextType.FIELD_ACT_ID);
            mapFieldTextType.put(1001, TextType.FIELD_ACC_PER);
            mapFieldTextType.put(1002, TextType.FIELD_ACQ_ID);
            mapFieldTextType.put(1003, TextType.FIELD_AID);
            mapFieldTextType.put(1004, TextType.FIELD_AMOUNT);
            mapFieldTextType.put(1005, TextType.FIELD_AMOUNT_DCC);
            mapFieldTextType.put(1006, TextType.FIELD_AMOUNT_OTHER);
            mapFieldTextType.put(1007, TextType.FIELD_AUTH_CODE);
            mapFieldTextType.put(1008, TextType.FIELD_BRAND_NAME);
            mapFieldTextType.put(1009, TextType.FIELD_CURRENCY);
            mapFieldTextType.put(1010, TextType.FIELD_CURRENCY_DCC);
            mapFieldTextType.put(1011, TextType.FIELD_DCC_DISCLAIMER);
            mapFieldTextType.put(1012, TextType.FIELD_DISCLAIMER);
            mapFieldTextType.put(1013, TextType.FIELD_EXPONENT);
            mapFieldTextType.put(1014, TextType.FIELD_EXPONENT_DCC);
            mapFieldTextType.put(1015, TextType.FIELD_MARKUP_DCC);
            mapFieldTextType.put(1016, TextType.FIELD_MARKUP_EXPONENT_DCC);
            mapFieldTextType.put(1017, TextType.FIELD_CARD_NUMBER_PRINTABLE_MERCHANT);
            mapFieldTextType.put(1018, TextType.FIELD_CARD_NUMBER_PRINTABLE_CARDHOLDER);
            mapFieldTextType.put(1019, TextType.FIELD_RATE_DCC);
            mapFieldTextType.put(1020, TextType.FIELD_RATE_EXPONENT_DCC);
            mapFieldTextType.put(1021, TextType.FIELD_TIME_STAMP_DATE);
            mapFieldTextType.put(1022, TextType.FIELD_TIME_STAMP_TIME);
            mapFieldTextType.put(1023, TextType.FIELD_TRM_ID);
            mapFieldTextType.put(1024, TextType.FIELD_TRX_REF_NUM);
            mapFieldTextType.put(1025, TextType.FIELD_TRX_SEQ_CNT);
            mapFieldTextType.put(1026, TextType.FIELD_POS_ENTRY_MODE);
            mapFieldTextType.put(1027, TextType.FIELD_CARD_EXPIRY_DATE);
            mapFieldTextType.put(1028, TextType.FIELD_CARD_NUMBER_ENC);
            mapFieldTextType.put(1029, TextType.FIELD_AMOUNT_SALDO);
            mapFieldTextType.put(1030, TextType.FIELD_ECR_SEQ_CNT);
            mapFieldTextType.put(1031, TextType.FIELD_NUMBER_OF_INSTALLMENTS);
            mapFieldTextType.put(1032, TextType.FIELD_INSTALLMENT_DISCLAIMER);
            mapFieldTextType.put(1033, TextType.FIELD_TENDER_NAME);
            mapFieldTextType.put(1034, TextType.FIELD_TENDER_OR_BRAND_NAME);
            mapFieldTextType.put(1035, TextType.FIELD_MARKUP_DCC_REGULATED);
            mapFieldTextType.put(1036, TextType.FIELD_MARKUP_EXPONENT_DCC_REGULATED);
            mapFieldTextType.put(1037, TextType.FIELD_RATE_DCC_REGULATED);
            mapFieldTextType.put(1038, TextType.FIELD_RATE_EXPONENT_DCC_REGULATED);
            mapFieldTextType.put(1039, TextType.FIELD_ORIGINAL_TRANS_REF);
            mapFieldTextType.put(1040, TextType.FIELD_KEY_PAN_RECEIPT_INDEX);
            mapFieldTextType.put(1041, TextType.FIELD_PAN_RECEIPT_DOL_INDEX);
            mapFieldTextType.put(1042, TextType.FIELD_AMOUNT_INSTALLMENT_FEE);
            mapFieldTextType.put(1043, TextType.FIELD_AMOUNT_INSTALLMENT_FIRST);
            mapFieldTextType.put(1044, TextType.FIELD_AMOUNT_INSTALLMENT_ONE);
            mapFieldTextType.put(1045, TextType.FIELD_AMOUNT_INSTALLMENT_TOTAL);
            mapFieldTextType.put(1046, TextType.FIELD_AMOUNT_RESERVATION);
            mapFieldTextType.put(1047, TextType.FIELD_AMOUNT_TIP);
            mapFieldTextType.put(1048, TextType.FIELD_AUTH_RESLT);
            mapFieldTextType.put(1049, TextType.FIELD_AUTH_RESP_C);
            mapFieldTextType.put(1050, TextType.FIELD_AUTH_RESP_TEXT_C);
            mapFieldTextType.put(1051, TextType.FIELD_CLERK_IDENTIFIER);
            mapFieldTextType.put(1052, TextType.FIELD_FUEL_DISPENSER_NUMBER);
            mapFieldTextType.put(1053, TextType.FIELD_INTEREST_INSTALLMENT);
            mapFieldTextType.put(1054, TextType.FIELD_MERCHANT_TID);
            mapFieldTextType.put(1055, TextType.FIELD_MULTI_ACCOUNT_INDEX);
            mapFieldTextType.put(1056, TextType.FIELD_MULTI_CONTRACT_INDEX);
            mapFieldTextType.put(1057, TextType.FIELD_ORIGINAL_AID);
            mapFieldTextType.put(1058, TextType.FIELD_ORIGINAL_BRAND_NAME);
            mapFieldTextType.put(1059, TextType.FIELD_ORIGINAL_CARD_COUNTRY_CODE);
            mapFieldTextType.put(1060, TextType.FIELD_ORIGINAL_CARD_NUMBER_PRINTABLE);
            mapFieldTextType.put(1061, TextType.FIELD_ORIGINAL_TENDER_NAME);
            mapFieldTextType.put(1062, TextType.FIELD_POSDNUMBER);
            mapFieldTextType.put(1063, TextType.FIELD_PAN_RECEIPT_DOL);
            mapFieldTextType.put(1064, TextType.FIELD_PRE_AUTHORIZATION_EXP_DATE);
            mapFieldTextType.put(1065, TextType.FIELD_RECEIPT_NUMBER);
            mapFieldTextType.put(1066, TextType.FIELD_SHIFT_NUMBER);
            mapFieldTextType.put(1067, TextType.FIELD_CARD_PRODUCT_TYPE);
            mapFieldTextType.put(1068, TextType.FIELD_ACCOUNT_TYPE);
            mapFieldTextType.put(1069, TextType.FIELD_SURCHARGE_AMOUNT);
            mapFieldTextType.put(1070, TextType.FIELD_ORIGINAL_TRANS_SEQ);
            mapFieldTextType.put(1071, TextType.FIELD_BALANCE_EXP_DATE);
            mapFieldTextType.put(1072, TextType.FIELD_AMOUNT_OF_GOODS);
            mapFieldTextType.put(1073, TextType.FIELD_SIGNATURE_LINE);
            mapFieldTextType.put(1074, TextType.FIELD_AMOUNT_DUE);
            mapFieldTextType.put(1075, TextType.FIELD_AMOUNT_TOTAL);
            mapFieldTextType.put(1076, TextType.FIELD_TRX_OK);
            mapFieldTextType.put(1077, TextType.FIELD_VERIFIED_BY_DEVICE);
            mapFieldTextType.put(1078, TextType.FIELD_LAST_4_DIGITS_OF_PAN);
            mapFieldTextType.put(1079, TextType.FIELD_ORDER_ID);
            mapFieldTextType.put(1081, TextType.FIELD_TRANSACTION_TYPE);
            mapFieldTextType.put(1082, TextType.FIELD_HOST_MERCHANT_TEXT);
            mapFieldTextType.put(1083, TextType.FIELD_HOST_CARDHOLDER_TEXT);
            mapFieldTextType.put(1084, TextType.FIELD_PFA_EVT_SEQ_CNT);
        }
        // getOrDefault with null behaves like get here: an unmapped code returns null, and
        // readFields then tries the translated-text table.
        return mapFieldTextType.getOrDefault(fieldType, null);
    }

    /**
     * Filled lazily by getTranslatedTextForField under the class lock and shared by all instances.
     */
    private static Map<Integer, TranslatedText> mapFieldTranslatedText = null;
    /**
     * Maps codes 2000 to 2064 to translated labels; 2051 has no entry, so that code yields null
     * and the field is dropped.
     */
    private static synchronized TranslatedText getTranslatedTextForField(int fieldType) {
        if (mapFieldTranslatedText == null) {
            mapFieldTranslatedText = new HashMap<>();

            mapFieldTranslatedText.put(2000, TranslatedText.TRX_TYPE_CREDIT);
            mapFieldTranslatedText.put(2001, TranslatedText.TRX_TYPE_PURCHASE);
            mapFieldTranslatedText.put(2002, TranslatedText.TRX_TYPE_REVERSAL);
            mapFieldTranslatedText.put(2003, TranslatedText.USER_ID);
            mapFieldTranslatedText.put(2004, TranslatedText.ECR_ID);
            mapFieldTranslatedText.put(2005, TranslatedText.ECR_SEQ);
            mapFieldTranslatedText.put(2006, TranslatedText.TRM_ID);
            mapFieldTranslatedText.put(2007, TranslatedText.ACT_ID);
            mapFieldTranslatedText.put(2008, TranslatedText.AID);
            mapFieldTranslatedText.put(2009, TranslatedText.TRX_SEQ_CNT);
            mapFieldTranslatedText.put(2010, TranslatedText.TRX_CURR);
            mapFieldTranslatedText.put(2011, TranslatedText.LOCAL_CURR);
            mapFieldTranslatedText.put(2012, TranslatedText.RATE);
            mapFieldTranslatedText.put(2013, TranslatedText.INSTALLMENT_PAYMENT);
            mapFieldTranslatedText.put(2014, TranslatedText.NO_INSTALLMENTS);
            mapFieldTranslatedText.put(2015, TranslatedText.TRX_REF_NO);
            mapFieldTranslatedText.put(2016, TranslatedText.ORIGINAL_TRANS_REF);
            mapFieldTranslatedText.put(2017, TranslatedText.AUTH_CODE);
            mapFieldTranslatedText.put(2018, TranslatedText.TOTAL_EFT);
            mapFieldTranslatedText.put(2019, TranslatedText.CARDHOLDER);
            mapFieldTranslatedText.put(2020, TranslatedText.MERCHANT);
            mapFieldTranslatedText.put(2021, TranslatedText.SALDO);
            mapFieldTranslatedText.put(2022, TranslatedText.ATT_ECR_ID_SEQ);
            mapFieldTranslatedText.put(2023, TranslatedText.EFT_REF_NO);
            mapFieldTranslatedText.put(2024, TranslatedText.EXPIRATION_DATE);
            mapFieldTranslatedText.put(2025, TranslatedText.EXP);
            mapFieldTranslatedText.put(2026, TranslatedText.TRM_ACT_ID);
            mapFieldTranslatedText.put(2027, TranslatedText.SEQ_REF_AUTH);
            mapFieldTranslatedText.put(2028, TranslatedText.EPF);
            mapFieldTranslatedText.put(2029, TranslatedText.SEQ_AUT);
            mapFieldTranslatedText.put(2030, TranslatedText.ACCOUNT_TYPE);
            mapFieldTranslatedText.put(2031, TranslatedText.SURCHARGE_AMOUNT);
            mapFieldTranslatedText.put(2032, TranslatedText.ACQ_ID);
            mapFieldTranslatedText.put(2033, TranslatedText.TRANSACTION_AMOUNT);
            mapFieldTranslatedText.put(2034, TranslatedText.PRODUCT);
            mapFieldTranslatedText.put(2035, TranslatedText.REV_SEQ_COUNTER);
            mapFieldTranslatedText.put(2036, TranslatedText.AMOUNT_EFT);
            mapFieldTranslatedText.put(2037, TranslatedText.AMOUNT_TIP);
            mapFieldTranslatedText.put(2038, TranslatedText.BALANCE_EXP_DATE);
            mapFieldTranslatedText.put(2039, TranslatedText.INSTALLMENT_FEE);
            mapFieldTranslatedText.put(2040, TranslatedText.AMOUNT_INSTALLMENT_TOTAL);
            mapFieldTranslatedText.put(2041, TranslatedText.INSTALLMENT_FIRST);
            mapFieldTranslatedText.put(2042, TranslatedText.INSTALLMENT_ONE);
            mapFieldTranslatedText.put(2043, TranslatedText.INSTALLMENT_INTEREST);
            mapFieldTranslatedText.put(2044, TranslatedText.AMOUNT_CASHBACK);
            mapFieldTranslatedText.put(2045, TranslatedText.MARKUP);
            mapFieldTranslatedText.put(2046, TranslatedText.PRE_AUTHORIZATION_EXP_DATE);
            mapFieldTranslatedText.put(2047, TranslatedText.PARTIAL_APPROVAL);
            mapFieldTranslatedText.put(2048, TranslatedText.APPROVED);
            mapFieldTranslatedText.put(2049, TranslatedText.AMOUNT_DUE);
            mapFieldTranslatedText.put(2050, TranslatedText.AMOUNT_TOTAL);
            mapFieldTranslatedText.put(2052, TranslatedText.AMOUNT_INCREASE);
            mapFieldTranslatedText.put(2053, TranslatedText.TOTAL_RES);
            mapFieldTranslatedText.put(2054, TranslatedText.LAST_4_DIGITS_OF_PAN);
            mapFieldTranslatedText.put(2055, TranslatedText.SIGNATURE);
            mapFieldTranslatedText.put(2056, TranslatedText.MERCHANT_SIGNATURE);
            mapFieldTranslatedText.put(2057, TranslatedText.RES_EXP_DATE);
            mapFieldTranslatedText.put(2058, TranslatedText.AMOUNT_AVAILABLE);
            mapFieldTranslatedText.put(2059, TranslatedText.ATTENDANT_ID);
            mapFieldTranslatedText.put(2060, TranslatedText.MARKUP_DCC_REGULATED);
            mapFieldTranslatedText.put(2061, TranslatedText.TRX_OK);
            mapFieldTranslatedText.put(2062, TranslatedText.VERIFIED_BY_DEVICE);
            mapFieldTranslatedText.put(2063, TranslatedText.CONTACTLESS);
            mapFieldTranslatedText.put(2064, TranslatedText.PFA_EVT_SEQ_CNT);
        }
        // A null result here is the last lookup for a field code, so readFields adds nothing for
        // that field.
        return mapFieldTranslatedText.getOrDefault(fieldType, null);
    }
    
    /**
     * Filled lazily by getConditionForType under the class lock and shared by all instances.
     */
    private static Map<Integer, Condition> mapTypeCondition = null;
    /**
     * Maps condition codes 3 to 26. Code 2 never reaches this table because lineConditions handles
     * it first, and codes 0 and 1 have no entry, so lineConditions ignores them.
     */
    private static synchronized Condition getConditionForType(int conditionType) {
        if (mapTypeCondition == null) {
            mapTypeCondition = new HashMap<>();
            mapTypeCondition.put(3, Condition.ECR_INFO);
            mapTypeCondition.put(4, Condition.EFT_INFO);
            mapTypeCondition.put(5, Condition.HEADER);
            mapTypeCondition.put(6, Condition.SIGNATURE);
            mapTypeCondition.put(7, Condition.HAS_ALL_VALUES);
            mapTypeCondition.put(8, Condition.INSTALLMENT);
            mapTypeCondition.put(9, Condition.DCC);
            mapTypeCondition.put(10, Condition.PARTIAL_APPROVAL);
            mapTypeCondition.put(11, Condition.NO_PARTIAL_APPROVAL);
            mapTypeCondition.put(12, Condition.HAS_ADDITIONAL_AMOUNTS);
            mapTypeCondition.put(13, Condition.HAS_VALUES);
            mapTypeCondition.put(14, Condition.ECR_INFO_WITH_TRANS_SEQ);
            mapTypeCondition.put(15, Condition.FOOTER);
            mapTypeCondition.put(16, Condition.RESERVATION_ADJUSTMENT);
            mapTypeCondition.put(17, Condition.NO_RESERVATION_ADJUSTMENT);
            mapTypeCondition.put(18, Condition.TRX_OK_OR_VERIFIED_BY_DEVICE);
            mapTypeCondition.put(19, Condition.NO_PARTIAL_APPROVAL_AND_NO_RESERVATION_ADJUSTMENT);
            mapTypeCondition.put(20, Condition.FIELD_TRANSACTION_TYPE);
            mapTypeCondition.put(21, Condition.NO_FIELD_TRANSACTION_TYPE);
            mapTypeCondition.put(22, Condition.NO_DCC_REGULATED);
            mapTypeCondition.put(23, Condition.TRX_OK);
            mapTypeCondition.put(24, Condition.VERIFIED_BY_DEVICE);
            mapTypeCondition.put(25, Condition.NO_TENDER_NAME);
            mapTypeCondition.put(26, Condition.CONTACTLESS);
        }
        // Returns null for any unmapped code, which lineConditions treats as "skip this condition"
        // rather than as an error.
        return mapTypeCondition.getOrDefault(conditionType, null);
    }

}
