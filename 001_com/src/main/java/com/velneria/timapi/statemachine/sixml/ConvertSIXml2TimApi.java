/*
 * Converts SIXml protocol objects into the matching TimApi model objects through stateless static
 * methods. These cover print data, additional info, baskets, counters, amounts, transaction
 * information, card data, native errors, PP info and command responses. Each plain convertX method
 * reads getters on its argument, so it fails on null. The matching convertXOrNull wrapper returns
 * null instead, and the additional-info wrapper returns an empty map. Nested parts go through the
 * OrNull wrappers so optional fields stay null. Numeric protocol values are narrowed with
 * intValue() or longValue() as each TimApi constructor needs.
 */
package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDcc;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.Basket;
import com.velneria.timapi.BasketItem;
import com.velneria.timapi.CardData;
import com.velneria.timapi.CardTrackData;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.Counter;
import com.velneria.timapi.Counters;
import com.velneria.timapi.ItemQuantity;
import com.velneria.timapi.NativeError;
import com.velneria.timapi.PpInfo;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.Receipt;
import com.velneria.timapi.ReceiptItem;
import com.velneria.timapi.ReceiptItems;
import com.velneria.timapi.SignatureInformation;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.Total;
import com.velneria.timapi.TrxDetail;
import com.velneria.timapi.backends.SixTransactionReference;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.PaymentProtocol;
import com.velneria.timapi.protocol.constants.sixml.CounterType;
import com.velneria.timapi.protocol.constants.sixml.Cvm;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.MerchantAction;
import com.velneria.timapi.protocol.constants.sixml.PosEntryMode;
import com.velneria.timapi.protocol.constants.sixml.ProcessingDisposition;
import com.velneria.timapi.protocol.constants.sixml.ReceiptItemType;
import com.velneria.timapi.protocol.constants.sixml.ReceiptType;
import com.velneria.timapi.protocol.constants.sixml.Recipient;
import com.velneria.timapi.protocol.constants.sixml.ResponseType;
import com.velneria.timapi.protocol.constants.sixml.TransactionType;
import com.velneria.timapi.protocol.sixml.AdditionalInfoItem;
import com.velneria.timapi.protocol.sixml.AdditionalInfoList;
import com.velneria.timapi.protocol.sixml.AmountDue;
import com.velneria.timapi.protocol.sixml.AmountSaldo;
import com.velneria.timapi.protocol.sixml.AmountTax;
import com.velneria.timapi.protocol.sixml.AmountTip;
import com.velneria.timapi.protocol.sixml.AmountTotal;
import com.velneria.timapi.protocol.sixml.CommandResponseList;
import com.velneria.timapi.protocol.sixml.Item;
import com.velneria.timapi.protocol.sixml.LoyaltyInformation;
import com.velneria.timapi.protocol.sixml.TransactionInformation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Converts the data types defined by the SIX SIXml protocol to the corresponding data types defined
 * by TimApi.
 */
public final class ConvertSIXml2TimApi {

    /**
     * Builds the receipts and the receipt-item groups in two separate passes over the input. Each
     * receipt keeps its converted recipient and text. Each group keeps its converted receipt type
     * and its inner items, in the order the SIXml lists return them. Empty input lists give empty
     * output lists rather than null.
     */
    public static PrintData convertPrintData(com.velneria.timapi.protocol.sixml.PrintData printData) {
        List<Receipt> receipts = new ArrayList<Receipt>();
        List<ReceiptItems> receiptItemsList = new ArrayList<ReceiptItems>();

        for (com.velneria.timapi.protocol.sixml.Receipt receipt : printData.getReceipt()) {
            receipts.add(new Receipt(Recipient.convert(receipt.getRecipient()), receipt.getValue()));
        }

        for (com.velneria.timapi.protocol.sixml.ReceiptItems receiptItems : printData.getReceiptItems()) {
            // A fresh list is needed for each group so that items from one receipt type never leak
            // into the next group.
            List<ReceiptItem> receiptItemList = new ArrayList<ReceiptItem>();

            for (com.velneria.timapi.protocol.sixml.ReceiptItem receiptItem : receiptItems.getReceiptItem()) {
                receiptItemList.add(new ReceiptItem(ReceiptItemType.convert(receiptItem.getReceiptItemType()),
                                Recipient.convert(receiptItem.getRecipient()), receiptItem.getValue()));
            }

            receiptItemsList.add(new ReceiptItems(ReceiptType.convert(receiptItems.getReceiptType()), receiptItemList));
        }

        return new PrintData(receipts, receiptItemsList);
    }

