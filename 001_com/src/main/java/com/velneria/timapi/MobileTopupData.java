/*
 * Bundles the result of a mobile topup: the card expiry date, brand name, serial number, refill
 * code and print data. All are final and set in the constructor. The constructor stores every
 * argument as given, so the reversal case described above holds only when the caller passes nulls
 * for every field except the print data.
 */
package com.velneria.timapi;

/**
 * Immutable result of a mobile topup. A reversal carries only print data; the other fields are
 * then null.
 */
public class MobileTopupData {

    private final TimeDate cardExpiryDate;
    private final String brandName;
    private final String mobileTopupSerialNumber;
    private final String mobileTopupRefillCode;
    private final PrintData printData;

    /**
     * The serial number comes before the refill code, and both are String, so swapping them
     * compiles without error.
     */
    public MobileTopupData(TimeDate cardExpiryDate, String brandName, String mobileTopupSerialNumber,
            String mobileTopupRefillCode, PrintData printData) {
        this.cardExpiryDate = cardExpiryDate;
        this.brandName = brandName;
        this.mobileTopupSerialNumber = mobileTopupSerialNumber;
        this.mobileTopupRefillCode = mobileTopupRefillCode;
        this.printData = printData;
    }

    public TimeDate getCardExpiryDate() {
        return cardExpiryDate;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getMobileTopupSerialNumber() {
        return mobileTopupSerialNumber;
    }

    public String getMobileTopupRefillCode() {
        return mobileTopupRefillCode;
    }

    public PrintData getPrintData() {
        return printData;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        // Fields left null, as on a reversal, print as the word null.
        sb.append("cardExpiryDate=").append(cardExpiryDate);
        sb.append(" brandName=").append(brandName);
        sb.append(" mobileTopupSerialNumber=").append(mobileTopupSerialNumber);
        sb.append(" mobileTopupRefillCode=").append(mobileTopupRefillCode);
        sb.append(" printData=").append(printData);
        sb.append(")");
        return sb.toString();
    }

}
