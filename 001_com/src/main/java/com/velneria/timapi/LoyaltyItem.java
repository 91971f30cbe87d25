/*
 * Holds one loyalty item: its ID, product description, two amounts, quantity and display info,
 * each replaceable through a setter. It also holds lists of discounts and coupons. Both lists are
 * created empty with the item and never replaced, so callers fill them through the references the
 * getters return. toString prints the scalar fields and then both lists.
 */
package com.velneria.timapi;

import java.util.ArrayList;
import java.util.List;

/**
 * One item of a loyalty basket. Discounts and coupons are kept in live lists that callers add to.
 */
public class LoyaltyItem {

    /**
     * Each of these fields starts null and stays null until its setter runs. Nothing here requires
     * any of them to be set before use.
     */
    private String itemId;
    private String prodDescription;
    private Amount amount;
    private Amount amountTotal;
    private ItemQuantity itemQuantity;
    private DisplayProductInfo displayProductInfo;
    /**
     * The list is final, so the same list object lives as long as the item. Its getter hands out
     * this list, not a copy, so whatever callers add appears in later reads and in toString.
     */
    private final List<LoyaltyDiscount> loyaltyDiscounts = new ArrayList<>();
    private final List<LoyaltyCoupon> loyaltyCoupons = new ArrayList<>();

    public LoyaltyItem() {
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getProdDescription() {
        return prodDescription;
    }

    public void setProdDescription(String prodDescription) {
        this.prodDescription = prodDescription;
    }

    public Amount getAmount() {
        return amount;
    }

    /**
     * amount and amountTotal are independent fields, so setting one never recomputes the other.
     */
    public void setAmount(Amount amount) {
        this.amount = amount;
    }

    public Amount getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(Amount amountTotal) {
        this.amountTotal = amountTotal;
    }

    public ItemQuantity getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(ItemQuantity itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public DisplayProductInfo getDisplayProductInfo() {
        return displayProductInfo;
    }

    public void setDisplayProductInfo(DisplayProductInfo displayProductInfo) {
        this.displayProductInfo = displayProductInfo;
    }

    /**
     * Returns the live list; adding to it changes this item directly.
     */
    public List<LoyaltyDiscount> getLoyaltyDiscounts() {
        return loyaltyDiscounts;
    }

    public List<LoyaltyCoupon> getLoyaltyCoupons() {
        return loyaltyCoupons;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("itemId=").append(itemId);
        sb.append(" prodDescription=").append(prodDescription);
        sb.append(" amount=").append(amount);
        sb.append(" amountTotal=").append(amountTotal);
        sb.append(" itemQuantity=").append(itemQuantity);
        sb.append(" displayProductInfo=").append(displayProductInfo);
        // Appends each list through its toString, which prints the discounts and coupons in list
        // order.
        sb.append(" loyaltyDiscounts=").append(loyaltyDiscounts);
        sb.append(" loyaltyCoupons=").append(loyaltyCoupons);
        sb.append(")");
        return sb.toString();
    }

}
