/*
 * Models the terminal status notification message, reading an XML node into optional fields that
 * callers can change through getters and setters, and writing them back out as a
 * sixml:Notification element in toXmlNode. Every field starts as null, meaning the value is
 * absent. The parsing constructor fills only what the node contains, and toXmlNode emits only
 * non-null fields, so absent values stay absent through a read-write round trip. Three fields hold
 * nested containers that are parsed and copied through their own constructors, while flags travel
 * as "1" or "0" text.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

@SuppressWarnings("unused")
public class Notification_TerminalStatus extends SixmlMessage {

	/**
	 * The no-argument constructor presets the function group and function names so a freshly built
	 * notification identifies itself; the XML constructor does not, and leaves both null when the
	 * node lacks those attributes.
	 */
	public Notification_TerminalStatus() {
	   super();
		setFunctionGroup("Status");
		setFunction("TerminalStatus");
	}
	
	/**
	 * Copy constructor: nested DisplayContent, CardData and FinalAmount objects are duplicated
	 * through their own copy constructors, so the copy can be changed without touching the source.
	 * Strings and Booleans are immutable and can be shared, and a null nested object stays null.
	 */
	public Notification_TerminalStatus(Notification_TerminalStatus init) {
		super(init);
		this.m_FunctionGroup = init.m_FunctionGroup;
		this.m_Function = init.m_Function;
		this.m_DisplayContent = (init.m_DisplayContent != null) ? new DisplayContent(init.m_DisplayContent) : null;
		this.m_CardReaderStatus = init.m_CardReaderStatus;
		this.m_TransactionStatus = init.m_TransactionStatus;
		this.m_ConnectionStatus = init.m_ConnectionStatus;
		this.m_ManagementStatus = init.m_ManagementStatus;
		this.m_SleepModeStatus = init.m_SleepModeStatus;
		this.m_ReceiptInformation = init.m_ReceiptInformation;
		this.m_CardData = (init.m_CardData != null) ? new CardData(init.m_CardData) : null;
		this.m_SwUpdateAvailable = init.m_SwUpdateAvailable;
		this.m_FinalAmount = (init.m_FinalAmount != null) ? new FinalAmount(init.m_FinalAmount) : null;
		this.m_OwnRisk2ActivationStatus = init.m_OwnRisk2ActivationStatus;
		this.m_TerminalId = init.m_TerminalId;
	}

   /**
    * Parses a received notification node. Each field is set only when its attribute or child is
    * present, so missing values remain null rather than taking a default; for example a node with
    * no sixml:TerminalId child yields getTerminalId() == null.
    */
   public Notification_TerminalStatus(XmlNode node) {
		super();
		if (xmlHasAttribute(node, "FunctionGroup")) { m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup"); }
		if (xmlHasAttribute(node, "Function")) { m_Function = xmlGetAttribute(node, "Function"); }
		if (xmlHasChild(node, "sixml:DisplayContent")) { m_DisplayContent = new DisplayContent(xmlGetChild(node, "sixml:DisplayContent")); }
		if (xmlHasChild(node, "sixml:CardReaderStatus")) { m_CardReaderStatus = xmlGetChild(node, "sixml:CardReaderStatus").getTextContent(); }
		if (xmlHasChild(node, "sixml:TransactionStatus")) { m_TransactionStatus = xmlGetChild(node, "sixml:TransactionStatus").getTextContent(); }
		if (xmlHasChild(node, "sixml:ConnectionStatus")) { m_ConnectionStatus = xmlGetChild(node, "sixml:ConnectionStatus").getTextContent(); }
		if (xmlHasChild(node, "sixml:ManagementStatus")) { m_ManagementStatus = xmlGetChild(node, "sixml:ManagementStatus").getTextContent(); }
		if (xmlHasChild(node, "sixml:SleepModeStatus")) { m_SleepModeStatus = xmlGetChild(node, "sixml:SleepModeStatus").getTextContent(); }
		// Flag children become true only for the exact text "1"; "0", empty text or any other
		// value such as "true" gives false, matching the "1"/"0" form written by toXmlNode.
		if (xmlHasChild(node, "sixml:ReceiptInformation")) { m_ReceiptInformation = xmlGetChild(node, "sixml:ReceiptInformation").getTextContent().equals("1") ? true : false; }
		if (xmlHasChild(node, "sixml:CardData")) { m_CardData = new CardData(xmlGetChild(node, "sixml:CardData")); }
		if (xmlHasChild(node, "sixml:SwUpdateAvailable")) { m_SwUpdateAvailable = xmlGetChild(node, "sixml:SwUpdateAvailable").getTextContent().equals("1") ? true : false; }
		if (xmlHasChild(node, "sixml:FinalAmount")) { m_FinalAmount = new FinalAmount(xmlGetChild(node, "sixml:FinalAmount")); }
		if (xmlHasChild(node, "sixml:OwnRisk2ActivationStatus")) { m_OwnRisk2ActivationStatus = xmlGetChild(node, "sixml:OwnRisk2ActivationStatus").getTextContent().equals("1") ? true : false; }
		if (xmlHasChild(node, "sixml:TerminalId")) { m_TerminalId = xmlGetChild(node, "sixml:TerminalId").getTextContent(); }
	}

	/**
	 * Overrides the base class getter so that this message's own field, set by the constructors or
	 * the setter, supplies the function group.
	 */
	@Override
	public String getFunctionGroup() {
		return m_FunctionGroup;
	}
	public void setFunctionGroup(String value) {
		m_FunctionGroup = value;
	}

	@Override
	public String getFunction() {
		return m_Function;
	}
	public void setFunction(String value) {
		m_Function = value;
	}

	public DisplayContent getDisplayContent() {
		return m_DisplayContent;
	}
	public void setDisplayContent(DisplayContent value) {
		m_DisplayContent = value;
	}

	public String getCardReaderStatus() {
		return m_CardReaderStatus;
	}
	public void setCardReaderStatus(String value) {
		m_CardReaderStatus = value;
	}

	public String getTransactionStatus() {
		return m_TransactionStatus;
	}
	public void setTransactionStatus(String value) {
		m_TransactionStatus = value;
	}

	public String getConnectionStatus() {
		return m_ConnectionStatus;
	}
	public void setConnectionStatus(String value) {
		m_ConnectionStatus = value;
	}

	public String getManagementStatus() {
		return m_ManagementStatus;
	}
	public void setManagementStatus(String value) {
		m_ManagementStatus = value;
	}

	public String getSleepModeStatus() {
		return m_SleepModeStatus;
	}
	public void setSleepModeStatus(String value) {
		m_SleepModeStatus = value;
	}

	/**
	 * Boolean rather than boolean so that null can mark a flag that was not in the message;
	 * callers that unbox it must check for null first or get a NullPointerException.
	 */
	public Boolean getReceiptInformation() {
		return m_ReceiptInformation;
	}
	public void setReceiptInformation(Boolean value) {
		m_ReceiptInformation = value;
	}

	public CardData getCardData() {
		return m_CardData;
	}
	public void setCardData(CardData value) {
		m_CardData = value;
	}

	public Boolean getSwUpdateAvailable() {
		return m_SwUpdateAvailable;
	}
	public void setSwUpdateAvailable(Boolean value) {
		m_SwUpdateAvailable = value;
	}

	public FinalAmount getFinalAmount() {
		return m_FinalAmount;
	}
	public void setFinalAmount(FinalAmount value) {
		m_FinalAmount = value;
	}

	public Boolean getOwnRisk2ActivationStatus() {
		return m_OwnRisk2ActivationStatus;
	}
	public void setOwnRisk2ActivationStatus(Boolean value) {
		m_OwnRisk2ActivationStatus = value;
	}

	public String getTerminalId() {
		return m_TerminalId;
	}
	public void setTerminalId(String value) {
		m_TerminalId = value;
	}

	/**
	 * Null in any of these fields means "omit this attribute or element" to toXmlNode.
	 */
	private String m_FunctionGroup = null;
	private String m_Function = null;
	private DisplayContent m_DisplayContent = null;
	private String m_CardReaderStatus = null;
	private String m_TransactionStatus = null;
	private String m_ConnectionStatus = null;
	private String m_ManagementStatus = null;
	private String m_SleepModeStatus = null;
	private Boolean m_ReceiptInformation = null;
	private CardData m_CardData = null;
	private Boolean m_SwUpdateAvailable = null;
	private FinalAmount m_FinalAmount = null;
	private Boolean m_OwnRisk2ActivationStatus = null;
	private String m_TerminalId = null;

	/**
	 * Builds the outgoing element, adding the namespace declaration for the sixml prefix first,
	 * then the two identifying attributes and the child elements in the fixed order below; each
	 * one is skipped when its field is null.
	 */
	@Override
	public XmlNode toXmlNode() {
		XmlNode node = new XmlNode("sixml:Notification");
		xmlSetAttribute(node, "xmlns:sixml", "http://www.six-payment-services.com/");

		if (m_FunctionGroup != null) xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null) xmlSetAttribute(node, "Function", m_Function);
		if (m_DisplayContent != null) xmlAddChild(node, "sixml:DisplayContent", m_DisplayContent);
		if (m_CardReaderStatus != null) xmlAddChild(node, "sixml:CardReaderStatus", m_CardReaderStatus);
		if (m_TransactionStatus != null) xmlAddChild(node, "sixml:TransactionStatus", m_TransactionStatus);
		if (m_ConnectionStatus != null) xmlAddChild(node, "sixml:ConnectionStatus", m_ConnectionStatus);
		if (m_ManagementStatus != null) xmlAddChild(node, "sixml:ManagementStatus", m_ManagementStatus);
		if (m_SleepModeStatus != null) xmlAddChild(node, "sixml:SleepModeStatus", m_SleepModeStatus);
		// Flags are written as "1" for true and "0" for false, so a false flag is still emitted,
		// unlike a null one.
		if (m_ReceiptInformation != null) xmlAddChild(node, "sixml:ReceiptInformation", m_ReceiptInformation ? "1" : "0");
		if (m_CardData != null) xmlAddChild(node, "sixml:CardData", m_CardData);
		if (m_SwUpdateAvailable != null) xmlAddChild(node, "sixml:SwUpdateAvailable", m_SwUpdateAvailable ? "1" : "0");
		if (m_FinalAmount != null) xmlAddChild(node, "sixml:FinalAmount", m_FinalAmount);
		if (m_OwnRisk2ActivationStatus != null) xmlAddChild(node, "sixml:OwnRisk2ActivationStatus", m_OwnRisk2ActivationStatus ? "1" : "0");
		if (m_TerminalId != null) xmlAddChild(node, "sixml:TerminalId", m_TerminalId);

		return node;
	}
}
