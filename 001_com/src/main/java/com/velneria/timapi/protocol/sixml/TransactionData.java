package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Holds the optional attributes of a sixml:TransactionData element. Every field may be null, and
 * null means the attribute is absent: the XML constructor leaves a field null when its attribute
 * is missing, and toXmlNode skips null fields.
 */
public class TransactionData extends SixmlContainer{
	/**
	 * Default ctor.
	 */
	public TransactionData() {
		super();
	}

	/**
	 * Copy ctor.
	 * @param _other reference to the other object to copied.
	 */
	public TransactionData(TransactionData _other) {
		// Each field reference is copied, so both objects share the same TimeDate instance in
		// m_TrxOriginalDate afterwards.
		super(_other);

		this.m_DccAllowed = _other.m_DccAllowed;
		this.m_PartialApprovalAllowed = _other.m_PartialApprovalAllowed;
		this.m_TrxOriginalDate = _other.m_TrxOriginalDate;
		this.m_EcrSeqCounter = _other.m_EcrSeqCounter;
		this.m_TransRef = _other.m_TransRef;
		this.m_TransSeq = _other.m_TransSeq;
		this.m_CardRef = _other.m_CardRef;
		this.m_TrmTransRef = _other.m_TrmTransRef;
		this.m_AcqTransRef = _other.m_AcqTransRef;
		this.m_AcqId = _other.m_AcqId;
		this.m_PhoneAuthCode = _other.m_PhoneAuthCode;
		this.m_MultiCurrencyFlag = _other.m_MultiCurrencyFlag;
		this.m_TipAllowed = _other.m_TipAllowed;
		this.m_NGVMode = _other.m_NGVMode;
		this.m_NGVClearingDelay = _other.m_NGVClearingDelay;
	}

	/**
	 * Xml ctor.
	 * @param _node reference to the associated xml-node
	 */
	public TransactionData(XmlNode _node) {
		// Parsing rules for the attributes below. A flag is true only for the exact text "1", so
		// "true" gives false just as "0" does. A numeric attribute that is present but empty
		// becomes 0, not null. Text that Long.parseLong cannot read, such as "12a" or a value
		// beyond the long range, throws NumberFormatException, and the constructor fails. String
		// attributes are taken as they are, including empty ones.
		super();

		// if the node contains a attribute "DccAllowed"
		if(xmlHasAttribute(_node, "DccAllowed")) {
			// set DccAllowed
			this.m_DccAllowed = (xmlGetAttribute(_node, "DccAllowed").equals("1")) ? true : false;
		}

		// if the node contains a attribute "PartialApprovalAllowed"
		if(xmlHasAttribute(_node, "PartialApprovalAllowed")) {
			// set PartialApprovalAllowed
			this.m_PartialApprovalAllowed = (xmlGetAttribute(_node, "PartialApprovalAllowed").equals("1")) ? true : false;
		}

		// if the node contains a attribute "TrxOriginalDate"
		if(xmlHasAttribute(_node, "TrxOriginalDate")) {
			// set TrxOriginalDate
			this.m_TrxOriginalDate = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(_node, "TrxOriginalDate"));
		}

		// if the node contains a attribute "EcrSeqCounter"
		if(xmlHasAttribute(_node, "EcrSeqCounter")) {
			// set EcrSeqCounter
			this.m_EcrSeqCounter = (xmlGetAttribute(_node, "EcrSeqCounter").isEmpty() == false) ? Long.parseLong(xmlGetAttribute(_node, "EcrSeqCounter")) : 0L;
		}
		
		// if the node contains a attribute "TransRef"
		if(xmlHasAttribute(_node, "TransRef")) {
			// set TransRef
			this.m_TransRef = (xmlGetAttribute(_node, "TransRef").isEmpty() == false) ? Long.parseLong(xmlGetAttribute(_node, "TransRef")) : 0L;
		}
		
		// if the node contains a attribute "TransSeq"
		if(xmlHasAttribute(_node, "TransSeq")) {
			// set TransSeq
			this.m_TransSeq = (xmlGetAttribute(_node, "TransSeq").isEmpty() == false) ? Long.parseLong(xmlGetAttribute(_node, "TransSeq")) : 0L;
		}
		
		// if the node contains a attribute "CardRef"
		if(xmlHasAttribute(_node, "CardRef")) {
			// set CardRef
			this.m_CardRef = xmlGetAttribute(_node, "CardRef");
		}
		
