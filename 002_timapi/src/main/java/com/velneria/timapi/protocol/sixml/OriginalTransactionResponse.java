/*
 * Holds the contents of an OriginalTransactionResponse element: three attributes (Outcome, a
 * numeric ResultCode and Function) and child elements that are either nested containers or plain
 * text. The XML constructor fills only the fields whose attribute or child is present. toXmlNode
 * writes back only the non-null fields, in a fixed order. The copy constructor deep-copies the
 * nested containers and shares the immutable strings and Long. Every field starts as null, which
 * means "absent", and the getters and setters read and replace the stored references directly.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

// <sixml:OriginalTransactionResponse ...>
public class OriginalTransactionResponse extends SixmlContainer {

	// ------------------------------------------------------------
	// construction

	// default constructor
	public OriginalTransactionResponse() {
	}

	// copy constructor
	public OriginalTransactionResponse(final OriginalTransactionResponse other) {
		// The base part is copied through the superclass copy constructor before any of the fields
		// below are assigned.
		super(other);

		// Strings and the boxed Long are immutable, so assigning them is enough to make the copy
		// independent.
		this.m_Outcome                  = other.m_Outcome;
		this.m_ResultCode               = other.m_ResultCode;
		this.m_Function                 = other.m_Function;
		// Each nested container is rebuilt through its own copy constructor, and a null source
		// stays null. Because of this, edits to the copy's children never reach the source object.
		this.m_TransactionInformation   = (null != other.m_TransactionInformation) ? new TransactionInformation(other.m_TransactionInformation) : null;
		this.m_LastStatusReceipt        = (null != other.m_LastStatusReceipt)      ? new LastStatusReceipt(other.m_LastStatusReceipt) : null;
		this.m_Amount                   = (null != other.m_Amount)                 ? new Amount(other.m_Amount) : null;
		this.m_AmountDcc                = (null != other.m_AmountDcc)              ? new AmountDcc(other.m_AmountDcc) : null;
		this.m_AmountSaldo              = (null != other.m_AmountSaldo)            ? new AmountSaldo(other.m_AmountSaldo) : null;
		this.m_AmountDue                = (null != other.m_AmountDue)              ? new AmountDue(other.m_AmountDue) : null;
		this.m_AmountTip                = (null != other.m_AmountTip)              ? new AmountTip(other.m_AmountTip) : null;
		this.m_AmountOther              = (null != other.m_AmountOther)            ? new AmountOther(other.m_AmountOther) : null;
		this.m_AmountSurcharge          = (null != other.m_AmountSurcharge)        ? new AmountSurcharge(other.m_AmountSurcharge) : null;
		// The text children are plain strings, so plain assignment is enough here as well.
		this.m_DccDisclaimer            = other.m_DccDisclaimer;
		this.m_Disclaimer               = other.m_Disclaimer;
		this.m_CardData                 = (null != other.m_CardData)               ? new CardData(other.m_CardData) : null;
		this.m_PrintData                = (null != other.m_PrintData)              ? new PrintData(other.m_PrintData) : null;
		this.m_CustomerData             = (null != other.m_CustomerData)           ? new CustomerData(other.m_CustomerData) : null;
		this.m_Language                 = other.m_Language;
		this.m_Basket                   = (null != other.m_Basket)                 ? new Basket(other.m_Basket) : null;
		this.m_AdditionalInfoList       = (null != other.m_AdditionalInfoList)     ? new AdditionalInfoList(other.m_AdditionalInfoList) : null;
		this.m_LoyaltyCashbackAmount    = (null != other.m_LoyaltyCashbackAmount)  ? new LoyaltyCashbackAmount(other.m_LoyaltyCashbackAmount) : null;
		this.m_ErrorMessage             = other.m_ErrorMessage;
		this.m_NativeError              = (null != other.m_NativeError)            ? new NativeError(other.m_NativeError) : null;
		this.m_PpInfo                   = (null != other.m_PpInfo)                 ? new PpInfo(other.m_PpInfo) : null;
		this.m_AdditionalErrorInfoList  = (null != other.m_AdditionalErrorInfoList)? new AdditionalErrorInfoList(other.m_AdditionalErrorInfoList) : null;
	}

	// create from XML node
	public OriginalTransactionResponse(final XmlNode node) {

		// attributes
		if (this.xmlHasAttribute(node, "Outcome"))
			this.m_Outcome = this.xmlGetAttribute(node, "Outcome");

		// An empty ResultCode becomes 0L, while a missing attribute leaves the field null. For
		// example, ResultCode="" reads as 0 and is written back as "0", and ResultCode="17" reads
		// as 17. Non-digit text, or a value too large for a long, makes Long.parseLong throw
		// NumberFormatException, and the exception leaves this constructor.
		if (this.xmlHasAttribute(node, "ResultCode"))
			this.m_ResultCode = !this.xmlGetAttribute(node, "ResultCode").isEmpty() ? Long.parseLong(this.xmlGetAttribute(node, "ResultCode")) : 0L;

		// Function is kept as a raw string, with no check against any known set of names.
		if (this.xmlHasAttribute(node, "Function"))
			this.m_Function = this.xmlGetAttribute(node, "Function");

    // child elements
		if (this.xmlHasChild(node, "sixml:TransactionInformation"))
			this.m_TransactionInformation = new TransactionInformation(this.xmlGetChild(node, "sixml:TransactionInformation"));

		// Each complex child is found by its prefixed element name and passed to its class's XML
		// constructor, which parses that child's own subtree. A child that is absent leaves its
		// field null.
		if (this.xmlHasChild(node, "sixml:LastStatusReceipt"))
			this.m_LastStatusReceipt = new LastStatusReceipt(this.xmlGetChild(node, "sixml:LastStatusReceipt"));

		if (this.xmlHasChild(node, "sixml:Amount"))
			this.m_Amount = new Amount(this.xmlGetChild(node, "sixml:Amount"));

		if (this.xmlHasChild(node, "sixml:AmountDcc"))
			this.m_AmountDcc = new AmountDcc(this.xmlGetChild(node, "sixml:AmountDcc"));

		if (this.xmlHasChild(node, "sixml:AmountSaldo"))
			this.m_AmountSaldo = new AmountSaldo(this.xmlGetChild(node, "sixml:AmountSaldo"));

		if (this.xmlHasChild(node, "sixml:AmountDue"))
			this.m_AmountDue = new AmountDue(this.xmlGetChild(node, "sixml:AmountDue"));

		if (this.xmlHasChild(node, "sixml:AmountTip"))
			this.m_AmountTip = new AmountTip(this.xmlGetChild(node, "sixml:AmountTip"));

		if (this.xmlHasChild(node, "sixml:AmountOther"))
			this.m_AmountOther = new AmountOther(this.xmlGetChild(node, "sixml:AmountOther"));

		if (this.xmlHasChild(node, "sixml:AmountSurcharge"))
			this.m_AmountSurcharge = new AmountSurcharge(this.xmlGetChild(node, "sixml:AmountSurcharge"));

		// DccDisclaimer is a text child: only the string from getTextContent is kept, not a nested
		// object.
		if (this.xmlHasChild(node, "sixml:DccDisclaimer"))
			this.m_DccDisclaimer = this.xmlGetChild(node, "sixml:DccDisclaimer").getTextContent();

		// Disclaimer is read the same way, as text.
		if (this.xmlHasChild(node, "sixml:Disclaimer"))
			this.m_Disclaimer = this.xmlGetChild(node, "sixml:Disclaimer").getTextContent();

		if (this.xmlHasChild(node, "sixml:CardData"))
			this.m_CardData = new CardData(this.xmlGetChild(node, "sixml:CardData"));

		if (this.xmlHasChild(node, "sixml:PrintData"))
			this.m_PrintData = new PrintData(this.xmlGetChild(node, "sixml:PrintData"));

		if (this.xmlHasChild(node, "sixml:CustomerData"))
			this.m_CustomerData = new CustomerData(this.xmlGetChild(node, "sixml:CustomerData"));

		// Language is read as text as well, with no format check on its value.
		if (this.xmlHasChild(node, "sixml:Language"))
			this.m_Language = this.xmlGetChild(node, "sixml:Language").getTextContent();

		if (this.xmlHasChild(node, "sixml:Basket"))
			this.m_Basket = new Basket(this.xmlGetChild(node, "sixml:Basket"));

		if (this.xmlHasChild(node, "sixml:AdditionalInfoList"))
			this.m_AdditionalInfoList = new AdditionalInfoList(this.xmlGetChild(node, "sixml:AdditionalInfoList"));

		if (this.xmlHasChild(node, "sixml:LoyaltyCashbackAmount"))
			this.m_LoyaltyCashbackAmount = new LoyaltyCashbackAmount(this.xmlGetChild(node, "sixml:LoyaltyCashbackAmount"));

		// ErrorMessage is text, while NativeError and AdditionalErrorInfoList below are full
		// containers, so error details can arrive in both forms.
		if (this.xmlHasChild(node, "sixml:ErrorMessage"))
			this.m_ErrorMessage = this.xmlGetChild(node, "sixml:ErrorMessage").getTextContent();

		if (this.xmlHasChild(node, "sixml:NativeError"))
			this.m_NativeError = new NativeError(this.xmlGetChild(node, "sixml:NativeError"));

		if (this.xmlHasChild(node, "sixml:PpInfo"))
			this.m_PpInfo = new PpInfo(this.xmlGetChild(node, "sixml:PpInfo"));

		// Only the child names checked in this constructor are read; any other child element of
		// the node is ignored.
		if (this.xmlHasChild(node, "sixml:AdditionalErrorInfoList"))
			this.m_AdditionalErrorInfoList = new AdditionalErrorInfoList(this.xmlGetChild(node, "sixml:AdditionalErrorInfoList"));
	}

	// ------------------------------------------------------------
	// attribute accesssors

	public String getOutcome() {
		return this.m_Outcome;
	}

	public void setOutcome(final String value) {
		this.m_Outcome = value;
	}

	/**
	 * The result is boxed, so null means the attribute was absent. Unboxing null into a long
	 * throws NullPointerException.
	 */
	public Long getResultCode() {
		return this.m_ResultCode;
	}

	/**
	 * A null here drops ResultCode from the next toXmlNode output.
	 */
	public void setResultCode(final Long value) {
		this.m_ResultCode = value;
	}

	public String getFunction() {
		return this.m_Function;
	}

	public void setFunction(final String value) {
		this.m_Function = value;
	}

	/**
	 * This getter returns the stored object itself, not a copy, so changes made through it show up
	 * in this response and in its next XML output.
	 */
	public TransactionInformation getTransactionInformation() {
		return this.m_TransactionInformation;
	}

	/**
	 * The setter keeps the caller's reference without copying it; passing null removes the child
	 * from the output.
	 */
	public void setTransactionInformation(final TransactionInformation value) {
		this.m_TransactionInformation = value;
	}

	public LastStatusReceipt getLastStatusReceipt() {
		return this.m_LastStatusReceipt;
	}

	public void setLastStatusReceipt(final LastStatusReceipt value) {
		this.m_LastStatusReceipt = value;
	}

	public Amount getAmount() {
		return this.m_Amount;
	}

	public void setAmount(final Amount value) {
		this.m_Amount = value;
	}

	public AmountDcc getAmountDcc() {
		return this.m_AmountDcc;
	}

	public void setAmountDcc(final AmountDcc value) {
		this.m_AmountDcc = value;
	}

	public AmountSaldo getAmountSaldo() {
		return this.m_AmountSaldo;
	}

	public void setAmountSaldo(final AmountSaldo value) {
		this.m_AmountSaldo = value;
	}

	public AmountDue getAmountDue() {
		return this.m_AmountDue;
	}

	public void setAmountDue(final AmountDue value) {
		this.m_AmountDue = value;
	}

	public AmountTip getAmountTip() {
		return this.m_AmountTip;
	}

	public void setAmountTip(final AmountTip value) {
		this.m_AmountTip = value;
	}

	public AmountOther getAmountOther() {
		return this.m_AmountOther;
	}

	public void setAmountOther(final AmountOther value) {
		this.m_AmountOther = value;
	}

	public AmountSurcharge getAmountSurcharge() {
		return this.m_AmountSurcharge;
	}

	public void setAmountSurcharge(final AmountSurcharge value) {
		this.m_AmountSurcharge = value;
	}

	public String getDccDisclaimer() {
		return this.m_DccDisclaimer;
	}

	public void setDccDisclaimer(final String value) {
		this.m_DccDisclaimer = value;
	}

	public String getDisclaimer() {
		return this.m_Disclaimer;
	}

	public void setDisclaimer(final String value) {
		this.m_Disclaimer = value;
	}

	public CardData getCardData() {
		return this.m_CardData;
	}

	public void setCardData(final CardData value) {
		this.m_CardData = value;
	}

	public PrintData getPrintData() {
		return this.m_PrintData;
	}

	public void setPrintData(final PrintData value) {
		this.m_PrintData = value;
	}

	public CustomerData getCustomerData() {
		return this.m_CustomerData;
	}

	public void setCustomerData(final CustomerData value) {
		this.m_CustomerData = value;
	}

	public String getLanguage() {
		return this.m_Language;
	}

	public void setLanguage(final String value) {
		this.m_Language = value;
	}

	public Basket getBasket() {
		return this.m_Basket;
	}

	public void setBasket(final Basket value) {
		this.m_Basket = value;
	}

	public AdditionalInfoList getAdditionalInfoList() {
		return this.m_AdditionalInfoList;
	}

	public void setAdditionalInfoList(final AdditionalInfoList value) {
		this.m_AdditionalInfoList = value;
	}

	public LoyaltyCashbackAmount getLoyaltyCashbackAmount() {
		return this.m_LoyaltyCashbackAmount;
	}

	public void setLoyaltyCashbackAmount(final LoyaltyCashbackAmount value) {
		this.m_LoyaltyCashbackAmount = value;
	}

	public String getErrorMessage() {
		return this.m_ErrorMessage;
	}

	public void setErrorMessage(final String value) {
		this.m_ErrorMessage = value;
	}

	public NativeError getNativeError() {
		return this.m_NativeError;
	}

	public void setNativeError(final NativeError value) {
		this.m_NativeError = value;
	}

	public PpInfo getPpInfo() {
		return this.m_PpInfo;
	}

	public void setPpInfo(final PpInfo value) {
		this.m_PpInfo = value;
	}

	public AdditionalErrorInfoList getAdditionalErrorInfoList() {
		return this.m_AdditionalErrorInfoList;
	}

	public void setAdditionalErrorInfoList(final AdditionalErrorInfoList value) {
		this.m_AdditionalErrorInfoList = value;
	}

	/**
	 * All fields start null. The default constructor therefore yields an empty element with no
	 * attributes and no children.
	 */
	private String m_Outcome = null;
	private Long m_ResultCode = null;
	private String m_Function = null;
	private TransactionInformation m_TransactionInformation = null;
	private LastStatusReceipt m_LastStatusReceipt = null;
	private Amount m_Amount = null;
	private AmountDcc m_AmountDcc = null;
	private AmountSaldo m_AmountSaldo = null;
	private AmountDue m_AmountDue = null;
	private AmountTip m_AmountTip = null;
	private AmountOther m_AmountOther = null;
	private AmountSurcharge m_AmountSurcharge = null;
	private String m_DccDisclaimer = null;
	private String m_Disclaimer = null;
	private CardData m_CardData = null;
	private PrintData m_PrintData = null;
	private CustomerData m_CustomerData = null;
	private String m_Language = null;
	private Basket m_Basket = null;
	private AdditionalInfoList m_AdditionalInfoList = null;
	private LoyaltyCashbackAmount m_LoyaltyCashbackAmount = null;
	private String m_ErrorMessage = null;
	private NativeError m_NativeError = null;
	private PpInfo m_PpInfo = null;
	private AdditionalErrorInfoList m_AdditionalErrorInfoList = null;

	// ------------------------------------------------------------
	// create XML representation

	@Override
	public XmlNode toXmlNode() {
		// Unlike the notification message, no namespace declaration is set on this node.
		final XmlNode node = new XmlNode("sixml:OriginalTransactionResponse");

		// attributes
		if (null != this.m_Outcome)
			this.xmlSetAttribute(node, "Outcome", this.m_Outcome);

		// ResultCode is written through Long.toString, so 0L becomes "0".
		if (null != this.m_ResultCode)
			this.xmlSetAttribute(node, "ResultCode", this.m_ResultCode.toString());

		if (null != this.m_Function)
			this.xmlSetAttribute(node, "Function", this.m_Function);

		// child elements
		if (null != this.m_TransactionInformation)
			this.xmlAddChild(node, "sixml:TransactionInformation", this.m_TransactionInformation);

		// Children are appended in the order listed in this method, not in the order they were
		// read. Parsing and then writing a node therefore puts its children into this order.
		if (null != this.m_LastStatusReceipt)
			this.xmlAddChild(node, "sixml:LastStatusReceipt", this.m_LastStatusReceipt);

		if (null != this.m_Amount)
			this.xmlAddChild(node, "sixml:Amount", this.m_Amount);

		if (null != this.m_AmountDcc)
			this.xmlAddChild(node, "sixml:AmountDcc", this.m_AmountDcc);

		if (null != this.m_AmountSaldo)
			this.xmlAddChild(node, "sixml:AmountSaldo", this.m_AmountSaldo);

		if (null != this.m_AmountDue)
			this.xmlAddChild(node, "sixml:AmountDue", this.m_AmountDue);

		if (null != this.m_AmountTip)
			this.xmlAddChild(node, "sixml:AmountTip", this.m_AmountTip);

		if (null != this.m_AmountOther)
			this.xmlAddChild(node, "sixml:AmountOther", this.m_AmountOther);

		if (null != this.m_AmountSurcharge)
			this.xmlAddChild(node, "sixml:AmountSurcharge", this.m_AmountSurcharge);

		// Text fields go through the xmlAddChild overload that takes a String; container fields
		// pass the container object instead.
		if (null != this.m_DccDisclaimer)
			this.xmlAddChild(node, "sixml:DccDisclaimer", this.m_DccDisclaimer);

		if (null != this.m_Disclaimer)
			this.xmlAddChild(node, "sixml:Disclaimer", this.m_Disclaimer);

		if (null != this.m_CardData)
			this.xmlAddChild(node, "sixml:CardData", this.m_CardData);

		if (null != this.m_PrintData)
			this.xmlAddChild(node, "sixml:PrintData", this.m_PrintData);

		if (null != this.m_CustomerData)
			this.xmlAddChild(node, "sixml:CustomerData", this.m_CustomerData);

		// Language is written as a text child, matching the way the XML constructor reads it.
		if (null != this.m_Language)
			this.xmlAddChild(node, "sixml:Language", this.m_Language);

		if (null != this.m_Basket)
			this.xmlAddChild(node, "sixml:Basket", this.m_Basket);

		if (null != this.m_AdditionalInfoList)
			this.xmlAddChild(node, "sixml:AdditionalInfoList", this.m_AdditionalInfoList);

		if (null != this.m_LoyaltyCashbackAmount)
			this.xmlAddChild(node, "sixml:LoyaltyCashbackAmount", this.m_LoyaltyCashbackAmount);

		// ErrorMessage is written as text, just before the container-valued error children.
		if (null != this.m_ErrorMessage)
			this.xmlAddChild(node, "sixml:ErrorMessage", this.m_ErrorMessage);

		if (null != this.m_NativeError)
			this.xmlAddChild(node, "sixml:NativeError", this.m_NativeError);

		if (null != this.m_PpInfo)
			this.xmlAddChild(node, "sixml:PpInfo", this.m_PpInfo);

		if (null != this.m_AdditionalErrorInfoList)
			this.xmlAddChild(node, "sixml:AdditionalErrorInfoList", this.m_AdditionalErrorInfoList);

		// Each call builds and returns a new node, so later changes to the fields do not affect
		// nodes returned earlier.
		return node;
	}
}
