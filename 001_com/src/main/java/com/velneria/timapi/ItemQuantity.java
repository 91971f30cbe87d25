/*
 * Stores a quantity as an integer count with a decimal exponent, which keeps fractional quantities
 * out of floating point. By the rule above, quantity 1500 with exponent 3 is 1.5 units of the
 * quantity type.
 */
package com.velneria.timapi;

/**
 * Immutable quantity of a basket item: quantity × 10^-exponent units of the quantity type.
 */
public class ItemQuantity {

    private final int quantity;
    private final int exponent;
    private final String quantityType;

    /**
     * No range check is made, so a negative quantity or exponent is stored as given.
     */
    public ItemQuantity(int quantity, int exponent, String quantityType) {
        this.quantity = quantity;
        this.exponent = exponent;
        this.quantityType = quantityType;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getExponent() {
        return exponent;
    }

    public String getQuantityType() {
        return quantityType;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("quantity=").append(quantity);
        sb.append(" exponent=").append(exponent);
        sb.append(" quantityType=").append(quantityType);
        sb.append(")");
        return sb.toString();
    }

}