		// if the node contains a attribute "TrmTransRef"
		if(xmlHasAttribute(_node, "TrmTransRef")) {
			// set TrmTransRef
			this.m_TrmTransRef = xmlGetAttribute(_node, "TrmTransRef");
		}
		
		// if the node contains a attribute "AcqTransRef"
		if(xmlHasAttribute(_node, "AcqTransRef")) {
			// set AcqTransRef
			this.m_AcqTransRef = xmlGetAttribute(_node, "AcqTransRef");
		}
		
		// if the node contains a attribute "AcqId"
		if(xmlHasAttribute(_node, "AcqId")) {
			// set AcqId
			this.m_AcqId = (xmlGetAttribute(_node, "AcqId").isEmpty() == false) ? Long.parseLong(xmlGetAttribute(_node, "AcqId")) : 0L; 
		}
		
		// if the node contains a attribute "PhoneAuthCode"
		if(xmlHasAttribute(_node, "PhoneAuthCode")) {
			// set PhoneAuthCode
			this.m_PhoneAuthCode = xmlGetAttribute(_node, "PhoneAuthCode");
		}
		
		// if the node contains a attribute "MultiCurrencyFlag"
		if(xmlHasAttribute(_node, "MultiCurrencyFlag")) {
			// set MultiCurrencyFlag
			this.m_MultiCurrencyFlag = (xmlGetAttribute(_node, "MultiCurrencyFlag").equals("1")) ? true : false;
		}	
		
		// if the node contains a attribute "TipAllowed"
		if(xmlHasAttribute(_node, "TipAllowed")) {
			// set TipAllowed
			this.m_TipAllowed = (xmlGetAttribute(_node, "TipAllowed").equals("1")) ? true : false;
		}
		
		// if the node contains a attribute "NGVMode"
		if(xmlHasAttribute(_node, "NGVMode")) {
			// set NGVMode
			this.m_NGVMode = xmlGetAttribute(_node, "NGVMode");
		}
		
