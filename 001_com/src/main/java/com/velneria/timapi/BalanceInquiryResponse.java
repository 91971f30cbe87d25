/*
 * Bundles an amount, print data, card data, a disclaimer text and transaction information into one
 * read-only response. Each reference is stored as given and may be null.
 */
package com.velneria.timapi;

public class BalanceInquiryResponse {

    private final Amount amount;
    private final PrintData printData;
	private final CardData cardData;
	private final String disclaimer;
	private final TransactionInformation transactionInformation;

    public BalanceInquiryResponse(final Amount amount, final PrintData printData, final CardData cardData, final String disclaimer, final TransactionInformation transactionInformation) {
        this.amount = amount;
        this.printData = printData;
		this.cardData = cardData;
		this.disclaimer = disclaimer;
		this.transactionInformation = transactionInformation;
    }

    public Amount getAmount() {
        return amount;
    }

    public PrintData getPrintData() {
        return printData;
    }

	public CardData getCardData() {
		return cardData;
	}

	public String getDisclaimer() { return disclaimer; }

	public TransactionInformation getTransactionInformation() {
		return transactionInformation;
	}

	@Override
    public String toString() {
        // The text covers amount and printData only; card data, disclaimer and transaction
        // information are left out.
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("amount=").append(amount);
        sb.append(" printData=").append(printData);
        sb.append(")");
        return sb.toString();
    }

}
