/*
 * Models the sixml:Response to a cash advance: five header attributes and up to ten optional
 * children. The children cover transaction information, four amount variants, two disclaimer
 * texts, card data, print data and a basket. Parsing, copying and serialization all apply the same
 * per-field null checks. As a result, a field missing from the input XML stays null and is left
 * out again on output.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Response_CashAdvance extends SixmlMessage {
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_ResultCode = null;
	private TimeDate m_TimeStamp = null;
	private TransactionInformation m_TransactionInformation = null;
	private Amount m_Amount = null;
	private AmountDue m_AmountDue = null;
	private AmountDcc m_AmountDcc = null;
	private AmountSaldo m_AmountSaldo = null;
	/**
	 * Text of the sixml:DccDisclaimer child. It is held separately from m_Disclaimer, and either
	 * may be present without the other.
	 */
	private String m_DccDisclaimer = null;
	private String m_Disclaimer = null;
	private CardData m_CardData = null;
	private PrintData m_PrintData = null;
	private Basket m_Basket = null;

	/**
	 * The eight nested element types are each rebuilt through their copy constructors. The two
	 * disclaimer strings, the two Longs, the function names and the TimeDate are assigned by
	 * reference, so the TimeDate object is shared with the source.
	 */
	public Response_CashAdvance(Response_CashAdvance response) {
		super(response);
		m_FunctionGroup = response.m_FunctionGroup;
		m_Function = response.m_Function;
		m_SequenceNumber = response.m_SequenceNumber;
		m_ResultCode = response.m_ResultCode;
		m_TimeStamp = response.m_TimeStamp;
		m_TransactionInformation = (response.m_TransactionInformation != null) ? new TransactionInformation(response.m_TransactionInformation) : null;
		m_Amount = (response.m_Amount != null) ? new Amount(response.m_Amount) : null;
		m_AmountDue = (response.m_AmountDue != null) ? new AmountDue(response.m_AmountDue) : null;
		m_AmountDcc = (response.m_AmountDcc != null) ? new AmountDcc(response.m_AmountDcc) : null;
		m_AmountSaldo = (response.m_AmountSaldo != null) ? new AmountSaldo(response.m_AmountSaldo) : null;
		m_DccDisclaimer = response.m_DccDisclaimer;
		m_Disclaimer = response.m_Disclaimer;
		m_CardData = (response.m_CardData != null) ? new CardData(response.m_CardData) : null;
		m_PrintData = (response.m_PrintData != null) ? new PrintData(response.m_PrintData) : null;
		m_Basket = (response.m_Basket != null) ? new Basket(response.m_Basket) : null;
	}

	/**
	 * Reads every attribute and child by name, and only when present, so missing parts stay null
	 * instead of causing a failure.
	 */
	public Response_CashAdvance(XmlNode node) {
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		// A present but empty SequenceNumber becomes 0. Non-numeric text makes Long.parseLong
		// throw NumberFormatException.
		if (xmlHasAttribute(node, "SequenceNumber"))
			m_SequenceNumber = xmlGetAttribute(node, "SequenceNumber").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "SequenceNumber"));
		// Same conversion as SequenceNumber: ResultCode="" gives 0 and "12" gives 12. After
		// parsing, an empty attribute and an explicit 0 look identical.
		if (xmlHasAttribute(node, "ResultCode"))
			m_ResultCode = xmlGetAttribute(node, "ResultCode").isEmpty() ? 0 : Long.parseLong(xmlGetAttribute(node, "ResultCode"));
		// Parsed with yyyyMMdd'T'HHmmssZ, which matches the pattern toXmlNode formats with, so
		// both directions agree on the layout.
		if (xmlHasAttribute(node, "TimeStamp"))
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		if (xmlHasChild(node, "sixml:TransactionInformation"))
			m_TransactionInformation = new TransactionInformation(xmlGetChild(node, "sixml:TransactionInformation"));
		if (xmlHasChild(node, "sixml:Amount"))
			m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
		if (xmlHasChild(node, "sixml:AmountDue"))
			m_AmountDue = new AmountDue(xmlGetChild(node, "sixml:AmountDue"));
		if (xmlHasChild(node, "sixml:AmountDcc"))
			m_AmountDcc = new AmountDcc(xmlGetChild(node, "sixml:AmountDcc"));
		if (xmlHasChild(node, "sixml:AmountSaldo"))
			m_AmountSaldo = new AmountSaldo(xmlGetChild(node, "sixml:AmountSaldo"));
		// Both disclaimers are kept as raw text content rather than as nested objects.
		if (xmlHasChild(node, "sixml:DccDisclaimer"))
			m_DccDisclaimer = xmlGetChild(node, "sixml:DccDisclaimer").getTextContent();
		if (xmlHasChild(node, "sixml:Disclaimer"))
			m_Disclaimer = xmlGetChild(node, "sixml:Disclaimer").getTextContent();
		if (xmlHasChild(node, "sixml:CardData"))
			m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
		if (xmlHasChild(node, "sixml:PrintData"))
			m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
		if (xmlHasChild(node, "sixml:Basket"))
			m_Basket = new Basket(xmlGetChild(node, "sixml:Basket"));
	}

	/**
	 * Presets FinTransaction/CashAdvance. Every other field stays null, so only these two
	 * attributes and the namespace declaration are written until more is set.
	 */
	public Response_CashAdvance() {
		setFunctionGroup("FinTransaction");
		setFunction("CashAdvance");
	}

	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}

	public void setFunctionGroup(String functionGroup) {
		m_FunctionGroup = functionGroup;
	}

	@Override
	public String getFunction() {
		return m_Function;
	}

	public void setFunction(String function) {
		m_Function = function;
	}

	@Override
	public Long getSequenceNumber() {
		return m_SequenceNumber;
	}

	public void setSequenceNumber(Long sequenceNumber) {
		m_SequenceNumber = sequenceNumber;
	}

	/**
	 * Overrides the base accessor, so code holding a SixmlMessage sees this response's result
	 * code. Null means none was parsed or set.
	 */
	@Override
	public Long getResultCode() {
		return m_ResultCode;
	}

	public void setResultCode(Long resultCode) {
		m_ResultCode = resultCode;
	}

	public TimeDate getTimeStamp() {
		return m_TimeStamp;
	}

	public void setTimeStamp(TimeDate timeStamp) {
		m_TimeStamp = timeStamp;
	}

	public TransactionInformation getTransactionInformation() {
		return m_TransactionInformation;
	}

	public void setTransactionInformation(TransactionInformation transactionInformation) {
		m_TransactionInformation = transactionInformation;
	}

	public Amount getAmount() {
		return m_Amount;
	}

	public void setAmount(Amount amount) {
		m_Amount = amount;
	}

	public AmountDue getAmountDue() {
		return m_AmountDue;
	}

	public void setAmountDue(AmountDue amountDue) {
		m_AmountDue = amountDue;
	}

	public AmountDcc getAmountDcc() {
		return m_AmountDcc;
	}

	public void setAmountDcc(AmountDcc amountDcc) {
		m_AmountDcc = amountDcc;
	}

	public AmountSaldo getAmountSaldo() {
		return m_AmountSaldo;
	}

	public void setAmountSaldo(AmountSaldo amountSaldo) {
		m_AmountSaldo = amountSaldo;
	}

	public String getDccDisclaimer() {
		return m_DccDisclaimer;
	}

	public void setDccDisclaimer(String dccDisclaimer) {
		m_DccDisclaimer = dccDisclaimer;
	}

	public String getDisclaimer() {
		return m_Disclaimer;
	}

	public void setDisclaimer(String disclaimer) {
		m_Disclaimer = disclaimer;
	}

	public CardData getCardData() {
		return m_CardData;
	}

	public void setCardData(CardData cardData) {
		m_CardData = cardData;
	}

	public PrintData getPrintData() {
		return m_PrintData;
	}

	public void setPrintData(PrintData printData) {
		m_PrintData = printData;
	}

	public Basket getBasket() {
		return m_Basket;
	}

	public void setBasket(Basket basket) {
		m_Basket = basket;
	}

	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Response");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

		if (m_FunctionGroup != null)
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(node, "Function", m_Function);
		if (m_SequenceNumber != null)
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		if (m_ResultCode != null)
			xmlSetAttribute(node, "ResultCode", m_ResultCode.toString());
		if (m_TimeStamp != null)
			xmlSetAttribute(node, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		if (m_TransactionInformation != null)
			xmlAddChild(node, "sixml:TransactionInformation", m_TransactionInformation);
		if (m_Amount != null)
			xmlAddChild(node, "sixml:Amount", m_Amount);
		if (m_AmountDue != null)
			xmlAddChild(node, "sixml:AmountDue", m_AmountDue);
		if (m_AmountDcc != null)
			xmlAddChild(node, "sixml:AmountDcc", m_AmountDcc);
		if (m_AmountSaldo != null)
			xmlAddChild(node, "sixml:AmountSaldo", m_AmountSaldo);
		// The disclaimers are passed as strings, so they are written as text children rather than
		// as serialized objects.
		if (m_DccDisclaimer != null)
			xmlAddChild(node, "sixml:DccDisclaimer", m_DccDisclaimer);
		if (m_Disclaimer != null)
			xmlAddChild(node, "sixml:Disclaimer", m_Disclaimer);
		if (m_CardData != null)
			xmlAddChild(node, "sixml:CardData", m_CardData);
		if (m_PrintData != null)
			xmlAddChild(node, "sixml:PrintData", m_PrintData);
		if (m_Basket != null)
			xmlAddChild(node, "sixml:Basket", m_Basket);

		return node;
	}
}
