package com.velneria.timapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Mobile Topup value.
 */
public class MobileTopupValue {
    /**
     * Default constructor of the data object.
     */
    public MobileTopupValue() {
    }

    /**
     * Copy constructor.
     *
     * @param other the instance to copy.
     */
    public MobileTopupValue(MobileTopupValue other) {
        this.issuerName = other.issuerName;
        this.cardRef = other.cardRef;
        this.appExpirationDate = other.appExpirationDate;
        // Each Amount is copied through its own constructor, so the two lists do not share
        // elements. other.amount is never null because it is initialized and never reassigned.
        for (Amount a : other.amount) {
            this.amount.add(new Amount(a));
        }
    }

    /**
     * @return issuerName
     */
    public String getIssuerName() {
        return issuerName;
    }

    /**
     * @param issuerName the issuerName to set
     */
    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    /**
     * @return cardRef
     */
    public String getCardRef() {
        return cardRef;
    }

    /**
     * @param cardRef the cardRef to set
     */
    public void setCardRef(String cardRef) {
        this.cardRef = cardRef;
    }

    /**
     * @return appExpirationDate
     */
    public TimeDate getAppExpirationDate() {
        return appExpirationDate;
    }

    /**
     * @param appExpirationDate the appExpirationDate to set
     */
    public void setAppExpirationDate(TimeDate appExpirationDate) {
        this.appExpirationDate = appExpirationDate;
    }

    /**
     * @return the amount list
     */
    public List<Amount> getAmount() {
        // Returns the live list; callers add amounts through it.
        return amount;
    }

    private String issuerName = null;
    private String cardRef = null;
    private TimeDate appExpirationDate = null;
    /**
     * Never reassigned, so never null.
     */
    private List<Amount> amount = new ArrayList<>();
}
