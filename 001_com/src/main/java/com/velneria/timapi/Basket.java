package com.velneria.timapi;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable basket: a live list of items plus the loyalty authorisation result of the whole basket.
 */
public class Basket {

    private final List<BasketItem> items = new ArrayList<>();
    private Long loyaltyAuthResult = null;

    public Basket() {
    }

    /**
     * Copies the item list, each item through its own copy constructor.
     */
    public Basket(final Basket basket) {
        for (BasketItem item : basket.items) {
            this.items.add(new BasketItem(item));
        }
        this.loyaltyAuthResult = basket.loyaltyAuthResult;
    }

    public List<BasketItem> getItems() {
        return items;
    }

    public Long getLoyaltyAuthResult() {
        return loyaltyAuthResult;
    }

    public void setLoyaltyAuthResult(final Long loyaltyAuthResult) {
        this.loyaltyAuthResult = loyaltyAuthResult;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("items=").append(items);
        sb.append(" loyaltyAuthResult=").append(loyaltyAuthResult);
        sb.append(")");
        return sb.toString();
    }

}