    /**
     * Lets callers pass an optional print-data field straight through: null in gives null out, and
     * anything else is converted fully.
     */
    public static PrintData convertPrintDataOrNull(com.velneria.timapi.protocol.sixml.PrintData printData) {
        if (printData == null) {
            return null;
        }
        return convertPrintData(printData);
    }

    /**
     * Keys the map by item text code. If two items share a text code, the later one overwrites the
     * earlier value. The result is a HashMap, so the input order of the items is not kept.
     */
    public static Map<Long, String> convertAdditionalInfo(AdditionalInfoList additionalInfoList) {
        Map<Long, String> map = new HashMap<Long, String>();

        for (AdditionalInfoItem item : additionalInfoList.getAdditionalInfoItem()) {
            map.put(item.getItemTextcode(), item.getValue());
        }

        return map;
    }

    /**
     * Returns a new mutable empty map rather than null, so callers can iterate over or add to the
     * result without a null check.
     */
    public static Map<Long, String> convertAdditionalInfoOrEmpty(AdditionalInfoList additionalInfoList) {
        if (additionalInfoList == null) {
            return new HashMap<Long, String>();
        }
        return convertAdditionalInfo(additionalInfoList);
    }

    /**
     * Copies the loyalty authorization result, then turns each SIXml item into a new BasketItem
     * added to the list that getItems() returns. Every amount, discount and quantity goes through
     * an OrNull converter, so an item missing any of these ends up with null in that slot instead
     * of failing.
     */
    public static Basket convertBasket(com.velneria.timapi.protocol.sixml.Basket basket) {
        Basket newBasket = new Basket();

        newBasket.setLoyaltyAuthResult(basket.getLoyaltyAuthResult());

        for (Item item : basket.getItem()) {
            BasketItem newItem = new BasketItem();
            newItem.setAmount(convertAmountOrNull(item.getAmount()));
            newItem.setAmountDiscount(convertAmountDiscountOrNull(item.getAmountDiscount()));
            // The convertAmountOrNull overload is picked at compile time from the declared type of
            // each getter. Tax and total amounts may therefore use different overloads, but all of
            // them apply the same field mapping.
            newItem.setAmountTax(convertAmountOrNull(item.getAmountTax()));
            newItem.setAmountTotal(convertAmountOrNull(item.getAmountTotal()));
            newItem.setAuthResult(item.getItemAuthResult());
            newItem.setItemId(item.getItemId());
            newItem.setItemQuantity(convertItemQuantityOrNull(item.getItemQuantity()));
            newItem.setLoyaltyId(item.getLoyaltyId());
            newItem.setProdDescription(item.getProdDescription());

            newBasket.getItems().add(newItem);
        }

        return newBasket;
    }

    public static Basket convertBasketOrNull(com.velneria.timapi.protocol.sixml.Basket basket) {
        if (basket == null) {
            return null;
        }
        return convertBasket(basket);
    }

    /**
     * Narrows value and exponent to int and passes the quantity type through unchanged. A null
     * value or exponent throws.
     */
    public static ItemQuantity convertItemQuantity(com.velneria.timapi.protocol.sixml.ItemQuantity itemQuantity) {
        return new ItemQuantity(itemQuantity.getValue().intValue(), itemQuantity.getExponent().intValue(),
                        itemQuantity.getItemQuantityType());
    }

    public static ItemQuantity convertItemQuantityOrNull(com.velneria.timapi.protocol.sixml.ItemQuantity itemQuantity) {
        if (itemQuantity == null) {
            return null;
        }
        return convertItemQuantity(itemQuantity);
    }

