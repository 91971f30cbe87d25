/*
 * Copies SIXml protocol objects into the public timapi value objects, so callers above this layer
 * see only the public types. Each converter reads the protocol getters, narrows numeric wrappers
 * with intValue or longValue, and maps protocol strings to public enums. Depending on the field, a
 * string that is not recognised either drops the entry or falls back to an OTHER constant. The
 * OrNull and OrEmpty variants catch a null argument before delegating, while the plain variants
 * dereference it directly. addSignatureReceiptItems works on the protocol PrintData and returns
 * that same type, so it runs before convertPrintData, and convertTransactionInformation calls
 * createSixRefNum to build the combined transaction reference.
 */
package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.Amount;
import com.velneria.timapi.AmountDcc;
import com.velneria.timapi.AmountDiscount;
import com.velneria.timapi.AmountFinal;
import com.velneria.timapi.Basket;
import com.velneria.timapi.BasketItem;
import com.velneria.timapi.CommandResponse;
import com.velneria.timapi.Convenience;
import com.velneria.timapi.Counters;
import com.velneria.timapi.ItemQuantity;
import com.velneria.timapi.LoyaltyCoupon;
import com.velneria.timapi.LoyaltyDiscount;
import com.velneria.timapi.LoyaltyItem;
import com.velneria.timapi.MobileTopupValue;
import com.velneria.timapi.NativeError;
import com.velneria.timapi.PpInfo;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.SignatureInformation;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TimeDate;
import com.velneria.timapi.VasCheckoutInformation;
import com.velneria.timapi.backends.SixTransactionReference;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.ReceiptItemType;
import com.velneria.timapi.constants.VasInfoListType;
import com.velneria.timapi.constants.VasInfoType;
import com.velneria.timapi.internal.LogProvider;
import com.velneria.timapi.protocol.constants.sixml.AccountType;
import com.velneria.timapi.protocol.constants.sixml.AdjustmentResult;
import com.velneria.timapi.protocol.constants.sixml.AgeCheckResult;
import com.velneria.timapi.protocol.constants.sixml.CardProductType;
import com.velneria.timapi.protocol.constants.sixml.CounterType;
import com.velneria.timapi.protocol.constants.sixml.CouponRejectionReason;
import com.velneria.timapi.protocol.constants.sixml.Cvm;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.ImageFileFormat;
import com.velneria.timapi.protocol.constants.sixml.LogProviderType;
import com.velneria.timapi.protocol.constants.sixml.LoyaltyFunctionType;
import com.velneria.timapi.protocol.constants.sixml.MerchantAction;
import com.velneria.timapi.protocol.constants.sixml.PaymentProtocol;
import com.velneria.timapi.protocol.constants.sixml.PosEntryMode;
import com.velneria.timapi.protocol.constants.sixml.ProcessingDisposition;
import com.velneria.timapi.protocol.constants.sixml.ReceiptType;
import com.velneria.timapi.protocol.constants.sixml.Recipient;
import com.velneria.timapi.protocol.constants.sixml.ResponseType;
import com.velneria.timapi.protocol.constants.sixml.TokenPanType;
import com.velneria.timapi.protocol.constants.sixml.TransactionType;
import com.velneria.timapi.protocol.sixml.AdditionalErrorInfo;
import com.velneria.timapi.protocol.sixml.AdditionalErrorInfoList;
import com.velneria.timapi.protocol.sixml.AdditionalInfoItem;
import com.velneria.timapi.protocol.sixml.AdditionalInfoList;
import com.velneria.timapi.protocol.sixml.AmountDue;
import com.velneria.timapi.protocol.sixml.AmountGross;
import com.velneria.timapi.protocol.sixml.AmountOther;
import com.velneria.timapi.protocol.sixml.AmountSaldo;
import com.velneria.timapi.protocol.sixml.AmountSurcharge;
import com.velneria.timapi.protocol.sixml.AmountTax;
import com.velneria.timapi.protocol.sixml.AmountTip;
import com.velneria.timapi.protocol.sixml.AmountTotal;
import com.velneria.timapi.protocol.sixml.CardData;
import com.velneria.timapi.protocol.sixml.CardTrackData;
import com.velneria.timapi.protocol.sixml.CommandResponseList;
import com.velneria.timapi.protocol.sixml.Counter;
import com.velneria.timapi.protocol.sixml.FinalAmount;
import com.velneria.timapi.protocol.sixml.Item;
import com.velneria.timapi.protocol.sixml.LogProviders;
import com.velneria.timapi.protocol.sixml.LoyaltyCashbackAmount;
import com.velneria.timapi.protocol.sixml.LoyaltyInformation;
import com.velneria.timapi.protocol.sixml.Receipt;
import com.velneria.timapi.protocol.sixml.ReceiptItem;
import com.velneria.timapi.protocol.sixml.ReceiptItems;
import com.velneria.timapi.protocol.sixml.Total;
import com.velneria.timapi.protocol.sixml.TransactionInformation;
import com.velneria.timapi.protocol.sixml.TrxDetail;
import com.velneria.timapi.protocol.sixml.UnitAmountDiscount;
import com.velneria.timapi.protocol.sixml.UnitAmountGross;
import com.velneria.timapi.protocol.sixml.VasInformation;
import com.velneria.timapi.protocol.sixml.VasInformationList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

/**
 * This class provides conversion methods for SIX XML types to Tim Api interface objects.
 * This conversion class assures, that no SIX XML types leak into the Tim Api interface.
 * <p/>
 * In addition to the pure 1:1 data copy, additional conversions may be applied.
 * This is e.g. useful to enum parameters coming from SIX XML to values which are useful in the Tim Api interface (changing
 * parameter names, mapping some values to a superset of valid values and so on).
 * <p/>
 * Methods with the "OrNull" variant return null if the input is null.
 * <p/>
 * <p>
 * The designated use case is to give this class a 1:1 mapping of parameters from SIX XML to the Tim Api interface
 * objects, but allow additional tasks to be performed (see some examples, which converts strings to enums e.g.).
 * Nested conversion methods are also possible.
 * </p>
 * <p/>
 * Conversion class: Do NOT put any non static methods into this class.
 */
public final class ConvertSIXml2TimApi {
    /**
     * Private so that the class, which holds only static converters, cannot be instantiated.
     */
    private ConvertSIXml2TimApi() {
    }

