/*
 * Describes one card brand: its name, the dccAvailable flag, the payment protocol, acqId, the last
 * init date and the supported applications and currencies. Every field is set once in the
 * constructor. The two lists are exposed only as read-only views, so holders of a Brands value
 * cannot add or remove entries through its getters.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.PaymentProtocol;

import java.util.Collections;
import java.util.List;

/**
 * Immutable description of a card brand the terminal supports.
 */
public class Brands {

    private final String name;
    private final boolean dccAvailable;
    private final PaymentProtocol paymentProtocol;
    private final int acqId;
    private final TimeDate lastInitDate;
    private final List<Application> applications;
    private final List<CurrencyItem> currencies;

    public Brands(String name, boolean dccAvailable, PaymentProtocol paymentProtocol, int acqId,
            TimeDate lastInitDate, List<Application> applications, List<CurrencyItem> currencies) {
        this.name = name;
        this.dccAvailable = dccAvailable;
        this.paymentProtocol = paymentProtocol;
        this.acqId = acqId;
        this.lastInitDate = lastInitDate;
        // Collections.unmodifiableList wraps rather than copies. The view rejects add and remove,
        // but changes made later to the passed list still show through it, and a null list throws
        // NullPointerException here.
        this.applications = Collections.unmodifiableList(applications);
        this.currencies = Collections.unmodifiableList(currencies);
    }

    public String getName() {
        return name;
    }

    public boolean isDccAvailable() {
        return dccAvailable;
    }

    public PaymentProtocol getPaymentProtocol() {
        return paymentProtocol;
    }

    public int getAcqId() {
        return acqId;
    }

    public TimeDate getLastInitDate() {
        return lastInitDate;
    }

    /**
     * Returns the read-only view itself, so every caller sees the same list and any attempt to
     * modify it throws UnsupportedOperationException.
     */
    public List<Application> getApplications() {
        return applications;
    }

    public List<CurrencyItem> getCurrencies() {
        return currencies;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("name=").append(name);
        sb.append(" dccAvailable=").append(dccAvailable);
        sb.append(" paymentProtocol=").append(paymentProtocol);
        sb.append(" acqId=").append(acqId);
        sb.append(" lastInitDate=").append(lastInitDate);
        // The read-only views print like the lists they wrap, element by element.
        sb.append(" applications=").append(applications);
        sb.append(" currencies=").append(currencies);
        sb.append(")");
        return sb.toString();
    }

}
