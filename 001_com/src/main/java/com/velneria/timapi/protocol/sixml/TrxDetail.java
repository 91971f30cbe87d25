package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Holds the optional attributes of a sixml:TrxDetail element. A null field means the attribute is
 * absent and is not written.
 */
public class TrxDetail extends SixmlContainer{
	/**
	 * Default ctor.
	 */
	public TrxDetail() {
		super();
	}

	/**
	 * Copy ctor.
	 * @param _other reference to the other object to copied.
	 */
	public TrxDetail(TrxDetail _other) {
		// Copies each field reference. All fields hold immutable Boolean, Long or String
		// values.
		super(_other);

		this.m_Aid = _other.m_Aid;
		this.m_DccFlag = _other.m_DccFlag;
		this.m_TransactionType = _other.m_TransactionType;
		this.m_Count = _other.m_Count;
		this.m_AmountSum = _other.m_AmountSum;
		this.m_AmountSumTip = _other.m_AmountSumTip;
		this.m_AmountSumOther = _other.m_AmountSumOther;
		this.m_Markup = _other.m_Markup;
		this.m_MarkupExponent = _other.m_MarkupExponent;
	}

	/**
	 * Xml ctor.
	 * @param _node reference to the associated xml-node
	 */
	public TrxDetail(XmlNode _node) {
		// Same parsing rules as TransactionData. DccFlag is true only for "1". An empty Count or
		// AmountSum becomes 0, and other text Long.parseLong cannot read throws
		// NumberFormatException.
		super();

		// if the node contains a attribute "Aid"
		if(xmlHasAttribute(_node, "Aid")) {
			// set Aid
			this.m_Aid = xmlGetAttribute(_node, "Aid");
		}
		// if the node contains a attribute "DccFlag"
		if(xmlHasAttribute(_node, "DccFlag")) {
			// set DccFlag
			this.m_DccFlag = (xmlGetAttribute(_node, "DccFlag").equals("1")) ? true : false;
		}
		// if the node contains a attribute "TransactionType"
		if(xmlHasAttribute(_node, "TransactionType")) {
			// set TransactionType
			this.m_TransactionType = xmlGetAttribute(_node, "TransactionType");
		}
		// if the node contains a attribute "Count"
		if(xmlHasAttribute(_node, "Count")) {
			// set Count
			this.m_Count = (xmlGetAttribute(_node, "Count").isEmpty() == false) ? Long.parseLong(xmlGetAttribute(_node, "Count")) : 0L;
		}
		// if the node contains a attribute "AmountSum"
		if(xmlHasAttribute(_node, "AmountSum")) {
			// set AmountSum
			this.m_AmountSum = (xmlGetAttribute(_node, "AmountSum").isEmpty() == false) ? Long.parseLong(xmlGetAttribute(_node, "AmountSum")) : 0L;
		}
		if(xmlHasAttribute(_node, "AmountSumTip")) {
			this.m_AmountSumTip = (xmlGetAttribute(_node, "AmountSumTip").isEmpty() == false) ? Long.parseLong(xmlGetAttribute(_node, "AmountSumTip")) : 0L;
		}
		if(xmlHasAttribute(_node, "AmountSumOther")) {
			this.m_AmountSumOther = (xmlGetAttribute(_node, "AmountSumOther").isEmpty() == false) ? Long.parseLong(xmlGetAttribute(_node, "AmountSumOther")) : 0L;
		}
		if(xmlHasAttribute(_node, "Markup")) {
			this.m_Markup = (xmlGetAttribute(_node, "Markup").isEmpty() == false) ? Long.parseLong(xmlGetAttribute(_node, "Markup")) : 0L;
		}
		if(xmlHasAttribute(_node, "MarkupExponent")) {
			this.m_MarkupExponent = (xmlGetAttribute(_node, "MarkupExponent").isEmpty() == false) ? Long.parseLong(xmlGetAttribute(_node, "MarkupExponent")) : 0L;
		}
	}

	/**
	 * Gets the Aid.
	 * 
	 * @return the Aid.
	 */
	public String getAid() {
		return this.m_Aid;
	}