    /**
     * Builds the public PrintData in two passes: plain receipts are copied with their recipient
     * converted, then each receipt-items group is rebuilt item by item. Receipt order and group
     * order follow the protocol lists.
     */
    public static com.velneria.timapi.PrintData convertPrintData(com.velneria.timapi.protocol.sixml.PrintData pd) {
        List<com.velneria.timapi.Receipt> printReceipts = new ArrayList<>();
        List<com.velneria.timapi.ReceiptItems> printReceiptItems = new ArrayList<>();
        for (Receipt receipt : pd.getReceipt()) {
            printReceipts.add(new com.velneria.timapi.Receipt(Recipient.convert(receipt.getRecipient()), receipt.getValue()));
        }
        for (ReceiptItems items : pd.getReceiptItems()) {
            List<com.velneria.timapi.ReceiptItem> pdReceiptItems = new ArrayList<>();
            for (ReceiptItem item : items.getReceiptItem()) {
                // convertIfValid gives null for a type string it does not recognise; such items
                // are left out of the group rather than added with a null type.
                ReceiptItemType toAdd = com.velneria.timapi.protocol.constants.sixml.ReceiptItemType.convertIfValid(item.getReceiptItemType());

                if (toAdd != null) {
                    pdReceiptItems.add(new com.velneria.timapi.ReceiptItem(toAdd, Recipient.convert(item.getRecipient()), item.getValue()));
                }
            }
            // The group is added even when every item was dropped, so there is still one public
            // group per protocol group, possibly with an empty item list.
            printReceiptItems.add(new com.velneria.timapi.ReceiptItems(ReceiptType.convert(items.getReceiptType()), pdReceiptItems));
        }
        return new com.velneria.timapi.PrintData(printReceipts, printReceiptItems);
    }

    public static com.velneria.timapi.PrintData convertPrintData(Terminal term, com.velneria.timapi.protocol.sixml.PrintData pd) {
        // Converts first, then hands the result together with the terminal to
        // Convenience.processPrintReceipts, whose return value becomes the result.
        return Convenience.processPrintReceipts(term, ConvertSIXml2TimApi.convertPrintData(pd));
    }

    public static com.velneria.timapi.PrintData convertPrintDataOrNull(com.velneria.timapi.protocol.sixml.PrintData pd) {
        if (pd == null) return null;
        return convertPrintData(pd);
    }

    public static com.velneria.timapi.PrintData convertPrintDataOrNull(Terminal term, com.velneria.timapi.protocol.sixml.PrintData pd) {
        if (pd == null) return null;
        return convertPrintData(term, pd);
    }


    /**
     * Subroutine to add signature line items to an existing PrintData object if required.
     * <p/>
     * If an application had included the merchant and/or cardholder signature lines in the receipt
     * form data template, then this method returns the unchanged PrintData object.
     * <p/>
     * If no signature line items were found, this method determines from the merchant action
     * and/or the cardholder verification information obtained during the transaction the
     * signature(s) required, and adds the required signature line items.
     *
     * @param printData the input print data response
     * @return the input data print data response, having potentially added signature lines.
     */
    public static com.velneria.timapi.protocol.sixml.PrintData addSignatureReceiptItems(Function fun, TransactionInformation txInformation,
                                                     com.velneria.timapi.protocol.sixml.PrintData printData) {
        // Nothing is added when either input is missing or there are no receipt-item groups,
        // because signature lines are appended per group; the input is returned as it came in.
        if (printData == null || txInformation == null || printData.getReceiptItems().isEmpty()) return printData;
        List<ReceiptItems> itemsList = printData.getReceiptItems();
        boolean alreadyDefinedSignatures = false;
        // Scans every group for an existing SignatureLine item; a single one anywhere means the
        // template already places signatures, and the input is returned unchanged. The inner break
        // leaves only the item loop, so the check after it is needed to stop scanning further
        // groups.
        for (ReceiptItems items : itemsList) {
            for (ReceiptItem item : items.getReceiptItem()) {
                if (item.getReceiptItemType().equals("SignatureLine")) {
                    alreadyDefinedSignatures = true;
                    break;
                }
            }
            if (alreadyDefinedSignatures) break;
        }
        if (alreadyDefinedSignatures) return printData;
        boolean addMerchantSignature = false;
        boolean addCardholderSignature = false;
        // Only the listed functions can add a signature; any other function leaves both flags
        // false and the data unchanged. A credit needs the cardholder's signature when the
        // merchant action is Signature, while the purchase-like functions and cash advance need
        // the merchant's signature when the CVM is Signature or PinSignature.
        switch (fun) {
            case CREDIT:
                addCardholderSignature = "Signature".equals(txInformation.getMerchantAction());
                break;
            case PURCHASE:
            case PURCHASE_WITH_CASHBACK:
            case PURCHASE_PHONE_AUTHORIZED:
            case PURCHASE_FORCED_ACCEPTANCE:
            case CASH_ADVANCE:
                String cvm = txInformation.getCvm();
                addMerchantSignature = "Signature".equals(cvm) ||
                        "PinSignature".equals(cvm);
                break;
        }
        // Each flagged signature line is appended to every group, so with two groups and a
        // purchase whose CVM is Signature, two merchant SignatureLine items are added, one per
        // group. The protocol object is changed in place and the same object is returned.
        for (ReceiptItems items : itemsList) {
            if (addMerchantSignature) {
                ReceiptItem item = new ReceiptItem();
                item.setReceiptItemType("SignatureLine");
                item.setRecipient("Merchant");
                item.setValue("1");
                items.getReceiptItem().add(item);
            }
            if (addCardholderSignature) {
                ReceiptItem item = new ReceiptItem();
                item.setReceiptItemType("SignatureLine");
                item.setRecipient("Cardholder");
                item.setValue("1");
                items.getReceiptItem().add(item);
            }
        }
        return printData;
    }

    /**
     * Keys are the item text codes; a code that appears twice keeps the later value, and the
     * HashMap keeps no item order.
     */
    public static java.util.Map<java.lang.Long, java.lang.String> convertAdditionalInfo(AdditionalInfoList ail) {
        java.util.Map<java.lang.Long, java.lang.String> info = new HashMap<>();
        for (AdditionalInfoItem item : ail.getAdditionalInfoItem()) {
            info.put(item.getItemTextcode(), item.getValue());
        }
        return info;
    }