    /**
     * Walks three nested levels, from counter to total to transaction detail, and rebuilds each
     * one bottom-up. A total's currency and exponent apply both to its own sum and to every detail
     * sum under it. For example, currency code CHF with exponent 2 and a detail sum of 500 gives
     * Amount(500, CHF, 2).
     */
    public static Counters convertCounters(com.velneria.timapi.protocol.sixml.Counters countersIn) {
        List<Counter> counters = new ArrayList<Counter>();
        for (com.velneria.timapi.protocol.sixml.Counter counterIn : countersIn.getCounter()) {
            List<Total> totals = new ArrayList<Total>();

            for (com.velneria.timapi.protocol.sixml.Total totalIn : counterIn.getTotal()) {
                // Looks up the currency once per total, and every detail of that total reuses it.
                Currency currency = Currency.withCode(totalIn.getCurrency());
                int exponent = totalIn.getExponent().intValue();
                List<TrxDetail> trxDetails = new ArrayList<TrxDetail>();

                for (com.velneria.timapi.protocol.sixml.TrxDetail trxDetailIn : totalIn.getTrxDetail()) {
                    trxDetails.add(new TrxDetail(trxDetailIn.getDccFlag(),
                                    TransactionType.convert(trxDetailIn.getTransactionType()),
                                    trxDetailIn.getCount().intValue(),
                                    new Amount(trxDetailIn.getAmountSum().longValue(), currency, exponent)));
                }

                totals.add(new Total(totalIn.getCount().intValue(), new Amount(totalIn.getAmountSum().longValue(),
                                currency, exponent), trxDetails));
            }

            // Every counter built here gets PaymentProtocol.EP2 no matter what the input says.
            // Acquirer id and the three counts are narrowed to int, so any of them being null
            // throws.
            counters.add(new Counter(counterIn.getBrandName(), PaymentProtocol.EP2, counterIn.getAcqId().intValue(),
                            counterIn.getCount().intValue(), counterIn.getCountDcc().intValue(),
                            counterIn.getCountForeign().intValue(), totals));
        }

        // Takes the active sequence counter when it is present and otherwise the period sequence
        // counter. If both are null, the second intValue() call throws a NullPointerException.
        return new Counters(CounterType.convert(countersIn.getCounterType()), countersIn.getActSeqCounter() != null
                        ? countersIn.getActSeqCounter().intValue()
                        : countersIn.getPeriodSeqCounter().intValue(), counters);
    }

    public static Counters convertCountersOrNull(com.velneria.timapi.protocol.sixml.Counters countersIn) {
        if (countersIn == null) {
            return null;
        }
        return convertCounters(countersIn);
    }

    /**
     * Copies the six date and time fields one to one.
     */
    public static TimeDate convertTimeDate(com.velneria.timapi.protocol.TimeDate timeDate) {
        return new TimeDate(timeDate.getYear(), timeDate.getMonth(), timeDate.getDay(), timeDate.getHour(),
                        timeDate.getMinute(), timeDate.getSecond());
    }

    public static TimeDate convertTimeDateOrNull(com.velneria.timapi.protocol.TimeDate timeDate) {
        if (timeDate == null) {
            return null;
        }
        return convertTimeDate(timeDate);
    }

    /**
     * The five convertAmount overloads apply the same mapping to different SIXml amount classes.
     * Each one narrows the value to long, looks up the currency by its code and narrows the
     * exponent to int. A value of 1050 with exponent 2 in CHF therefore becomes Amount(1050, CHF,
     * 2).
     */
    public static Amount convertAmount(com.velneria.timapi.protocol.sixml.Amount amount) {
        return new Amount(amount.getValue().longValue(), Currency.withCode(amount.getCurrency()), amount.getExponent()
                        .intValue());
    }

    public static Amount convertAmount(AmountDue amount) {
        return new Amount(amount.getValue().longValue(), Currency.withCode(amount.getCurrency()), amount.getExponent()
                        .intValue());
    }

    public static Amount convertAmount(AmountTax amount) {
        return new Amount(amount.getValue().longValue(), Currency.withCode(amount.getCurrency()), amount.getExponent()
                        .intValue());
    }

    public static Amount convertAmount(AmountTotal amount) {
        return new Amount(amount.getValue().longValue(), Currency.withCode(amount.getCurrency()), amount.getExponent()
                        .intValue());
    }

