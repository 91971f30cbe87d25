/*
 * Collects what value added services report at checkout: coupons, loyalty information, a basket
 * flag and information lists. The fields are final, but the lists are stored and returned as the
 * same objects, so a change the caller makes to a list is visible here.
 */
package com.velneria.timapi;

import java.util.List;

/**
 * Checkout information from value added services. Each list is null when the terminal did not
 * send it.
 */
public class VasCheckoutInformation {

    private final List<LoyaltyCoupon> loyaltyCoupons;
    private final List<LoyaltyInformation> loyaltyInformation;
    private final Boolean provideBasket;
    private final List<VasInformationList> vasInformationLists;

    public VasCheckoutInformation(List<LoyaltyCoupon> loyaltyCoupons, List<LoyaltyInformation> loyaltyInformation,
            Boolean provideBasket, List<VasInformationList> vasInformationLists) {
        this.loyaltyCoupons = loyaltyCoupons;
        this.loyaltyInformation = loyaltyInformation;
        // provideBasket is a Boolean, so it can be null as well; check for null before unboxing.
        this.provideBasket = provideBasket;
        this.vasInformationLists = vasInformationLists;
    }

    public List<LoyaltyCoupon> getLoyaltyCoupons() {
        return loyaltyCoupons;
    }

    public List<LoyaltyInformation> getLoyaltyInformation() {
        return loyaltyInformation;
    }

    public Boolean getProvideBasket() {
        return provideBasket;
    }

    public List<VasInformationList> getVasInformationLists() {
        return vasInformationLists;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        // Lists print through their own toString, so a null list appears as null and an empty one
        // as [].
        sb.append("loyaltyCoupons=").append(loyaltyCoupons);
        sb.append(" loyaltyInformation=").append(loyaltyInformation);
        sb.append(" provideBasket=").append(provideBasket);
        sb.append(" vasInformationLists=").append(vasInformationLists);
        sb.append(")");
        return sb.toString();
    }

}