	/**
	 * Sets the Aid.
	 * 
	 * @param _Aid the Aid to set.
	 */
	public void setAid(String _Aid) {
		this.m_Aid = _Aid;
	}

	/**
	 * Gets the DccFlag.
	 * 
	 * @return the DccFlag.
	 */
	public Boolean getDccFlag() {
		return this.m_DccFlag;
	}

	/**
	 * Sets the DccFlag.
	 * 
	 * @param _DccFlag the DccFlag to set.
	 */
	public void setDccFlag(Boolean _DccFlag) {
		this.m_DccFlag = _DccFlag;
	}

	/**
	 * Gets the TransactionType.
	 * 
	 * @return the TransactionType.
	 */
	public String getTransactionType() {
		return this.m_TransactionType;
	}

	/**
	 * Sets the TransactionType.
	 * 
	 * @param _TransactionType the TransactionType to set.
	 */
	public void setTransactionType(String _TransactionType) {
		this.m_TransactionType = _TransactionType;
	}

	/**
	 * Gets the Count.
	 * 
	 * @return the Count.
	 */
	public Long getCount() {
		return this.m_Count;
	}

	/**
	 * Sets the Count.
	 * 
	 * @param _Count the Count to set.
	 */
	public void setCount(Long _Count) {
		this.m_Count = _Count;
	}

	/**
	 * Gets the AmountSum.
	 * 
	 * @return the AmountSum.
	 */
	public Long getAmountSum() {
		return this.m_AmountSum;
	}

	/**
	 * Sets the AmountSum.
	 * 
	 * @param _AmountSum the AmountSum to set.
	 */
	public void setAmountSum(Long _AmountSum) {
		this.m_AmountSum = _AmountSum;
	}

	public Long getAmountSumTip() {
		return this.m_AmountSumTip;
	}

	public Long getAmountSumOther() {
		return this.m_AmountSumOther;
	}

	public Long getMarkup() {
		return this.m_Markup;
	}

	public Long getMarkupExponent() {
		return this.m_MarkupExponent;
	}

	
	/**
	 * Null marks an attribute as not set, and toXmlNode relies on that to decide what to write.
	 */
	private String m_Aid = null;
	private Boolean m_DccFlag = null;
	private String m_TransactionType = null;
	private Long m_Count = null;
	private Long m_AmountSum = null;
	private Long m_AmountSumTip = null;
	private Long m_AmountSumOther = null;
	private Long m_Markup = null;
	private Long m_MarkupExponent = null;

	/**
	 * Null fields are skipped. An empty Count read as 0 is written back as "0", not as an empty
	 * attribute.
	 */
	@Override
	public XmlNode toXmlNode() {
		// create node
		XmlNode ret = new XmlNode("sixml:TrxDetail");
		// set fields
		if(this.m_Aid != null) {
			xmlSetAttribute(ret, "Aid", this.m_Aid);
		}
		if(this.m_DccFlag != null) {
			// Writing "1" or "0" matches the constructor, which reads only "1" as true.
			xmlSetAttribute(ret, "DccFlag", this.m_DccFlag.booleanValue() ? "1" : "0");
		}
		if(this.m_TransactionType != null) {
			xmlSetAttribute(ret, "TransactionType", this.m_TransactionType);
		}
		if(this.m_Count != null) {
			xmlSetAttribute(ret, "Count", this.m_Count.toString());
		}
		if(this.m_AmountSum != null) {
			xmlSetAttribute(ret, "AmountSum", this.m_AmountSum.toString());
		}
		if(this.m_AmountSumTip != null) {
			xmlSetAttribute(ret, "AmountSumTip", this.m_AmountSumTip.toString());
		}
		if(this.m_AmountSumOther != null) {
			xmlSetAttribute(ret, "AmountSumOther", this.m_AmountSumOther.toString());
		}
		if(this.m_Markup != null) {
			xmlSetAttribute(ret, "Markup", this.m_Markup.toString());
		}
		if(this.m_MarkupExponent != null) {
			xmlSetAttribute(ret, "MarkupExponent", this.m_MarkupExponent.toString());
		}
		// return
		return ret;
	}

}
