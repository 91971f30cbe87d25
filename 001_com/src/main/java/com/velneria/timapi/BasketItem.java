/*
 * Describes one basket item as a mutable set of optional fields, each starting as null and changed
 * through its own setter. The copy constructor copies field references only, so a copy and its
 * original share the same Amount, AmountDiscount and ItemQuantity objects. toString wraps every
 * value in single quotes, so unset fields print as 'null'.
 */
package com.velneria.timapi;

public class BasketItem {

    /**
     * Boxed types and object references let every field stay null to mark it as not given.
     */
    private Long authResult = null;
    private String itemId = null;
    private String loyaltyId = null;
    private Amount amount = null;
    private Amount amountTotal = null;
    private AmountDiscount amountDiscount = null;
    private Amount amountTax = null;
    private ItemQuantity itemQuantity = null;
    private String prodDescription = null;
    private Amount amountGross = null;
    private Amount unitAmountDiscount = null;
    private Amount unitAmountGross = null;
    /**
     * Boxed so an absent pump number stays distinct from 0.
     */
    private Integer petrolPumpNumber = null;

    public BasketItem() {
    }

    /**
     * The copy is shallow. Amount and AmountDiscount have setters, so changing a shared amount
     * through one item also changes it in the other. Wrap each value with new Amount(...) to
     * detach it. A null argument throws NullPointerException on the first field read.
     */
    public BasketItem(final BasketItem basketItem) {
        this.authResult = basketItem.authResult;
        this.itemId = basketItem.itemId;
        this.loyaltyId = basketItem.loyaltyId;
        this.amount = basketItem.amount;
        this.amountTotal = basketItem.amountTotal;
        this.amountDiscount = basketItem.amountDiscount;
        this.amountTax = basketItem.amountTax;
        this.itemQuantity = basketItem.itemQuantity;
        this.prodDescription = basketItem.prodDescription;
        this.amountGross = basketItem.amountGross;
        this.unitAmountDiscount = basketItem.unitAmountDiscount;
        this.unitAmountGross = basketItem.unitAmountGross;
        this.petrolPumpNumber = basketItem.petrolPumpNumber;
    }

    public Long getAuthResult() {
        // Null when never set; unboxing it without a check throws NullPointerException.
        return authResult;
    }

    public void setAuthResult(final Long authResult) {
        this.authResult = authResult;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(final String itemId) {
        this.itemId = itemId;
    }

    public String getLoyaltyId() {
        return loyaltyId;
    }

    public void setLoyaltyId(final String loyaltyId) {
        this.loyaltyId = loyaltyId;
    }

    public Amount getAmount() {
        return amount;
    }

    public void setAmount(final Amount amount) {
        // Stores the reference without copying, so later changes to the passed Amount show through
        // this item; passing null clears the field.
        this.amount = amount;
    }

    public Amount getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(final Amount amountTotal) {
        this.amountTotal = amountTotal;
    }

    public AmountDiscount getAmountDiscount() {
        return amountDiscount;
    }

    public void setAmountDiscount(final AmountDiscount amountDiscount) {
        // Same sharing rule as the Amount setters: the discount object is held by reference.
        this.amountDiscount = amountDiscount;
    }

    public Amount getAmountTax() {
        return amountTax;
    }

    public void setAmountTax(final Amount amountTax) {
        this.amountTax = amountTax;
    }

    public ItemQuantity getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(final ItemQuantity itemQuantity) {
        // The quantity object is held by reference, not copied.
        this.itemQuantity = itemQuantity;
    }

    public String getProdDescription() {
        return prodDescription;
    }

    public void setProdDescription(final String prodDescription) {
        this.prodDescription = prodDescription;
    }

    public Amount getAmountGross() {
        return amountGross;
    }

    public void setAmountGross(final Amount amountGross) {
        this.amountGross = amountGross;
    }

    public Amount getUnitAmountDiscount() {
        return unitAmountDiscount;
    }

    public void setUnitAmountDiscount(final Amount unitAmountDiscount) {
        this.unitAmountDiscount = unitAmountDiscount;
    }

    public Amount getUnitAmountGross() {
        return unitAmountGross;
    }

    public void setUnitAmountGross(final Amount unitAmountGross) {
        this.unitAmountGross = unitAmountGross;
    }

    public Integer getPetrolPumpNumber() {
        // Null when no pump number was set.
        return petrolPumpNumber;
    }

    public void setPetrolPumpNumber(final Integer petrolPumpNumber) {
        this.petrolPumpNumber = petrolPumpNumber;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an unset field prints as 'null' and a nested
        // Amount prints its own toString inside the quotes.
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("authResult=").append('\'').append(authResult).append('\'');
        sb.append(" itemId=").append('\'').append(itemId).append('\'');
        sb.append(" loyaltyId=").append('\'').append(loyaltyId).append('\'');
        sb.append(" amount=").append('\'').append(amount).append('\'');
        sb.append(" amountTotal=").append('\'').append(amountTotal).append('\'');
        sb.append(" amountDiscount=").append('\'').append(amountDiscount).append('\'');
        sb.append(" amountTax=").append('\'').append(amountTax).append('\'');
        sb.append(" itemQuantity=").append('\'').append(itemQuantity).append('\'');
        sb.append(" prodDescription=").append('\'').append(prodDescription).append('\'');
        sb.append(" amountGross=").append('\'').append(amountGross).append('\'');
        sb.append(" unitAmountDiscount=").append('\'').append(unitAmountDiscount).append('\'');
        sb.append(" unitAmountGross=").append('\'').append(unitAmountGross).append('\'');
        sb.append(" petrolPumpNumber=").append('\'').append(petrolPumpNumber).append('\'');
        sb.append(")");
        return sb.toString();
    }

}
