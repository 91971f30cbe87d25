/*
 * Describes a transaction to be sent, built either with the no-argument constructor plus setters
 * or as a copy of another request. The copy constructor gives the new request its own lists, maps,
 * TransactionData and (when present) Basket, while Amount, AmountDiscount and the boxed values
 * stay shared. Collection fields start empty rather than null. Their getters hand out the live
 * collections, so callers fill merchant options, additional info, customer data and loyalty
 * coupons by changing the returned list or map.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.CustomerDataType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionRequest {

	private Long userId;

	private Amount amount;

	/**
	 * Leaves userId, amount, transactionData, the amounts, basket and retainCard null, and the
	 * four collections empty.
	 */
	public TransactionRequest() {

	}

	public TransactionRequest(TransactionRequest tr) {
		this.userId = tr.userId;
		this.amount = tr.amount;
		this.transactionData = new TransactionData(tr.transactionData);
		// The source collections must be non-null here, because copying a null collection throws
		// NullPointerException. This holds unless a setter stored null.
		this.merchantOptions = new ArrayList<MerchantOption>(tr.merchantOptions);
		this.amountTip = tr.amountTip;
		// A null basket stays null in the copy and is not replaced by an empty Basket.
		if (null != tr.basket) {
			this.basket = new Basket(tr.basket);
		}
		this.additionalInfo = new HashMap<Long, String>(tr.additionalInfo);
		this.amountOther = tr.amountOther;
		this.customerData = new HashMap<CustomerDataType, String>(tr.customerData);
		this.amountDiscount = tr.amountDiscount;
		this.loyaltyCouponList = new ArrayList<LoyaltyCoupon>(tr.loyaltyCouponList);
		this.retainCard = tr.retainCard;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Amount getAmount() {
		return amount;
	}

	public void setAmount(Amount amount) {
		this.amount = amount;
	}

	public TransactionData getTransactionData() {
		return transactionData;
	}

	public void setTransactionData(TransactionData transactionData) {
		this.transactionData = transactionData;
	}

	public List<MerchantOption> getMerchantOptions() {
		return merchantOptions;
	}

	public void setMerchantOptions(List<MerchantOption> merchantOptions) {
		// Stores the given list itself, so later changes the caller makes to it show up in this
		// request.
		this.merchantOptions = merchantOptions;
	}

	public Map<Long, String> getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(Map<Long, String> additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public Basket getBasket() {
		return basket;
	}

	public void setBasket(Basket basket) {
		this.basket = basket;
	}

	public Amount getAmountTip() {
		return amountTip;
	}

	public void setAmountTip(Amount amountTip) {
		this.amountTip = amountTip;
	}

	/**
	 * Alias of getAmountTip; both read and write the same amountTip field.
	 */
	public Amount getTipAmount() {
		return amountTip;
	}

	public void setTipAmount(Amount amountTip) {
		this.amountTip = amountTip;
	}

	public Amount getAmountOther() {
		return amountOther;
	}

	public void setAmountOther(Amount amountOther) {
		this.amountOther = amountOther;
	}

	/**
	 * Returns the live map rather than a copy, so changes through it alter this request.
	 */
	public Map<CustomerDataType, String> getCustomerData() {
		return customerData;
	}

	public AmountDiscount getAmountDiscount() {
		return amountDiscount;
	}

	public void setAmountDiscount(AmountDiscount amountDiscount) {
		this.amountDiscount = amountDiscount;
	}

	public List<LoyaltyCoupon> getLoyaltyCouponList() {
		// There is no setter, so coupons are added by changing this returned list.
		return loyaltyCouponList;
	}

	public Boolean getRetainCard() {
		return retainCard;
	}

	public void setRetainCard(Boolean retainCard) {
		this.retainCard = retainCard;
	}

	private TransactionData transactionData;

	private List<MerchantOption> merchantOptions = new ArrayList<MerchantOption>();

	private Map<Long, String> additionalInfo = new HashMap<Long, String>();

	private Basket basket = null;

	private Amount amountTip;

	private Amount amountOther;

	private Map<CustomerDataType, String> customerData = new HashMap<CustomerDataType, String>();

	private AmountDiscount amountDiscount;

	private List<LoyaltyCoupon> loyaltyCouponList = new ArrayList<LoyaltyCoupon>();

	private Boolean retainCard;

}