		// if the node contains a attribute "NGVClearingDelay"
		if(xmlHasAttribute(_node, "NGVClearingDelay")) {
			// set NGVClearingDelay
			this.m_NGVClearingDelay = (xmlGetAttribute(_node, "NGVClearingDelay").isEmpty() == false) ? Long.parseLong(xmlGetAttribute(_node, "NGVClearingDelay")) : 0L;
		}
	}

	/**
	 * Gets the DccAllowed
	 * 
	 * @return the DccAllowed
	 */
	public Boolean getDccAllowed() {
		return this.m_DccAllowed;
	}

	/**
	 * Sets the DccAllowed
	 * 
	 * @param _DccAllowed the DccAllowed to set
	 */
	public void setDccAllowed(Boolean _DccAllowed) {
		// Here and in the other setters, passing null removes the attribute from the next
		// toXmlNode output.
		this.m_DccAllowed = _DccAllowed;
	}

	/**
	 * Gets the PartialApprovalAllowed
	 * 
	 * @return the PartialApprovalAllowed
	 */
	public Boolean getPartialApprovalAllowed() {
		return this.m_PartialApprovalAllowed;
	}

	/**
	 * Sets the PartialApprovalAllowed
	 * 
	 * @param _PartialApprovalAllowed the PartialApprovalAllowed to set
	 */
	public void setPartialApprovalAllowed(Boolean _PartialApprovalAllowed) {
		this.m_PartialApprovalAllowed = _PartialApprovalAllowed;
	}

	/**
	 * Gets the TrxOriginalDate
	 * 
	 * @return the TrxOriginalDate
	 */
	public TimeDate getTrxOriginalDate() {
		return this.m_TrxOriginalDate;
	}

	/**
	 * Sets the TrxOriginalDate
	 * 
	 * @param _TrxOriginalDate the TrxOriginalDate to set
	 */
	public void setTrxOriginalDate(TimeDate _TrxOriginalDate) {
		this.m_TrxOriginalDate = _TrxOriginalDate;
	}

	/**
	 * Gets the EcrSeqCounter
	 * 
	 * @return the EcrSeqCounter
	 */
	public Long getEcrSeqCounter() {
		return this.m_EcrSeqCounter;
	}

	/**
	 * Sets the EcrSeqCounter
	 * 
	 * @param _EcrSeqCounter the EcrSeqCounter to set
	 */
	public void setEcrSeqCounter(Long _EcrSeqCounter) {
		this.m_EcrSeqCounter = _EcrSeqCounter;
	}
	
	/**
	 * Gets the TransRef
	 * 
	 * @return the TransRef
	 */
	public Long getTransRef() {
		return this.m_TransRef;
	}

	/**
	 * Sets the TransRef
	 * 
	 * @param _TransRef the TransRef to set
	 */
	public void setTransRef(Long _TransRef) {
		this.m_TransRef = _TransRef;
	}
	
	/**
	 * Gets the TransSeq
	 * 
	 * @return the TransSeq
	 */
	public Long getTransSeq() {
		return this.m_TransSeq;
	}

	/**
	 * Sets the TransSeq
	 * 
	 * @param _TransSeq the TransSeq to set
	 */
	public void setTransSeq(Long _TransSeq) {
		this.m_TransSeq = _TransSeq;
	}

	/**
	 * Gets the CardRef
	 * 
	 * @return the CardRef
	 */
	public String getCardRef() {
		return this.m_CardRef;
	}

	/**
	 * Sets the CardRef
	 * 
	 * @param _CardRef the CardRef to set
	 */
	public void setCardRef(String _CardRef) {
		this.m_CardRef = _CardRef;
	}
	
	/**
	 * Gets the TrmTransRef
	 * 
	 * @return the TrmTransRef
	 */
	public String getTrmTransRef() {
		return this.m_TrmTransRef;
	}

	/**
	 * Sets the TrmTransRef
	 * 
	 * @param _TrmTransRef the TrmTransRef to set
	 */
	public void setTrmTransRef(String _TrmTransRef) {
		this.m_TrmTransRef = _TrmTransRef;
	}
	
	/**
	 * Gets the AcqTransRef
	 * 
	 * @return the AcqTransRef
	 */
	public String getAcqTransRef() {
		return this.m_AcqTransRef;
	}

	/**
	 * Sets the AcqTransRef
	 * 
	 * @param _AcqTransRef the AcqTransRef to set
	 */
	public void setAcqTransRef(String _AcqTransRef) {
		this.m_AcqTransRef = _AcqTransRef;
	}
	
	/**
	 * Gets the AcqId
	 * 
	 * @return the AcqId
	 */
	public Long getAcqId() {
		return this.m_AcqId;
	}

	/**
	 * Sets the AcqId
	 * 
	 * @param _AcqId the AcqId to set
	 */
	public void setAcqId(Long _AcqId) {
		this.m_AcqId = _AcqId;
	}
	
	/**
	 * Gets the PhoneAuthCode
	 * 
	 * @return the PhoneAuthCode
	 */
	public String getPhoneAuthCode() {
		return this.m_PhoneAuthCode;
	}

	/**
	 * Sets the PhoneAuthCode
	 * 
	 * @param _PhoneAuthCode the PhoneAuthCode to set
	 */
	public void setPhoneAuthCode(String _PhoneAuthCode) {
		this.m_PhoneAuthCode = _PhoneAuthCode;
	}
	
	/**
	 * Gets the MultiCurrencyFlag
	 * 
	 * @return the MultiCurrencyFlag
	 */
	public Boolean getMultiCurrencyFlag() {
		return this.m_MultiCurrencyFlag;
	}

	/**
	 * Sets the MultiCurrencyFlag
	 * 
	 * @param _MultiCurrencyFlag the MultiCurrencyFlag to set
	 */
	public void setMultiCurrencyFlag(Boolean _MultiCurrencyFlag) {
		this.m_MultiCurrencyFlag = _MultiCurrencyFlag;
	}
	
	/**
	 * Gets the TipAllowed
	 * 
	 * @return the TipAllowed
	 */
	public Boolean getTipAllowed() {
		return this.m_TipAllowed;
	}

	/**
	 * Sets the TipAllowed
	 * 
	 * @param _TipAllowed the TipAllowed to set
	 */
	public void setTipAllowed(Boolean _TipAllowed) {
		this.m_TipAllowed = _TipAllowed;
	}
	
	/**
	 * Gets the NGVMode
	 * 
	 * @return the NGVMode
	 */
	public String getNGVMode() {
		return this.m_NGVMode;
	}

	/**
	 * Sets the NGVMode
	 * 
	 * @param _NGVMode the NGVMode to set
	 */
	public void setNGVMode(String _NGVMode) {
		this.m_NGVMode = _NGVMode;
	}
	
	/**
	 * Gets the NGVClearingDelay
	 * 
	 * @return the NGVClearingDelay
	 */
	public Long getNGVClearingDelay() {
		return this.m_NGVClearingDelay;
	}

	/**
	 * Sets the NGVClearingDelay
	 * 
	 * @param _NGVClearingDelay the NGVClearingDelay to set
	 */
	public void setNGVClearingDelay(Long _NGVClearingDelay) {
		this.m_NGVClearingDelay = _NGVClearingDelay;
	}

	
	/**
	 * Null is the "not set" state for every field below. A non-null default would make toXmlNode
	 * always emit that attribute.
	 */
	private Boolean m_DccAllowed = null;
	private Boolean m_PartialApprovalAllowed = null;
	private TimeDate m_TrxOriginalDate = null;
	private Long m_EcrSeqCounter = null;
	private Long m_TransRef = null;
	private Long m_TransSeq = null;
	private String m_CardRef = null;
	private String m_TrmTransRef = null;
	private String m_AcqTransRef = null;
	private Long m_AcqId = null;
	private String m_PhoneAuthCode = null;
	private Boolean m_MultiCurrencyFlag = null;
	private Boolean m_TipAllowed = null;
	private String m_NGVMode = null;
	private Long m_NGVClearingDelay = null;

	/**
	 * Writes attributes in field order and omits null fields. A read-then-write round trip is not
	 * exact: an empty numeric attribute read as 0 is written back as "0", and a flag read from any
	 * text other than "1" is written back as "0".
	 */
	@Override
	public XmlNode toXmlNode() {
		// create node
		XmlNode ret = new XmlNode("sixml:TransactionData");
		// set fields
		if(this.m_DccAllowed != null) {
			// Flags are written as "1" or "0" because the XML constructor recognises only "1" as
			// true.
			xmlSetAttribute(ret, "DccAllowed", this.m_DccAllowed.booleanValue() ? "1" : "0");
		}
		if(this.m_PartialApprovalAllowed != null) {
			xmlSetAttribute(ret, "PartialApprovalAllowed", this.m_PartialApprovalAllowed.booleanValue() ? "1" : "0");
		}
		if(this.m_TrxOriginalDate != null) {
			// Must use the same pattern as the XML constructor, or a written date cannot be read
			// back. The pattern is eight date digits, a literal T, six time digits and a numeric
			// zone offset.
			xmlSetAttribute(ret, "TrxOriginalDate", this.m_TrxOriginalDate.format("yyyyMMdd'T'HHmmssZ"));
		}
		if(this.m_EcrSeqCounter != null) {
			// Long.toString gives plain decimal that Long.parseLong in the constructor reads back,
			// so 42 is written as "42".
			xmlSetAttribute(ret, "EcrSeqCounter", this.m_EcrSeqCounter.toString());
		}
		if(this.m_TransRef != null) {
			xmlSetAttribute(ret, "TransRef", this.m_TransRef.toString());
		}
		if(this.m_TransSeq != null) {
			xmlSetAttribute(ret, "TransSeq", this.m_TransSeq.toString());
		}
		if(this.m_CardRef != null) {
			xmlSetAttribute(ret, "CardRef", this.m_CardRef);
		}
		if(this.m_TrmTransRef != null) {
			xmlSetAttribute(ret, "TrmTransRef", this.m_TrmTransRef);
		}
		if(this.m_AcqTransRef != null) {
			xmlSetAttribute(ret, "AcqTransRef", this.m_AcqTransRef);
		}
		if(this.m_AcqId != null) {
			xmlSetAttribute(ret, "AcqId", this.m_AcqId.toString());
		}
		if(this.m_PhoneAuthCode != null) {
			xmlSetAttribute(ret, "PhoneAuthCode", this.m_PhoneAuthCode);
		}
		if(this.m_MultiCurrencyFlag != null) {
			xmlSetAttribute(ret, "MultiCurrencyFlag", this.m_MultiCurrencyFlag.booleanValue() ? "1" : "0");
		}
		if(this.m_TipAllowed != null) {
			xmlSetAttribute(ret, "TipAllowed", this.m_TipAllowed.booleanValue() ? "1" : "0");
		}
		if(this.m_NGVMode != null) {
			xmlSetAttribute(ret, "NGVMode", this.m_NGVMode);
		}
		if(this.m_NGVClearingDelay != null) {
			xmlSetAttribute(ret, "NGVClearingDelay", this.m_NGVClearingDelay.toString());
		}
		// return
		return ret;
	}

}
