/*
 * Carries the result of a client identification, made of the amountSaldo amount, the transaction
 * information and the card data. These are three final references set in the constructor and
 * printed by toString.
 */
package com.velneria.timapi;

/**
 * Immutable result of a client identification. Every field is stored as passed, without checks.
 */
public class ClientIdentificationResponse {

    /**
     * None of the three arguments is checked, so any field may be null. toString then prints the
     * word null in its place.
     */
    private final Amount amountSaldo;
    private final TransactionInformation transactionInformation;
    private final CardData cardData;

    public ClientIdentificationResponse(Amount amountSaldo, TransactionInformation transactionInformation, CardData cardData) {
        this.amountSaldo = amountSaldo;
        this.transactionInformation = transactionInformation;
        this.cardData = cardData;
    }

    public Amount getAmountSaldo() {
        return amountSaldo;
    }

    public TransactionInformation getTransactionInformation() {
        return transactionInformation;
    }

    public CardData getCardData() {
        return cardData;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("amountSaldo=").append(amountSaldo);
        sb.append(" transactionInformation=").append(transactionInformation);
        sb.append(" cardData=").append(cardData);
        sb.append(")");
        return sb.toString();
    }

}