    public static Amount convertAmount(AmountSaldo amount) {
        return new Amount(amount.getValue().longValue(), Currency.withCode(amount.getCurrency()), amount.getExponent()
                        .intValue());
    }

    /**
     * Each OrNull overload pairs with the convertAmount overload of the same parameter type. Tip
     * amounts have no overload here and must go through convertAmountTipOrNull.
     */
    public static Amount convertAmountOrNull(com.velneria.timapi.protocol.sixml.Amount amount) {
        if (amount == null) {
            return null;
        }
        return convertAmount(amount);
    }

    public static Amount convertAmountOrNull(AmountDue amount) {
        if (amount == null) {
            return null;
        }
        return convertAmount(amount);
    }

    public static Amount convertAmountOrNull(AmountSaldo amount) {
        if (amount == null) {
            return null;
        }
        return convertAmount(amount);
    }

    public static Amount convertAmountOrNull(AmountTax amount) {
        if (amount == null) {
            return null;
        }
        return convertAmount(amount);
    }

    public static Amount convertAmountOrNull(AmountTotal amount) {
        if (amount == null) {
            return null;
        }
        return convertAmount(amount);
    }

    /**
     * Carries the plain amount fields like convertAmount, plus the rate and rate exponent narrowed
     * to int. Markup and markup exponent are passed on as the getters return them.
     */
    public static AmountDcc convertAmountDcc(com.velneria.timapi.protocol.sixml.AmountDcc amount) {
        return new AmountDcc(amount.getValue().longValue(), Currency.withCode(amount.getCurrency()), amount
                        .getExponent().intValue(), amount.getRate().intValue(), amount.getRateExponent().intValue(),
                        amount.getMarkup(), amount.getMarkupExponent());
    }

    public static AmountDcc convertAmountDccOrNull(com.velneria.timapi.protocol.sixml.AmountDcc amount) {
        if (amount == null) {
            return null;
        }
        return convertAmountDcc(amount);
    }

    /**
     * Same mapping as convertAmount, kept under its own name for the AmountTip type.
     */
    public static Amount convertAmountTip(AmountTip amount) {
        return new Amount(amount.getValue().longValue(), Currency.withCode(amount.getCurrency()), amount.getExponent()
                        .intValue());
    }

    public static Amount convertAmountTipOrNull(AmountTip amount) {
        if (amount == null) {
            return null;
        }
        return convertAmountTip(amount);
    }

    /**
     * Builds an EP2 transaction reference string, preferring the transaction reference number over
     * the sequence counter. Acquirer id falls back to 0 when absent. With a transRef, the
     * reference holds its decimal string. Otherwise, with a transSeq, it holds posId followed
     * directly by the sequence number, so posId "T1" and transSeq 42 give "T142". When neither is
     * present, it throws an IllegalArgumentException with no message.
     */
    public static String createSixRefNum(String posId, TransactionInformation transactionInformation) {
        final SixTransactionReference sixRefNum;
        final int acqId = transactionInformation.getAcqId() != null ? transactionInformation.getAcqId().intValue() : 0;
        final Long transRef = transactionInformation.getTransRef() != null
            ? transactionInformation.getTransRef()
            : null;
        final Long transSeq = transactionInformation.getTransSeq() != null
            ? transactionInformation.getTransSeq()
            : null;

        if (transRef != null) {
            sixRefNum = new SixTransactionReference(SixTransactionReference.SourceID.SOURCE_EP2, acqId,
                SixTransactionReference.ReferenceType.REFTYPE_REF_NUM, transactionInformation.getTransRef()
                        .toString());
        } else if (transSeq != null) {
            sixRefNum = new SixTransactionReference(SixTransactionReference.SourceID.SOURCE_EP2, acqId,
                SixTransactionReference.ReferenceType.REFTYPE_TID_SEQ_CNT, String.format("%s%d", posId, transSeq));
        } else {
            throw new IllegalArgumentException();
        }
        return sixRefNum.toString();
    }