    public static java.util.Map<java.lang.Long, java.lang.String> convertAdditionalInfoOrEmpty(AdditionalInfoList ail) {
        // Returns a new empty map instead of null, so callers can read from the result without a
        // null check.
        if (ail == null) return new HashMap<>();
        return convertAdditionalInfo(ail);
    }

    /**
     * Keys are the error info type strings as sent; a repeated type keeps the later value.
     */
    public static Map<String, String> convertAdditionalErrorInfo(AdditionalErrorInfoList aeil) {
        Map<String, String> info = new HashMap<>();
        for (AdditionalErrorInfo item : aeil.getAdditionalErrorInfo()) {
            info.put(item.getAdditionalErrorInfoType(), item.getValue());
        }
        return info;
    }

    public static Map<String, String> convertAdditionalErrorInfoOrNull(AdditionalErrorInfoList aeil) {
        // Like the OrEmpty variant above, a null list yields a new empty map rather than null.
        if (aeil == null) return new HashMap<>();
        return convertAdditionalErrorInfo(aeil);
    }

    /**
     * Copies the loyalty auth result, then converts each protocol item into a new BasketItem in
     * list order. The OrNull converters are used for every amount and the quantity, so any that
     * are absent stay null on the public item.
     */
    public static Basket convertBasket(com.velneria.timapi.protocol.sixml.Basket basket) {
        Basket b = new Basket();
        b.setLoyaltyAuthResult(basket.getLoyaltyAuthResult());
        for (Item item : basket.getItem()) {
            BasketItem i = new BasketItem();
            i.setAmount(convertAmountOrNull(item.getAmount()));
            i.setAmountDiscount(convertAmountDiscountOrNull(item.getAmountDiscount()));
            i.setAmountTax(convertAmountOrNull(item.getAmountTax()));
            i.setAmountTotal(convertAmountOrNull(item.getAmountTotal()));
            i.setAmountGross(convertAmountGrossOrNull(item.getAmountGross()));
            i.setUnitAmountDiscount(convertUnitAmountDiscountOrNull(item.getUnitAmountDiscount()));
            i.setUnitAmountGross(convertUnitAmountGrossOrNull(item.getUnitAmountGross()));
            i.setAuthResult(item.getItemAuthResult());
            i.setItemId(item.getItemId());
            i.setItemQuantity(convertItemQuantityOrNull(item.getItemQuantity()));
            i.setLoyaltyId(item.getLoyaltyId());
            i.setProdDescription(item.getProdDescription());
            // The pump number is narrowed to an Integer only when present, so an absent number
            // stays null instead of failing on unboxing.
            i.setPetrolPumpNumber(item.getPetrolPumpNumber() != null
                    ? Integer.valueOf(item.getPetrolPumpNumber().intValue()) : null);
            b.getItems().add(i);
        }
        return b;
    }

    public static Basket convertBasketOrNull(com.velneria.timapi.protocol.sixml.Basket basket) {
        if (basket == null) return null;
        return convertBasket(basket);
    }

    public static com.velneria.timapi.ItemQuantity convertItemQuantity(com.velneria.timapi.protocol.sixml.ItemQuantity quantity) {
        // Value and exponent are narrowed to int and are unboxed without a check, so both must be
        // present; the quantity type string is copied as is.
        return new com.velneria.timapi.ItemQuantity(quantity.getValue().intValue(), quantity.getExponent().intValue(), quantity.getItemQuantityType());
    }

    public static com.velneria.timapi.ItemQuantity convertItemQuantityOrNull(com.velneria.timapi.protocol.sixml.ItemQuantity quantity) {
        if (quantity == null) return null;
        return convertItemQuantity(quantity);
    }

    /**
     * Walks counters, then totals, then transaction details, building the public tree bottom up.
     * Within one total, currency and exponent are read once and reused for every amount of that
     * total and of its details, so a detail amount always carries its total's currency and
     * exponent.
     */
    public static com.velneria.timapi.Counters convertCounters(com.velneria.timapi.protocol.sixml.Counters counters) {
        List<com.velneria.timapi.Counter> counterList = new ArrayList<>();
        for (Counter counter : counters.getCounter()) {
            List<com.velneria.timapi.Total> totals = new ArrayList<>();
            for (Total total : counter.getTotal()) {
                com.velneria.timapi.constants.Currency currency = com.velneria.timapi.constants.Currency.withCode(total.getCurrency());
                int exp = total.getExponent().intValue();
                List<com.velneria.timapi.TrxDetail> details = new ArrayList<>();
                for (TrxDetail detail : total.getTrxDetail()) {
                    // Tip and other sums are optional: null in the protocol becomes null rather
                    // than a zero amount. The DCC flag, count and main amount sum are unboxed and
                    // must be present.
                    details.add(new com.velneria.timapi.TrxDetail(detail.getDccFlag().booleanValue(),
                            TransactionType.convert(detail.getTransactionType()),
                            detail.getCount().intValue(),
                            new com.velneria.timapi.Amount(detail.getAmountSum().longValue(), currency, exp),
                            detail.getAmountSumTip() != null ? new com.velneria.timapi.Amount(detail.getAmountSumTip().longValue(), currency, exp) : null,
                            detail.getAmountSumOther() != null ? new com.velneria.timapi.Amount(detail.getAmountSumOther().longValue(), currency, exp) : null,
                            detail.getAid(),
                            detail.getMarkup(), detail.getMarkupExponent()
                    ));
                }
                totals.add(new com.velneria.timapi.Total(total.getCount().intValue(),
                        new com.velneria.timapi.Amount(total.getAmountSum().longValue(), currency, exp),
                        total.getAmountSumTip() != null ? new com.velneria.timapi.Amount(total.getAmountSumTip().longValue(), currency, exp) : null,
                        total.getAmountSumOther() != null ? new com.velneria.timapi.Amount(total.getAmountSumOther().longValue(), currency, exp) : null,
                        details, com.velneria.timapi.constants.Currency.withCode(total.getCurrency()), total.getExponent().intValue()));
            }
            // An unrecognised payment protocol maps to OTHER. For the card product type, absent
            // stays null, an unrecognised value maps to OTHER, and a known one is converted.
            counterList.add(new com.velneria.timapi.Counter(counter.getBrandName(),
                    PaymentProtocol.convertIfValid(counter.getPaymentProtocol()) != null ?
                            PaymentProtocol.convertIfValid(counter.getPaymentProtocol()) : com.velneria.timapi.constants.PaymentProtocol.OTHER,
                    counter.getCardProductType() != null ? CardProductType.convertIfValid(counter.getCardProductType()) != null ? CardProductType.convert(counter.getCardProductType()) : com.velneria.timapi.constants.CardProductType.OTHER : null,
                    counter.getAcqId().intValue(), counter.getCount().intValue(), counter.getCountDcc().intValue(), counter.getCountForeign().intValue(),
                    totals));
        }

        // The sequence counter is the act sequence counter when present, otherwise the period
        // sequence counter, which must then be set because it is unboxed.
        return new com.velneria.timapi.Counters(CounterType.convert(counters.getCounterType()),
                counters.getActSeqCounter() != null ? counters.getActSeqCounter().intValue() : counters.getPeriodSeqCounter().intValue(), counterList);
    }

