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
	 * Values are stored as given: count is not range-checked and amountSum may be null.
	 */
	public TrxDetail(boolean dccFlag, TransactionType transactionType, int count, Amount amountSum) {
      this.dccFlag = dccFlag;
      this.transactionType = transactionType;
      this.count = count;
      this.amountSum = amountSum;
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
	   builder.append(")");

	   return builder.toString();
   }

}