    /**
     * Assembles TimApi transaction information from the SIXml fields. Enum-like fields go through
     * convertIfValid, and time stamp and signature go through their OrNull converters. Acquirer id
     * defaults to 0 when missing, while transRef and transSeq stay null when missing.
     */
    public static com.velneria.timapi.TransactionInformation convertTransactionInformation(String posId,
                                                                                      TransactionInformation transactionInformation,
                                                                                      boolean onlineApprovedTxn) {
        final int acqId = transactionInformation.getAcqId() != null ? transactionInformation.getAcqId().intValue() : 0;
        final Long transRef = transactionInformation.getTransRef() != null
            ? transactionInformation.getTransRef()
            : null;
        final Long transSeq = transactionInformation.getTransSeq() != null
            ? transactionInformation.getTransSeq()
            : null;
        // The reference number is only built for online-approved transactions. Other transactions
        // get null and never reach createSixRefNum's exception for having neither transRef nor
        // transSeq.
        final String sixRefNum = onlineApprovedTxn ? createSixRefNum(posId, transactionInformation) : null;

        return new com.velneria.timapi.TransactionInformation(PosEntryMode.convertIfValid(transactionInformation
                        .getPosEntryMode()), Cvm.convertIfValid(transactionInformation.getCvm()),
                        MerchantAction.convertIfValid(transactionInformation.getMerchantAction()),
                        transactionInformation.getAuthCode(),
                        convertTimeDateOrNull(transactionInformation.getTimeStamp()), transRef, transSeq, acqId,
                        convertSignatureInformationOrNull(transactionInformation.getSignatureInformation()),
                        transactionInformation.getTrmTransRef(), transactionInformation.getAcqTransRef(), sixRefNum,
                        transactionInformation.getCardholderName(), transactionInformation.getClientIdentifier(),
                        transactionInformation.getAccountNumber(), transactionInformation.getPersonOid(),
                        transactionInformation.getCardId(), transactionInformation.getNGVUsedFlag());
    }

    /**
     * Returns null for a missing block before posId or onlineApprovedTxn are looked at.
     */
    public static com.velneria.timapi.TransactionInformation convertTransactionInformationOrNull(String posId,
                                                                                            TransactionInformation transactionInformation,
                                                                                            boolean onlineApprovedTxn) {
        if (transactionInformation == null) {
            return null;
        }
        return convertTransactionInformation(posId, transactionInformation, onlineApprovedTxn);
    }

    /**
     * Like convertAmount, and also carries the discount id as given.
     */
    public static AmountDiscount convertAmountDiscount(com.velneria.timapi.protocol.sixml.AmountDiscount amountDiscount) {
        return new AmountDiscount(amountDiscount.getValue().longValue(), Currency.withCode(amountDiscount
                        .getCurrency()), amountDiscount.getExponent().intValue(), amountDiscount.getDiscountId());
    }

    public static AmountDiscount convertAmountDiscountOrNull(com.velneria.timapi.protocol.sixml.AmountDiscount amountDiscount) {
        if (amountDiscount == null) {
            return null;
        }
        return convertAmountDiscount(amountDiscount);
    }

    /**
     * Converts the image format, narrows width and height to int and passes the image value
     * through. A missing width or height throws.
     */
    public static SignatureInformation convertSignatureInformation(com.velneria.timapi.protocol.sixml.SignatureInformation signatureInformation) {
        return new SignatureInformation(ImageFileFormat.convert(signatureInformation.getImageFileFormat()),
                        signatureInformation.getImageWidth().intValue(), signatureInformation.getImageHeight()
                                        .intValue(), signatureInformation.getValue());
    }

    /**
     * Null in gives null out, which lets convertTransactionInformation handle transactions without
     * a signature.
     */
    public static SignatureInformation convertSignatureInformationOrNull(com.velneria.timapi.protocol.sixml.SignatureInformation signatureInformation) {
        if (signatureInformation == null) {
            return null;
        }
        return convertSignatureInformation(signatureInformation);
    }

