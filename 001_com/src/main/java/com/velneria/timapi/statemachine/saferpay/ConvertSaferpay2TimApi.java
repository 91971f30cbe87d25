/*
 * Translates Saferpay protocol objects into the library's own value types and builds receipt item
 * lists from a Saferpay transaction. Amount values arrive as decimal strings of minor units and
 * are parsed with Long.parseLong, so a non-numeric value ends in NumberFormatException. Each
 * convertX method dereferences its argument at once, while the matching convertXOrNull wrapper
 * maps a null input to a null result and otherwise delegates. The receipt builders append items in
 * a fixed order and share formatAmount, which turns minor units into a decimal string using the
 * currency exponent.
 */
package com.velneria.timapi.statemachine.saferpay;

import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDcc;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.TransactionInformation;
import com.velneria.timapi.backends.SixTransactionReference;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.Cvm;
import com.velneria.timapi.constants.MerchantAction;
import com.velneria.timapi.constants.PosEntryMode;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.ReceiptType;
import com.velneria.timapi.constants.Recipient;
import com.velneria.timapi.protocol.saferpay.Card;
import com.velneria.timapi.protocol.saferpay.PaymentMeans;
import com.velneria.timapi.protocol.saferpay.Transaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConvertSaferpay2TimApi {

    /**
     * Null in gives null out; any other amount goes to convertAmount.
     */
    static Amount convertAmountOrNull(com.velneria.timapi.protocol.saferpay.Amount amount) {
        Amount result = null;
        if (amount != null) {
            result = convertAmount(amount);
        }
        return result;
    }

    static Amount convertAmount(com.velneria.timapi.protocol.saferpay.Amount amount) {
        // The string value is taken as minor units as it stands; unlike formatAmount, no scaling
        // by the currency exponent happens here.
        Amount result = new Amount(Long.parseLong(amount.getValue()), Currency.withCode(amount.getCurrencyCode()));
        return result;
    }

    /**
     * Returns null when the Saferpay data carries no DCC block, so callers can pass the field
     * straight through.
     */
    static AmountDcc convertAmountDccOrNull(com.velneria.timapi.protocol.saferpay.Dcc dcc) {
        AmountDcc result = null;
        if (dcc != null) {
            result = convertAmountDcc(dcc);
        }
        return result;
    }

    static AmountDcc convertAmountDcc(com.velneria.timapi.protocol.saferpay.Dcc dcc) {
        // Only the payer amount and its currency are carried over; the remaining constructor
        // arguments are filled with 0 and null, so no further DCC detail reaches the result.
        AmountDcc result = new AmountDcc(Long.parseLong(dcc.getPayerAmount().getValue()), Currency
                .withCode(dcc.getPayerAmount().getCurrencyCode()), 0, 0, null,
                null);
        return result;
    }

    /**
     * Copies each field unchanged, including the month, so whatever month base the protocol uses
     * is kept in the result.
     */
    public static TimeDate convertTimeDate(com.velneria.timapi.protocol.TimeDate timeDate) {
        TimeDate result = new TimeDate(timeDate.getYear(), timeDate.getMonth(), timeDate.getDay(), timeDate.getHour(),
                timeDate.getMinute(), timeDate.getSecond());
        return result;
    }

    public static TimeDate convertTimeDateOrNull(com.velneria.timapi.protocol.TimeDate timeDate) {
        TimeDate result = null;
        if (timeDate != null) {
            result = convertTimeDate(timeDate);
        }
        return result;
    }

    /**
     * Builds e-commerce card data: number and expiry are filled only when a card is present, brand
     * only when a brand is present, and every other argument stays null, zero or an empty
     * collection.
     */
    public static CardData convertCardData(PaymentMeans paymentMeans) {
        TimeDate expiryDate = null;
        String number = null;
        if (paymentMeans.getCard() != null) {
            Card card = paymentMeans.getCard();
            number = card.getMaskedNumber();
            // Expiry keeps only year and month, with day and time set to zero; getExpYear and
            // getExpMonth are unboxed, so a card lacking either throws NullPointerException.
            expiryDate = new TimeDate(card.getExpYear().intValue(), card.getExpMonth().intValue(), 0, 0, 0, 0);
        }
        String brand = null;
        if (paymentMeans.getBrand() != null) {
            brand = paymentMeans.getBrand().getName();
        }
        // The masked number is printable on the merchant's and on the cardholder's receipt alike.
        CardData result = new CardData(PosEntryMode.ECOMMERCE, null, null, null, number, number, null, 0,
                expiryDate, brand, brand, new ArrayList<>(), new HashMap<>(), null, null,
                null, null, null, null, null, null, null, null, null, null, null, null, null);
        return result;
    }

    public static CardData convertCardDataOrNull(PaymentMeans paymentMeans) {
        CardData result = null;
        if (paymentMeans != null) {
            result = convertCardData(paymentMeans);
        }
        return result;
    }

    /**
     * The Saferpay transaction id is used twice: as the plain id and, wrapped in a
     * SixTransactionReference with special source, reference 0 and Saferpay reference type, as
     * that reference's string form. Entry mode is fixed to e-commerce with no CVM and no merchant
     * action; the date goes through convertTimeDate, so a transaction without a date throws.
     */
    public static TransactionInformation convertTransactionInformation(Transaction transaction) {
        TransactionInformation result = new TransactionInformation(PosEntryMode.ECOMMERCE, Cvm.NO_CVM,
                MerchantAction.NONE, null, convertTimeDate(transaction.getDate()), null, null, 0,
                null, null
                , transaction.getId(),
                new SixTransactionReference(SixTransactionReference.SourceID.SOURCE_SPECIAL, 0,
                        SixTransactionReference.ReferenceType.REFTYPE_SAFERPAY, transaction.getId()).toString(),
                null, null,
                null, null, null, null);
        return result;
    }

    /**
     * Every item is tagged with the same recipient, so separate merchant and cardholder receipts
     * need one call each. Items follow a fixed order: base amount, currency and exponent; the DCC
     * triple when chargedByDcc is given; brand and card details when source has them; then date,
     * time, reference and terminal id. The date prints as day.month.year with one added to the
     * month, so day 5, month 2 and year 2024 give "05.03.2024".
     */
    public static ReceiptItems createReceiptItems(ReceiptType receiptType, Recipient recipient, String terminalId, Transaction transaction, com.velneria.timapi.protocol.saferpay.Amount chargedByDcc, PaymentMeans source) {
        List<ReceiptItem> receiptItems = new ArrayList<ReceiptItem>();
        com.velneria.timapi.protocol.saferpay.Amount amountTransaction = transaction.getAmount();
        Currency currency = Currency.withCode(amountTransaction.getCurrencyCode());
        // amount
        receiptItems.add(new ReceiptItem(ReceiptItemType.AMOUNT, recipient, formatAmount(amountTransaction)));
        // currency
        receiptItems.add(new ReceiptItem(ReceiptItemType.CURRENCY, recipient, currency.code));
        // exponent
        receiptItems.add(new ReceiptItem(ReceiptItemType.EXPONENT, recipient, String.format("%d", currency.exponent)));
        // DCC
        if (chargedByDcc != null) {
            // Resolved separately from the base currency so the DCC code and exponent items
            // describe the charged amount's currency rather than the transaction's.
            Currency currencyDcc = Currency.withCode(chargedByDcc.getCurrencyCode());
            // amount
            receiptItems.add(new ReceiptItem(ReceiptItemType.AMOUNT_DCC, recipient, formatAmount(chargedByDcc)));
            // currency
            receiptItems.add(new ReceiptItem(ReceiptItemType.CURRENCY_DCC, recipient, currencyDcc.code));
            // exponent
            receiptItems.add(new ReceiptItem(ReceiptItemType.EXPONENT_DCC, recipient, String.format("%d", currencyDcc.exponent)));
        }
        // source
        if (source != null) {
            // brand name
            if (source.getBrand() != null) {
                // The brand item appears only when the payment means names a brand.
                receiptItems.add(new ReceiptItem(ReceiptItemType.BRAND_NAME, recipient, source.getBrand().getName()));
            }
            // card
            Card card = source.getCard();
            // Expiry prints as month/two-digit year, so month 7 of 2027 gives "07/27" via year %
            // 100; the masked number is added under the cardholder-printable item type whatever
            // the recipient.
            if (card != null) {
                // expiry date
                receiptItems.add(new ReceiptItem(ReceiptItemType.CARD_EXPIRY_DATE, recipient, String.format("%02d/%02d", card.getExpMonth(), card.getExpYear().longValue() % 100L)));
                // number
                receiptItems.add(new ReceiptItem(ReceiptItemType.CARD_NUMBER_PRINTABLE_CARDHOLDER, recipient, card.getMaskedNumber()));
            }
        }
        // date and time
        com.velneria.timapi.protocol.TimeDate date = transaction.getDate();
        // date
        receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_DATE, recipient, String.format("%02d.%02d.%04d", date.getDay(), date.getMonth() + 1, date .getYear())));
        // time
        receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_TIME, recipient, String.format("%02d:%02d.%04d", date.getHour(), date.getMinute(), date.getSecond())));
        // reference
        receiptItems.add(new ReceiptItem(ReceiptItemType.TRX_REF_NUM, recipient, transaction.getId()));
        // terminal
        receiptItems.add(new ReceiptItem(ReceiptItemType.TRM_ID, recipient, terminalId));
        // --> receiptItems
        ReceiptItems result = new ReceiptItems(receiptType, receiptItems);
        return result;
    }

    /**
     * Merchant-only list holding date, time and terminal id with no amounts, typed as a PURCHASE
     * receipt; the month gets one added, as in createReceiptItems.
     */
    public static ReceiptItems createReceiptItemsBalance(String terminalId, TimeDate timeDate) {
        List<ReceiptItem> receiptItems = new ArrayList<ReceiptItem>();
        // date
        receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_DATE, Recipient.MERCHANT, String.format("%02d.%02d.%04d", timeDate.getDay(), timeDate.getMonth() + 1, timeDate.getYear())));
        // time
        receiptItems.add(new ReceiptItem(ReceiptItemType.TIME_STAMP_TIME, Recipient.MERCHANT, String.format("%02d:%02d.%04d", timeDate.getHour(), timeDate.getMinute(), timeDate.getSecond())));
        // terminal
        receiptItems.add(new ReceiptItem(ReceiptItemType.TRM_ID, Recipient.MERCHANT, terminalId));
        // --> receiptItems
        ReceiptItems result = new ReceiptItems(ReceiptType.PURCHASE, receiptItems);
        return result;
    }

    /**
     * Splits minor units into integer and fractional parts using the currency exponent. For value
     * "1234" with exponent 2 the factor is 100, 1234 / 100 = 12 and 1234 % 100 = 34, printed
     * "12.34"; value "5" prints "0.05" because the fraction is zero-padded to the exponent width.
     */
    public static String formatAmount(com.velneria.timapi.protocol.saferpay.Amount amount) {
        String result;
        Currency currency = Currency.withCode(amount.getCurrencyCode());
        if (currency.exponent > 0) {
            long factor = 1;
            // Builds factor as 10 raised to the exponent by repeated multiplication, e.g. 1000 for
            // exponent 3.
            for (int i = 0; i < currency.exponent; i++) {
                factor *= 10;
            }
            long value = Long.parseLong(amount.getValue());
            // The inner format builds the pattern, e.g. "%d.%02d" for exponent 2, because each
            // doubled percent sign survives the first pass as a single one.
            result = String.format(String.format("%%d.%%0%dd", currency.exponent), value / factor, value % factor);
        }
        else {
            // Currencies with exponent 0 print the raw integer with no decimal point.
            result = String.format("%d", Long.parseLong(amount.getValue()));
        }
        return result;
    }

}
