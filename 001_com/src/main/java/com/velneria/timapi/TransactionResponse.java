/*
 * Carries the result of a transaction as final fields set by a constructor, plus a few checks
 * derived from them. The constructor copies the additional-info map, substituting an empty one for
 * null, and copies the basket when one is given. getAdditionalInfo hands out a fresh copy on every
 * call. wasDcc, wasTip and wasPartialApproval each test whether an optional amount is present and
 * positive. needsAction reads the CVM and the merchant action from the nested
 * TransactionInformation to tell the point of sale whether a signature is still required.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.TransactionType;

import java.util.HashMap;
import java.util.Map;

public class TransactionResponse {

	private final TransactionType transactionType;

	private final Amount amount;

	private final Amount amountDue;

	private final AmountDcc amountDcc;

	private final Amount amountSaldo;

	private final TransactionInformation transactionInformation;

	private final String dccDisclaimer;

	private final CardData cardData;

	private final PrintData printData;

	private final Amount amountTip;

	/**
	 * Never null after construction: a null argument becomes an empty map.
	 */
	private final Map<Long, String> additionalInfo;

	/**
	 * Either null or the constructor's own copy of the caller's Basket. getBasket returns this
	 * copy itself, not a new one.
	 */
	private final Basket basket;

	private final Amount amountOther;

	private final Amount loyaltyCashbackAmount;

	private final Amount amountSurcharge;

	public static enum Action {

		/**
		 * No additional action is needed to complete the transaction.
		 */
		NONE,

		/**
		 * A cardholder signature is needed to complete the transaction.
		 */
		CARDHOLDER_SIGNATURE,

		/**
		 * A merchant signature is needed to complete the transaction.
		 */
		MERCHANT_SIGNATURE;

	}

	/**
	 * Forwards with null for amountOther, loyaltyCashbackAmount and amountSurcharge. Note that the
	 * full constructor takes amountOther as its third argument, ahead of amountDue, so the
	 * positions differ between the two overloads.
	 */
	public TransactionResponse(TransactionType transactionType, Amount amount, Amount amountDue, AmountDcc amountDcc, Amount amountSaldo, TransactionInformation transactionInformation, String dccDisclaimer, CardData cardData, PrintData printData, Amount amountTip, Map<Long, String> additionalInfo, Basket basket) {
		this(transactionType, amount, null, amountDue, amountDcc, amountSaldo, transactionInformation, dccDisclaimer, cardData, printData, amountTip, additionalInfo, basket, null, null);
	}

	/**
	 * As above, plus the other (cashback) amount, the loyalty cashback amount and the surcharge.
	 */
	public TransactionResponse(TransactionType transactionType, Amount amount, Amount amountOther, Amount amountDue, AmountDcc amountDcc, Amount amountSaldo, TransactionInformation transactionInformation, String dccDisclaimer, CardData cardData, PrintData printData, Amount amountTip, Map<Long, String> additionalInfo, Basket basket, Amount loyaltyCashbackAmount, Amount amountSurcharge) {
      this.transactionType = transactionType;
      this.amount = amount;
      this.amountOther = amountOther;
      this.loyaltyCashbackAmount = loyaltyCashbackAmount;
      this.amountSurcharge = amountSurcharge;
      this.amountDue = amountDue;
      this.amountDcc = amountDcc;
      this.amountSaldo = amountSaldo;
      this.transactionInformation = transactionInformation;
      this.dccDisclaimer = dccDisclaimer;
      this.cardData = cardData;
      this.printData = printData;
      this.amountTip = amountTip;

      // Copying means later changes to the caller's map do not show in this response.
      if (null != additionalInfo) {
         this.additionalInfo = new HashMap<Long, String>(additionalInfo);
      } else {
         this.additionalInfo = new HashMap<Long, String>();
      }

		if (null != basket) {
			this.basket = new Basket(basket);
		} else {
			this.basket = null;
		}
	}

	public TransactionType getTransactionType() {
      return transactionType;
   }

	public Amount getAmount() {
      return amount;
   }

	public Amount getAmountDue() {
      return amountDue;
   }

	public AmountDcc getAmountDcc() {
      return amountDcc;
   }

	public Amount getAmountSaldo() {
      return amountSaldo;
   }

	public TransactionInformation getTransactionInformation() {
      return transactionInformation;
   }

	public String getDccDisclaimer() {
      return dccDisclaimer;
   }

	public CardData getCardData() {
      return cardData;
   }

	public PrintData getPrintData() {
      return printData;
   }

	public Amount getAmountTip() {
      return amountTip;
   }

	public Amount getTipAmount() {
	   return amountTip;
	}
	
	public Map<Long, String> getAdditionalInfo() {
      // A new map on each call, so changes made by the caller never reach the stored map.
      return new HashMap<Long, String>(additionalInfo);
   }

	public Basket getBasket() {
		return basket;
	}

	public Amount getAmountOther() {
		return amountOther;
	}

	public Amount getLoyaltyCashbackAmount() {
		return loyaltyCashbackAmount;
	}

	public Amount getAmountSurcharge() {
		return amountSurcharge;
	}

	/**
	 * Checks if this transaction corresponds to a successful transaction with DCC.
	 */
	public boolean wasDcc() {
		// Requires both presence and a positive value. For example, an AmountDcc whose amount is 0
		// gives false, and one of 1250 gives true.
		return null != amountDcc && amountDcc.getAmount() > 0L;
	}

	/**
	 * Checks if this transaction corresponds to a successful transaction with tip.
	 */
	public boolean wasTip() {
		return null != amountTip && amountTip.getAmount() > 0L;
	}

	/**
	 * Checks if your point of sale system needs to perform some additional action to complete this transaction.
     */
	public Action needsAction() {
		// Without transaction information there is nothing to sign, so no action is requested.
		if (null == transactionInformation) {
			return Action.NONE;
		}

		// Checked before the merchant action, so the cardholder signature wins. For example, cvm
		// SIGNATURE together with merchantAction SIGNATURE returns CARDHOLDER_SIGNATURE. The null
		// guard is needed because a switch on a null enum throws NullPointerException.
		if (null != transactionInformation.getCvm()) {
			switch (transactionInformation.getCvm()) {
			case PIN_SIGNATURE:
			case SIGNATURE:
				return Action.CARDHOLDER_SIGNATURE;

			default:
				break;
			}
		}

		// Reached only when the CVM asks for no cardholder signature. Any merchant action other
		// than SIGNATURE falls through to NONE.
		if (null != transactionInformation.getMerchantAction()) {
			switch (transactionInformation.getMerchantAction()) {
			case SIGNATURE:
				return Action.MERCHANT_SIGNATURE;

			default:
				break;
			}
		}

		return Action.NONE;
	}

	/**
	 * Checks if this transaction corresponds to a successful partial approval.
	 */
	public boolean wasPartialApproval() {
		// A positive amount still due marks a partial approval. For example, amountDue 500 gives
		// true, while null or 0 gives false.
		return null != amountDue && amountDue.getAmount() > 0L;
	}

	@Override
   public String toString() {
	   // Lists every field in a fixed order, printed through each value's own toString. Null
	   // fields appear as "null", and additionalInfo is printed from the stored map directly.
	   StringBuilder builder = new StringBuilder();

	   builder.append(getClass().getCanonicalName());
	   builder.append("(");

	   builder.append("transactionType=").append(transactionType);
	   builder.append(" amount=").append(amount);
	   builder.append(" amountDue=").append(amountDue);
	   builder.append(" amountDcc=").append(amountDcc);
	   builder.append(" amountSaldo=").append(amountSaldo);
	   builder.append(" transactionInformation=").append(transactionInformation);
	   builder.append(" dccDisclaimer=").append(dccDisclaimer);
	   builder.append(" cardData=").append(cardData);
	   builder.append(" printData=").append(printData);
	   builder.append(" amountTip=").append(amountTip);
	   builder.append(" additionalInfo=").append(additionalInfo);
	   builder.append(" basket=").append(basket);
	   builder.append(" amountOther=").append(amountOther);
	   builder.append(" loyaltyCashbackAmount=").append(loyaltyCashbackAmount);
	   builder.append(" amountSurcharge=").append(amountSurcharge);
	   builder.append(")");

	   return builder.toString();
   }

}