    /**
     * Collects track data in input order, with each track number narrowed to int.
     */
    public static CardData convertCardData(com.velneria.timapi.protocol.sixml.CardData cardDataIn) {
        List<CardTrackData> cardTrackDataList = new ArrayList<CardTrackData>();
        for (com.velneria.timapi.protocol.sixml.CardTrackData cardTrackData : cardDataIn.getCardTrackData()) {
            cardTrackDataList.add(new CardTrackData(cardTrackData.getTrackNum().intValue(), cardTrackData.getValue()));
        }

        Map<Long, String> loyaltyInformationList = new HashMap<Long, String>();
        // The loyalty list is optional. Without it the map stays empty instead of null, and when
        // two entries share a loyalty info type the last one wins.
        if (cardDataIn.getLoyaltyInformationList() != null) {
            for (LoyaltyInformation loyaltyInformation : cardDataIn.getLoyaltyInformationList()
                            .getLoyaltyInformation()) {
                loyaltyInformationList.put(loyaltyInformation.getLoyaltyInfoType(), loyaltyInformation.getValue());
            }
        }

        // A missing encryption key index becomes 0 and a missing expiry date becomes null. POS
        // entry mode and processing disposition use convertIfValid.
        return new CardData(PosEntryMode.convertIfValid(cardDataIn.getPosEntryMode()), cardDataIn.getAid(),
                        cardDataIn.getAcc(), cardDataIn.getCardNumber(), cardDataIn.getCardNumberPrintable(),
                        cardDataIn.getCardNumberPrintableCardholder(), cardDataIn.getCardNumberEnc(),
                        cardDataIn.getCardNumberEncKeyIndex() != null
                                        ? cardDataIn.getCardNumberEncKeyIndex().intValue()
                                        : 0, convertTimeDateOrNull(cardDataIn.getCardExpiryDate()),
                        cardDataIn.getBrandName(), cardDataIn.getTenderName(), cardTrackDataList,
                        loyaltyInformationList, cardDataIn.getCardRef(), ProcessingDisposition.convertIfValid(cardDataIn
                                        .getProcessingDisposition()), cardDataIn.getLanguage());
    }

    public static CardData convertCardDataOrNull(com.velneria.timapi.protocol.sixml.CardData cardDataIn) {
        if (cardDataIn == null) {
            return null;
        }
        return convertCardData(cardDataIn);
    }

    /**
     * Null in gives null out. Anything else is handed to convertNativeError, which is declared
     * just below.
     */
    public static NativeError convertNativeErrorOrNull(com.velneria.timapi.protocol.sixml.NativeError nativeError) {
        if (nativeError == null) {
            return null;
        }
        return convertNativeError(nativeError);
    }

    /**
     * Passes the message and source through and narrows the error code to int, so a missing code
     * throws.
     */
    public static NativeError convertNativeError(com.velneria.timapi.protocol.sixml.NativeError nativeError) {
        return new NativeError(nativeError.getErrorMessage(), nativeError.getErrorSource(),
                        nativeError.getErrorCode().intValue());
    }

    public static PpInfo convertPpInfoOrNull(com.velneria.timapi.protocol.sixml.PpInfo ppInfo) {
        if (ppInfo == null) {
            return null;
        }
        return convertPpInfo(ppInfo);
    }

    /**
     * The payment protocol is written with its full name because the TimApi PaymentProtocol
     * imported at the top of this class has the same simple name. The original transaction
     * sequence counter and the EP2 result fields are passed through unchanged.
     */
    public static PpInfo convertPpInfo(com.velneria.timapi.protocol.sixml.PpInfo ppInfo) {
        return new PpInfo(com.velneria.timapi.protocol.constants.sixml.PaymentProtocol.convertIfValid(ppInfo
                        .getPaymentProtocol()), ppInfo.getPpEp2TransSeqCntOrig(), ppInfo.getPpEp2AuthReslt(),
                        ppInfo.getPpEp2AuthRespC());
    }

    /**
     * Keeps the input order and narrows each order number to int. This method has no OrNull
     * wrapper, so a null list throws.
     */
    public static List<CommandResponse> convertCommandResponseList(CommandResponseList commandResponseList) {
        List<CommandResponse> commandResponses = new ArrayList<CommandResponse>();
        for (com.velneria.timapi.protocol.sixml.CommandResponse commandResponse : commandResponseList
                        .getCommandResponse()) {
            commandResponses.add(new CommandResponse(commandResponse.getOrderNumber().intValue(),
                            ResponseType.convert(commandResponse.getResponseType()),
                            commandResponse.getCardResponse(), commandResponse.getUID(), commandResponse.getATR()));
        }

        return commandResponses;
    }
}