    public static com.velneria.timapi.Counters convertCountersOrNull(com.velneria.timapi.protocol.sixml.Counters counters) {
        if (counters == null) return null;
        return convertCounters(counters);
    }

    public static com.velneria.timapi.TimeDate convertTimeDate(com.velneria.timapi.protocol.TimeDate td) {
        // Copies the six date and time fields one to one, with no range checks here.
        return new com.velneria.timapi.TimeDate(td.getYear(), td.getMonth(), td.getDay(), td.getHour(), td.getMinute(), td.getSecond());
    }

    public static com.velneria.timapi.TimeDate convertTimeDateOrNull(com.velneria.timapi.protocol.TimeDate td) {
        if (td == null) return null;
        return convertTimeDate(td);
    }

    /**
     * The amount converters that follow share this shape: value widened to long, currency looked
     * up by its code, exponent narrowed to int. There is one overload per protocol amount class,
     * and value and exponent must be present in each.
     */
    public static com.velneria.timapi.Amount convertAmount(com.velneria.timapi.protocol.sixml.Amount a) {
        return new com.velneria.timapi.Amount(a.getValue().longValue(), com.velneria.timapi.constants.Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static com.velneria.timapi.Amount convertAmount(AmountOther a) {
        return new com.velneria.timapi.Amount(a.getValue().longValue(), com.velneria.timapi.constants.Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static com.velneria.timapi.Amount convertAmountOrNull(AmountOther a) {
        if (a == null) return null;
        return convertAmount(a);
    }

    public static com.velneria.timapi.Amount convertAmount(AmountDue a) {
        return new com.velneria.timapi.Amount(a.getValue().longValue(), com.velneria.timapi.constants.Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static com.velneria.timapi.Amount convertAmount(AmountTax a) {
        return new com.velneria.timapi.Amount(a.getValue().longValue(), com.velneria.timapi.constants.Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static com.velneria.timapi.Amount convertAmount(AmountTotal a) {
        return new com.velneria.timapi.Amount(a.getValue().longValue(), com.velneria.timapi.constants.Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static com.velneria.timapi.Amount convertAmount(AmountSaldo a) {
        return new com.velneria.timapi.Amount(a.getValue().longValue(), com.velneria.timapi.constants.Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static com.velneria.timapi.Amount convertAmountOrNull(com.velneria.timapi.protocol.sixml.Amount a) {
        if (a == null) return null;
        return convertAmount(a);
    }

    public static com.velneria.timapi.Amount convertAmountOrNull(AmountDue a) {
        if (a == null) return null;
        return convertAmount(a);
    }

    public static com.velneria.timapi.Amount convertAmountOrNull(AmountSaldo a) {
        if (a == null) return null;
        return convertAmount(a);
    }

    public static com.velneria.timapi.Amount convertAmountOrNull(AmountTax a) {
        if (a == null) return null;
        return convertAmount(a);
    }

    public static com.velneria.timapi.Amount convertAmountOrNull(AmountTotal a) {
        if (a == null) return null;
        return convertAmount(a);
    }


    public static com.velneria.timapi.AmountDcc convertAmountDcc(com.velneria.timapi.protocol.sixml.AmountDcc a) {
        // Rate and rate exponent are required. The regulated rate and its exponent default to 0
        // when absent, while the markup fields, regulated or not, are passed through as they are,
        // null included.
        return new com.velneria.timapi.AmountDcc(a.getValue().longValue(), Currency.withCode(a.getCurrency()), a.getExponent().intValue(),
                a.getRate().longValue(), a.getRateExponent().intValue(), a.getMarkup(), a.getMarkupExponent(),
                a.getRateRegulated() != null ? a.getRateRegulated().longValue() : 0L,
                a.getRateExponentRegulated() != null ? a.getRateExponentRegulated().intValue() : 0,
                a.getMarkupRegulated(), a.getMarkupExponentRegulated());
    }

    public static com.velneria.timapi.AmountDcc convertAmountDccOrNull(com.velneria.timapi.protocol.sixml.AmountDcc a) {
        if (a == null) return null;
        return convertAmountDcc(a);
    }

    public static com.velneria.timapi.Amount convertAmountTip(AmountTip a) {
        return new com.velneria.timapi.Amount(a.getValue().longValue(), com.velneria.timapi.constants.Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static com.velneria.timapi.Amount convertAmountTipOrNull(AmountTip a) {
        if (a == null) return null;
        return convertAmountTip(a);
    }

    public static com.velneria.timapi.Amount convertAmountGross(AmountGross a) {
        return new com.velneria.timapi.Amount(a.getValue().longValue(), com.velneria.timapi.constants.Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static com.velneria.timapi.Amount convertAmountGrossOrNull(AmountGross a) {
        if (a == null) return null;
        return convertAmountGross(a);
    }

    public static com.velneria.timapi.Amount convertUnitAmountDiscount(UnitAmountDiscount a) {
        return new com.velneria.timapi.Amount(a.getValue().longValue(), com.velneria.timapi.constants.Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static com.velneria.timapi.Amount convertUnitAmountDiscountOrNull(UnitAmountDiscount a) {
        if (a == null) return null;
        return convertUnitAmountDiscount(a);
    }

    public static com.velneria.timapi.Amount convertUnitAmountGross(UnitAmountGross a) {
        return new com.velneria.timapi.Amount(a.getValue().longValue(), com.velneria.timapi.constants.Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static com.velneria.timapi.Amount convertUnitAmountGrossOrNull(UnitAmountGross a) {
        if (a == null) return null;
        return convertUnitAmountGross(a);
    }

    public static com.velneria.timapi.AmountFinal convertAmount(FinalAmount amount) {
        // Adds the adjustment result, unboxed to int and mapped through AdjustmentResult.convert,
        // on top of the plain amount fields; the adjustment result must be present.
        return new com.velneria.timapi.AmountFinal(amount.getValue().longValue(), Currency.withCode(amount.getCurrency()), amount.getExponent().intValue(),
                AdjustmentResult.convert(amount.getAdjustmentResult().intValue()));
    }

    public static com.velneria.timapi.AmountFinal convertAmountOrNull(FinalAmount amount) {
        if (amount == null) return null;
        return convertAmount(amount);
    }

    public static com.velneria.timapi.Amount convertAmount(LoyaltyCashbackAmount amount) {
        return new com.velneria.timapi.Amount(amount.getValue().longValue(), com.velneria.timapi.constants.Currency.withCode(amount.getCurrency()), amount.getExponent().intValue());
    }

    public static com.velneria.timapi.Amount convertAmountOrNull(LoyaltyCashbackAmount amount) {
        if (amount == null) return null;
        return convertAmount(amount);
    }

    /**
     * Private: callers reach it through convertAmountOrNull, which handles a null surcharge before
     * delegating.
     */
    private static com.velneria.timapi.Amount convertAmount(AmountSurcharge a) {
        return new com.velneria.timapi.Amount(a.getValue().longValue(), com.velneria.timapi.constants.Currency.withCode(a.getCurrency()), a.getExponent().intValue());
    }

    public static com.velneria.timapi.Amount convertAmountOrNull(AmountSurcharge a) {
        if (a == null) return null;
        return convertAmount(a);
    }

    /**
     * Builds the SIX transaction reference from the terminal id ztid, the acquirer-side reference
     * trxref and the terminal-side counter trmTrxCnt. Each part is taken from a prefixed reference
     * string when one is present and from the plain TransRef or TransSeq otherwise, and the
     * reference type depends on which parts were found.
     */
    public static String createSixRefNum(String ztid, TransactionInformation transactionInfo) {

        String trxref = null;
        String trmTrxCnt = null;
        long acqId = 0L;
        // Starts from the explicit AcqId, or 0 when absent; a long enough "01" acquirer reference
        // below replaces it, even when AcqId was given.
        if (transactionInfo.getAcqId() != null) {
            acqId = transactionInfo.getAcqId().longValue();
        }
        if (transactionInfo.getAcqTransRef() != null && transactionInfo.getAcqTransRef().length() >= 2) {
            // The first two characters select the layout. In "01" form, characters 2 to 12 hold an
            // eleven-digit acquirer id and the rest is the reference, so "01000000000427" gives
            // acqId 42 and trxref "7". A "01" value shorter than 13 characters falls back to
            // TransRef. In "09" form everything after the prefix is the reference, and any other
            // prefix throws IllegalArgumentException.
            switch (transactionInfo.getAcqTransRef().substring(0, 2)) {
                case "01":
                    if (transactionInfo.getAcqTransRef().length() >= 13) {
                        // Long.parseLong throws NumberFormatException if those eleven characters
                        // are not all digits.
                        acqId = Long.parseLong(transactionInfo.getAcqTransRef().substring(2, 13));
                        trxref = transactionInfo.getAcqTransRef().substring(13);
                    } else {
                        if (transactionInfo.getTransRef() != null) {
                            trxref = transactionInfo.getTransRef().toString();
                        }
                    }
                    break;
                case "09":
                    trxref = transactionInfo.getAcqTransRef().substring(2);
                    break;
                default:
                    throw new IllegalArgumentException(String.format("AcqTransRef: Invalid format: '%s'", transactionInfo.getAcqTransRef()));
            }
        } else {
            if (transactionInfo.getTransRef() != null) {
                trxref = transactionInfo.getTransRef().toString();
            }
        }
        if (transactionInfo.getTrmTransRef() != null && transactionInfo.getTrmTransRef().length() >= 2) {
            // In "00" form the counter is everything from index 10 on, after the prefix and eight
            // terminal-id characters, so "00TERM00015" gives trmTrxCnt "5"; the value needs at
            // least ten characters or substring throws. A "09" prefix leaves the counter unset,
            // and any other prefix throws IllegalArgumentException.
            switch (transactionInfo.getTrmTransRef().substring(0, 2)) {
                case "00":
                    trmTrxCnt = transactionInfo.getTrmTransRef().substring(10);
                    break;
                case "09":
                    break;
                default:
                    throw new IllegalArgumentException(String.format("TrmTransRef: Invalid format: '%s'", transactionInfo.getTrmTransRef()));
            }
        } else {
            // Without a terminal reference of at least two characters, the plain TransSeq is used
            // if present.
            if (transactionInfo.getTransSeq() != null) {
                trmTrxCnt = transactionInfo.getTransSeq().toString();
            }
        }
        // With both parts the combined type is used: ztid and counter are each right-aligned in
        // eight characters, the reference follows, and every space becomes '0'. ztid "1234567",
        // counter "5" and reference "7" give "01234567000000057". The replace also reaches spaces
        // inside the reference, and values longer than eight characters are not cut.
        if (trxref != null && trmTrxCnt != null) {
            return new SixTransactionReference(SixTransactionReference.SourceID.SOURCE_EP2, acqId,
                    SixTransactionReference.ReferenceType.REFTYPE_COMBINED, String.format("%8s%8s%s", ztid, trmTrxCnt, trxref).replace(' ', '0')).toString();
        } else if (trxref != null) {
            return new SixTransactionReference(SixTransactionReference.SourceID.SOURCE_EP2, acqId,
                    SixTransactionReference.ReferenceType.REFTYPE_REF_NUM, trxref).toString();
        } else if (trmTrxCnt != null) {
            return new SixTransactionReference(SixTransactionReference.SourceID.SOURCE_EP2, acqId,
                    SixTransactionReference.ReferenceType.REFTYPE_TID_SEQ_CNT, String.format("%8s%s", ztid, trmTrxCnt).replace(' ', '0')).toString();
        }
        // Neither part was found, so no reference can be formed; the exception carries no message.
        throw new IllegalArgumentException();
    }

    /**
     * Maps the transaction information to the public type, converting the enum strings, timestamp
     * and signature information, and filling in the terminal and acquirer references when the
     * message lacks them. The optional SIX reference is built from the message as received, before
     * those references are rebuilt, so it never depends on the rebuilt forms.
     */
    public static com.velneria.timapi.TransactionInformation convertTransactionInformation(String prefix,
                                                                                      TransactionInformation ti,
                                                                                      boolean generateSixRefNum,
                                                                                      CardData data) {
        com.velneria.timapi.constants.PosEntryMode posEntryMode = PosEntryMode.convertIfValid(ti.getPosEntryMode());
        // For the CVM, absent stays null, an unrecognised string maps to OTHER and a known one is
        // converted. Position entry mode and merchant action come straight from convertIfValid,
        // with no OTHER fallback.
        com.velneria.timapi.constants.Cvm cvm = ti.getCvm() != null ? (Cvm.convertIfValid(ti.getCvm()) != null ? Cvm.convert(ti.getCvm()) : com.velneria.timapi.constants.Cvm.OTHER) : null;
        com.velneria.timapi.constants.MerchantAction merchantAction = MerchantAction.convertIfValid(ti.getMerchantAction());
        String authorizationId = ti.getAuthCode();
        com.velneria.timapi.TimeDate timeStamp = convertTimeDateOrNull(ti.getTimeStamp());
        Long transRef = null;
        Long transSeq = null;
        // Stays 0 when neither an explicit AcqId nor a "01" acquirer reference of at least 13
        // characters supplies one.
        long acqId = 0;
        String sixRef = null;
        String trmTransRef = ti.getTrmTransRef();
        String acqTransRef = ti.getAcqTransRef();
        com.velneria.timapi.SignatureInformation signInfo = convertSignatureInformationOrNull(ti.getSignatureInformation());

        if (generateSixRefNum) {
            // Propagates IllegalArgumentException from createSixRefNum when a reference prefix is
            // unknown or when neither reference part is present.
            sixRef = createSixRefNum(prefix, ti);
        }
        // TransRef and TransSeq are kept as given, and stay null when absent.
        if (ti.getTransRef() != null) {
            transRef = ti.getTransRef();
        }
        if (ti.getTransSeq() != null) {
            transSeq = ti.getTransSeq();
        }
        // acqId must be settled before the "01" form below embeds it. An explicit AcqId wins over
        // the one parsed from a "01" acquirer reference.
        if (ti.getAcqId() != null) {
            acqId = ti.getAcqId();
        } else if (ti.getAcqTransRef() != null && ti.getAcqTransRef().length() >= 13 && ti.getAcqTransRef().startsWith("01")) {
            acqId = Long.parseLong(ti.getAcqTransRef().substring(2, 13));
        }
        // trmTransRef starts as the terminal reference. When that is absent it is rebuilt in the
        // "00" form. Prefix "TERM0001" and transSeq 5 give "00TERM00015". Here the padding is with
        // spaces, not zeros.
        if (ti.getTrmTransRef() == null) {
            if (transSeq != null) {
                trmTransRef = String.format("00%8s%d", prefix, transSeq);
            }
        }
        // acqTransRef starts as the acquirer reference. When that is absent it is rebuilt in the
        // "01" form. acqId 42 and transRef 7 give "01000000000427", which createSixRefNum parses
        // back into acqId 42 and reference "7".
        if (ti.getAcqTransRef() == null) {
            if (transRef != null) {
                acqTransRef = String.format("01%011d%d", Long.valueOf(acqId), transRef);
            }
        }

        // The cardholder comes from the separate card data when given, not from the transaction
        // information; the age check result comes straight from convertIfValid.
        return new com.velneria.timapi.TransactionInformation(posEntryMode, cvm, merchantAction, authorizationId,
                timeStamp, transRef, transSeq, acqId, signInfo,
                trmTransRef, acqTransRef, sixRef, data != null ? data.getCardholder() : null,
                ti.getClientIdentifier(), ti.getAccountNumber(), ti.getPersonOid(), ti.getCardId(), ti.getNGVUsedFlag(),
                ti.getOmnichannelPaymentId(), ti.getSchemeTrxId(), AgeCheckResult.convertIfValid(ti.getAgeCheckResult()),
                ti.getOwnRisk2Outcome()
        );
    }

    public static com.velneria.timapi.TransactionInformation convertTransactionInformationOrNull(String prefix,
                                                                                            TransactionInformation ti,
                                                                                            boolean generateSixRefNum,
                                                                                            CardData data) {
        if (ti == null) return null;
        return convertTransactionInformation(prefix, ti, generateSixRefNum, data);
    }

    public static com.velneria.timapi.AmountDiscount convertAmountDiscount(com.velneria.timapi.protocol.sixml.AmountDiscount a) {
        // Same amount shape as the plain amount converters, with the discount id copied alongside.
        return new com.velneria.timapi.AmountDiscount(a.getValue().longValue(), com.velneria.timapi.constants.Currency.withCode(a.getCurrency()), a.getExponent().intValue(), a.getDiscountId());
    }

    public static com.velneria.timapi.AmountDiscount convertAmountDiscountOrNull(com.velneria.timapi.protocol.sixml.AmountDiscount a) {
        if (a == null) return null;
        return convertAmountDiscount(a);
    }

    public static com.velneria.timapi.SignatureInformation convertSignatureInformation(com.velneria.timapi.protocol.sixml.SignatureInformation a) {
        // The image format goes through ImageFileFormat.convert; width and height are unboxed and
        // must be present.
        return new com.velneria.timapi.SignatureInformation(ImageFileFormat.convert(a.getImageFileFormat()), a.getImageWidth().intValue(), a.getImageHeight().intValue(), a.getValue());
    }

    public static com.velneria.timapi.SignatureInformation convertSignatureInformationOrNull(com.velneria.timapi.protocol.sixml.SignatureInformation a) {
        if (a == null) return null;
        return convertSignatureInformation(a);
    }

    /**
     * Copies the track data list and the loyalty information list, then passes them with the
     * scalar fields to the public constructor.
     */
    public static com.velneria.timapi.CardData convertCardData(CardData a) {
        List<com.velneria.timapi.CardTrackData> toCptTracks = new ArrayList<>();
        for (CardTrackData ctd : a.getCardTrackData()) {
            toCptTracks.add(new com.velneria.timapi.CardTrackData(ctd.getTrackNum().intValue(), ctd.getValue()));
        }
        // Keyed by loyalty info type, so a repeated type keeps the later value; an absent list
        // yields an empty map rather than null.
        Map<String, byte[]> toCptLoyaltyInformation = new HashMap<>();
        if (a.getLoyaltyInformationList()!= null) {
            for (LoyaltyInformation li : a.getLoyaltyInformationList().getLoyaltyInformation()) {
                toCptLoyaltyInformation.put(li.getLoyaltyInfoType(), li.getValue());
            }
        }
        // The encryption key index defaults to 0 when absent, and the country codes stay null when
        // absent. Card product type and token PAN type follow the null, OTHER or converted
        // pattern, while entry mode, processing disposition and account type come straight from
        // convertIfValid.
        return new com.velneria.timapi.CardData(PosEntryMode.convertIfValid(a.getPosEntryMode()),
                a.getAid(), a.getAcc(), a.getCardNumber(), a.getCardNumberPrintable(),
                a.getCardNumberPrintableCardholder(), a.getCardNumberEnc(),
                a.getCardNumberEncKeyIndex() != null ? a.getCardNumberEncKeyIndex().intValue() : 0,
                convertTimeDateOrNull(a.getCardExpiryDate()), a.getBrandName(),
                a.getTenderName(), toCptTracks, toCptLoyaltyInformation,
                a.getCardRef(), ProcessingDisposition.convertIfValid(a.getProcessingDisposition()),
                a.getLanguage(),
                a.getCardCountryCode() != null ? Integer.valueOf(a.getCardCountryCode().intValue()) : null,
                a.getTerminalCountryCode() != null ? Integer.valueOf(a.getTerminalCountryCode().intValue()) : null,
                a.getUid(), a.getAsrpd(),
                a.getCardProductType() != null ? (CardProductType.convertIfValid(a.getCardProductType()) != null ? CardProductType.convert(a.getCardProductType()) : com.velneria.timapi.constants.CardProductType.OTHER) : null,
                a.getCardType(), a.getCardholder(),
                AccountType.convertIfValid(a.getAccountType()), a.getEmvPar(), a.getTokenPan(),
                a.getTokenPanType() != null ? (TokenPanType.convertIfValid(a.getTokenPanType()) != null ? TokenPanType.convert(a.getTokenPanType()) : com.velneria.timapi.constants.TokenPanType.OTHER) : null, a.getAdditionalCardData());
    }

    public static com.velneria.timapi.CardData convertCardDataOrNull(CardData a) {
        if (a == null) return null;
        return convertCardData(a);
    }

    public static com.velneria.timapi.NativeError convertNativeErrorOrNull(com.velneria.timapi.protocol.sixml.NativeError a) {
        if (a == null) return null;
        return convertNativeError(a);
    }

    public static com.velneria.timapi.NativeError convertNativeError(com.velneria.timapi.protocol.sixml.NativeError a) {
        // The error code is unboxed and must be present; message and source are copied as they
        // are.
        return new com.velneria.timapi.NativeError(a.getErrorMessage(), a.getErrorSource(), a.getErrorCode().intValue());
    }

    public static com.velneria.timapi.PpInfo convertPpInfoOrNull(com.velneria.timapi.protocol.sixml.PpInfo a) {
        if (a == null) return null;
        return convertPpInfo(a);
    }

    public static com.velneria.timapi.PpInfo convertPpInfo(com.velneria.timapi.protocol.sixml.PpInfo a) {
        // The payment protocol comes from convertIfValid with no OTHER fallback, unlike in the
        // counters conversion; the EP2 fields are passed through unchanged.
        return new com.velneria.timapi.PpInfo(PaymentProtocol.convertIfValid(a.getPaymentProtocol()), a.getPpEp2TransSeqCntOrig(),
                a.getPpEp2TransSeqCnt(), a.getPpEp2AuthReslt(), a.getPpEp2AuthRespC());
    }

    /**
     * Builds one public response per protocol response in the same order; the order number is
     * unboxed and the response type goes through ResponseType.convert.
     */
    public static List<com.velneria.timapi.CommandResponse> convertCommandResponseList(CommandResponseList crl) {
        List<com.velneria.timapi.CommandResponse> list = new ArrayList<>();
        for (com.velneria.timapi.protocol.sixml.CommandResponse cr : crl.getCommandResponse()) {
            list.add(new com.velneria.timapi.CommandResponse(cr.getOrderNumber().intValue(), ResponseType.convert(cr.getResponseType()),
                    cr.getCardResponse(), cr.getUid(), cr.getATR()));
        }
        return list;
    }

    public static com.velneria.timapi.LoyaltyCoupon convertLoyaltyCoupon(com.velneria.timapi.protocol.sixml.LoyaltyCoupon lc) {
        // The value is required, while currency stays null and the exponent becomes 0 when absent.
        // The rejection reason follows the null, OTHER or converted pattern.
        return new com.velneria.timapi.LoyaltyCoupon(lc.getValue().intValue(), lc.getCouponId(),
                lc.getCurrency() != null ? com.velneria.timapi.constants.Currency.withCode(lc.getCurrency()) : null,
                lc.getExponent() != null ? lc.getExponent().intValue() : 0,
                lc.getCouponRejectionReason() != null ? (CouponRejectionReason.convertIfValid(lc.getCouponRejectionReason()) != null ? CouponRejectionReason.convert(lc.getCouponRejectionReason()) : com.velneria.timapi.constants.CouponRejectionReason.OTHER) : null);
    }

    public static com.velneria.timapi.LoyaltyInformation convertLoyaltyInformation(LoyaltyInformation li) {
        // The loyalty function type comes straight from convertIfValid; value, info type and
        // loyalty number are copied as they are.
        return new com.velneria.timapi.LoyaltyInformation(li.getValue(), li.getLoyaltyInfoType(),
                LoyaltyFunctionType.convertIfValid(li.getLoyaltyFunctionType()), li.getLoyaltyNumber());
    }

    /**
     * Each of the three lists stays null when the protocol list is absent, so a caller can tell a
     * missing list from an empty one.
     */
    public static com.velneria.timapi.VasCheckoutInformation convertCheckoutInformation(com.velneria.timapi.protocol.sixml.VasCheckoutInformation vci) {
        List<com.velneria.timapi.LoyaltyCoupon> loyaltyCoupons = null;
        List<com.velneria.timapi.LoyaltyInformation> loyaltyInfos = null;
        List<com.velneria.timapi.VasInformationList> vasInfoList = null;
        if (vci.getLoyaltyCouponList() != null) {
            loyaltyCoupons = new ArrayList<>();
            for (com.velneria.timapi.protocol.sixml.LoyaltyCoupon coupon : vci.getLoyaltyCouponList().getLoyaltyCoupon()) {
                loyaltyCoupons.add(convertLoyaltyCoupon(coupon));
            }
        }
        if (vci.getLoyaltyInformationList() != null) {
            loyaltyInfos = new ArrayList<>();
            for (LoyaltyInformation information : vci.getLoyaltyInformationList().getLoyaltyInformation()) {
                loyaltyInfos.add(convertLoyaltyInformation(information));
            }
        }
        if (vci.getVasInformationList() != null) {
            vasInfoList = new ArrayList<>();
            for (VasInformationList vasInformationList : vci.getVasInformationList()) {
                com.velneria.timapi.VasInformationList vil = convertVasInformationList(vasInformationList);
                // convertVasInformationList gives null for an unrecognised list type; such lists
                // are skipped rather than stored as null entries.
                if (vil != null) {
                    vasInfoList.add(vil);
                }
            }
        }
        return new com.velneria.timapi.VasCheckoutInformation(loyaltyCoupons, loyaltyInfos, vci.getProvideBasketFlag(), vasInfoList);
    }

    public static com.velneria.timapi.VasInformationList convertVasInformationList(VasInformationList vil) {
        Map<VasInfoType, String> informationMap = new HashMap<>();
        // An unrecognised list type discards the whole list, its entries included.
        VasInfoListType vasInfoListType = com.velneria.timapi.protocol.constants.sixml.VasInfoListType.convertIfValid(vil.getVasInfoListType());
        if (vasInfoListType == null) {
            return null;
        }
        // Entries whose info type is not recognised are skipped, and a repeated type keeps the
        // later value.
        for (VasInformation vasInformation : vil.getVasInformation()) {
            VasInfoType vasInfoType = com.velneria.timapi.protocol.constants.sixml.VasInfoType.convertIfValid(vasInformation.getVasInfoType());
            if (vasInfoType != null)
                informationMap.put(vasInfoType, vasInformation.getValue());
        }

        return new com.velneria.timapi.VasInformationList(vasInfoListType, informationMap);
    }

    /**
     * Copies issuer name and card reference, converts the expiry date only when present, and
     * appends each amount to the result's own amount list.
     */
    public static com.velneria.timapi.MobileTopupValue convertMobileTopupValue(com.velneria.timapi.protocol.sixml.MobileTopupValue mobileTopupValue) {
        com.velneria.timapi.MobileTopupValue result = new com.velneria.timapi.MobileTopupValue();
        result.setIssuerName(mobileTopupValue.getIssuerName());
        if (mobileTopupValue.getAppExpirationDate() != null)
            result.setAppExpirationDate(convertTimeDate(mobileTopupValue.getAppExpirationDate()));
        result.setCardRef(mobileTopupValue.getCardRef());
        // Amounts use the plain converter, so each entry of the amount list must be non-null.
        if (mobileTopupValue.getAmount() != null) {
            for (com.velneria.timapi.protocol.sixml.Amount a : mobileTopupValue.getAmount())
                result.getAmount().add(convertAmount(a));
        }

        return result;
    }

    /**
     * The value is narrowed to int, the currency is looked up by code and the exponent is unboxed;
     * all three must be present.
     */
    public static com.velneria.timapi.LoyaltyDiscount convertLoyaltyDiscount(com.velneria.timapi.protocol.sixml.LoyaltyDiscount ld) {
        return new com.velneria.timapi.LoyaltyDiscount(ld.getValue().intValue(), Currency.withCode(ld.getCurrency()),
                ld.getExponent().intValue(), ld.getDiscountDescription());
    }

    /**
     * Scalar fields use the OrNull converters; discounts and coupons, when their lists exist, are
     * appended in order to the result's own lists.
     */
    public static com.velneria.timapi.LoyaltyItem convertLoyaltyItem(com.velneria.timapi.protocol.sixml.LoyaltyItem li) {
        com.velneria.timapi.LoyaltyItem result = new com.velneria.timapi.LoyaltyItem();
        result.setItemId(li.getItemId());
        result.setProdDescription(li.getProdDescription());
        result.setAmount(convertAmountOrNull(li.getAmount()));
        result.setItemQuantity(convertItemQuantityOrNull(li.getItemQuantity()));
        result.setAmountTotal(convertAmountOrNull(li.getAmountTotal()));
        if (li.getLoyaltyDiscountList() != null) {
            for (com.velneria.timapi.protocol.sixml.LoyaltyDiscount ld : li.getLoyaltyDiscountList().getLoyaltyDiscount()) {
                result.getLoyaltyDiscounts().add(convertLoyaltyDiscount(ld));
            }
        }
        if (li.getLoyaltyCouponList() != null) {
            for (com.velneria.timapi.protocol.sixml.LoyaltyCoupon cpn : li.getLoyaltyCouponList().getLoyaltyCoupon()) {
                result.getLoyaltyCoupons().add(convertLoyaltyCoupon(cpn));
            }
        }
        return result;
    }



    /**
     * Returns the first log provider whose type is TIMAPI, or null when there is none; providers
     * of other or unrecognised types are ignored.
     */
    public static LogProvider convertLogProviders(LogProviders logProviders) {
        for (com.velneria.timapi.protocol.sixml.LogProvider lp : logProviders.getLogProvider()) {
            // withValueIfValid gives null for an unknown type string, which then fails the TIMAPI
            // test.
            LogProviderType type = LogProviderType.withValueIfValid(lp.getLogProviderType());
            if (type != null && type == LogProviderType.TIMAPI) {
                LogProvider logProvider = new LogProvider(lp.getLogProviderUrl(), lp.getLogProviderCertificateFingerprint(),
                        convertTimeDateOrNull(lp.getTraceStart()), convertTimeDateOrNull(lp.getTraceEnd()));
                // The trace setup is split on single spaces, and each token starting with ALL:
                // sets levelAll from the rest through Level.parse, which throws
                // IllegalArgumentException for an unknown level name. "ALL:FINE" gives Level.FINE,
                // and when several such tokens appear the last one wins.
                for (String toVerify : lp.getTraceLogActSetup().split(" ")) {
                    if (toVerify.startsWith("ALL:")) {
                        logProvider.levelAll = Level.parse(toVerify.substring(4));
                    }
                }
                return logProvider;
            }
        }
        return null;
    }
}
