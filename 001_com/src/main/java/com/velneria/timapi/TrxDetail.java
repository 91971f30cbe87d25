package com.velneria.timapi;

import com.velneria.timapi.constants.TransactionType;

/**
 * The information associated to all the transactions that were performed within the same categories.
 */
public class TrxDetail {

	/**
	 * If the transaction was done through Dynamic Currency Conversion (DCC).
	 */
	private final boolean dccFlag;

	/**
	 * The transaction type for which the details are given.
	 */
	private final TransactionType transactionType;

	/**
	 * The number of transaction associated to this category.
	 */
	private final int count;

	/**
	 * The sum of all the amounts of transaction associated to this category.
	 */
	private final Amount amountSum;

	/**
	 * The sum of the tips, null if not reported.
	 */
	private final Amount amountSumTip;

	/**
	 * The sum of the other (cashback) amounts, null if not reported.
	 */
	private final Amount amountSumOther;

	/**
	 * The application ID of the category.
	 */
	private final String aid;

	/**
	 * The DCC markup and its exponent, null if not reported.
	 */
	private final Long markup;

	private final Long markupExponent;

	/**
	 * Values are stored as given: count is not range-checked and amountSum may be null.
	 */
	public TrxDetail(boolean dccFlag, TransactionType transactionType, int count, Amount amountSum) {
		this(dccFlag, transactionType, count, amountSum, null, null, null, null, null);
	}

	/**
	 * As above, plus the tip and other amount sums, the application ID and the DCC markup.
	 */
	public TrxDetail(boolean dccFlag, TransactionType transactionType, int count, Amount amountSum, Amount amountSumTip, Amount amountSumOther, String aid, Long markup, Long markupExponent) {
      this.dccFlag = dccFlag;
      this.transactionType = transactionType;
      this.count = count;
      this.amountSum = amountSum;
      this.amountSumTip = amountSumTip;
      this.amountSumOther = amountSumOther;
      this.aid = aid;
      this.markup = markup;
      this.markupExponent = markupExponent;
   }

	public boolean isDccFlag() {
      return dccFlag;
   }

	public TransactionType getTransactionType() {
      return transactionType;
   }

	public int getCount() {
      return count;
   }

	public Amount getAmountSum() {
      return amountSum;
   }

	public Amount getAmountSumTip() {
      return amountSumTip;
   }

	public Amount getAmountSumOther() {
      return amountSumOther;
   }

	public String getAid() {
      return aid;
   }

	public Long getMarkup() {
      return markup;
   }

	public Long getMarkupExponent() {
      return markupExponent;
   }

	/**
	 * Output is the canonical class name followed by the fields in parentheses, separated by
	 * spaces, e.g. count=3.
	 */
	@Override
   public String toString() {
	   StringBuilder builder = new StringBuilder();

	   builder.append(getClass().getCanonicalName());
	   builder.append("(");

	   builder.append("dccFlag=").append(dccFlag);
	   builder.append(" transactionType=").append(transactionType);
	   builder.append(" count=").append(count);
	   builder.append(" amoutnSum=").append(amountSum);
	   builder.append(" amountSumTip=").append(amountSumTip);
	   builder.append(" amountSumOther=").append(amountSumOther);
	   builder.append(" aid=").append(aid);
	   builder.append(" markup=").append(markup);
	   builder.append(" markupExponent=").append(markupExponent);
	   builder.append(")");

	   return builder.toString();
   }

}
