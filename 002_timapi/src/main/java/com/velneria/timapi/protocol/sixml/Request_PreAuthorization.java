/*
 * Models a pre-authorization request as a set of optional fields that convert to and from a
 * "sixml:Request" XML element. A caller either builds one with the no-argument constructor and
 * setters, or parses one with the XmlNode constructor, which the nested Factory calls; toXmlNode
 * then writes it out. Every field starts null, and null means the attribute or child is left out
 * when parsing and when writing, so a parsed message holds only what the XML carried. Nested parts
 * (Amount, MerchantOptionList, CustomerData, TransactionData) are read and written by their own
 * node constructors.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_PreAuthorization extends SixmlMessage
{
	public String getFunctionGroup()
	{
		return m_FunctionGroup;
	}

	public void setFunctionGroup(String value)
	{
		m_FunctionGroup = value;
	}

	public String getFunction()
	{
		return m_Function;
	}

	public void setFunction(String value)
	{
		m_Function = value;
	}

	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}

	public void setSequenceNumber(Long value)
	{
		m_SequenceNumber = value;
	}

	public Long getUsrId()
	{
		return m_UsrId;
	}

	public void setUsrId(Long value)
	{
		m_UsrId = value;
	}

	public Amount getAmount()
	{
		return m_Amount;
	}

	public void setAmount(Amount value)
	{
		m_Amount = value;
	}

	public MerchantOptionList getMerchantOptionList()
	{
		return m_MerchantOptionList;
	}

	public void setMerchantOptionList(MerchantOptionList value)
	{
		m_MerchantOptionList = value;
	}

	public CustomerData getCustomerData()
	{
		return m_CustomerData;
	}

	public void setCustomerData(CustomerData value)
	{
		m_CustomerData = value;
	}

	public TransactionData getTransactionData()
	{
		return m_TransactionData;
	}

	public void setTransactionData(TransactionData value)
	{
		m_TransactionData = value;
	}

	public String getLanguage()
	{
		return m_Language;
	}

	public void setLanguage(String value)
	{
		m_Language = value;
	}

	public Boolean getRetainCardFlag()
	{
		return m_RetainCardFlag;
	}

	public void setRetainCardFlag(Boolean value)
	{
		m_RetainCardFlag = value;
	}

	/**
	 * Presets the two routing attributes that toXmlNode writes; the other constructors do not call
	 * this one, so they do not get these defaults.
	 */
	public Request_PreAuthorization()
	{
		setFunctionGroup("FinTransaction");
		setFunction("PreAuthorization");
	}

	/**
	 * Deep copy: nested objects are duplicated with their own copy constructors so that edits to
	 * the copy do not reach the source, while String, Long and Boolean values are shared because
	 * they are immutable.
	 */
	public Request_PreAuthorization(Request_PreAuthorization source)
	{
		super(source);
		m_FunctionGroup = source.m_FunctionGroup;
		m_Function = source.m_Function;
		m_SequenceNumber = source.m_SequenceNumber;
		m_UsrId = source.m_UsrId;
		m_Amount = source.m_Amount != null ? new Amount(source.m_Amount) : null;
		m_MerchantOptionList = source.m_MerchantOptionList != null ? new MerchantOptionList(source.m_MerchantOptionList)
				: null;
		m_CustomerData = source.m_CustomerData != null ? new CustomerData(source.m_CustomerData) : null;
		m_TransactionData = source.m_TransactionData != null ? new TransactionData(source.m_TransactionData) : null;
		m_Language = source.m_Language;
		m_RetainCardFlag = source.m_RetainCardFlag;
	}

	/**
	 * Reads only what is present; an absent attribute or child leaves its field null, including
	 * FunctionGroup and Function, which get no default here.
	 */
	public Request_PreAuthorization(XmlNode xml)
	{
		if (xmlHasAttribute(xml, "FunctionGroup"))
		{
			m_FunctionGroup = xmlGetAttribute(xml, "FunctionGroup");
		}
		if (xmlHasAttribute(xml, "Function"))
		{
			m_Function = xmlGetAttribute(xml, "Function");
		}
		if (xmlHasAttribute(xml, "SequenceNumber"))
		{
			// An empty attribute becomes 0 rather than null, so "" gives 0 and "17" gives 17; any
			// other non-numeric text makes Long.parseLong throw NumberFormatException.
			m_SequenceNumber = (!xmlGetAttribute(xml, "SequenceNumber").isEmpty()) ? Long
					.parseLong(xmlGetAttribute(xml, "SequenceNumber")) : 0;
		}
		if (xmlHasChild(xml, "sixml:UsrId"))
		{
			// Uses the same rule as SequenceNumber, applied to the element text: empty text gives
			// 0.
			m_UsrId = (!xmlGetChild(xml, "sixml:UsrId").getTextContent().isEmpty()) ? Long.parseLong(xmlGetChild(xml,
					"sixml:UsrId").getTextContent()) : 0;
		}
		if (xmlHasChild(xml, "sixml:Amount"))
		{
			m_Amount = new Amount(xmlGetChild(xml, "sixml:Amount"));
		}
		if (xmlHasChild(xml, "sixml:MerchantOptionList"))
		{
			m_MerchantOptionList = new MerchantOptionList(xmlGetChild(xml, "sixml:MerchantOptionList"));
		}
		if (xmlHasChild(xml, "sixml:CustomerData"))
		{
			m_CustomerData = new CustomerData(xmlGetChild(xml, "sixml:CustomerData"));
		}
		if (xmlHasChild(xml, "sixml:TransactionData"))
		{
			m_TransactionData = new TransactionData(xmlGetChild(xml, "sixml:TransactionData"));
		}
		if (xmlHasChild(xml, "sixml:Language"))
		{
			m_Language = xmlGetChild(xml, "sixml:Language").getTextContent();
		}
		if (xmlHasChild(xml, "sixml:RetainCardFlag"))
		{
			// Only the exact text "1" yields true; "0", "true" or any other text yields false.
			m_RetainCardFlag = xmlGetChild(xml, "sixml:RetainCardFlag").getTextContent().equals("1");
		}
	}

	/**
	 * Builds a fresh node on each call, writing fields in a fixed order and skipping nulls, so a
	 * message built by the XML constructor writes back the same set of attributes and child names
	 * it read.
	 */
	public XmlNode toXmlNode()
	{
		XmlNode xml = new XmlNode("sixml:Request");
		xmlSetAttribute(xml, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null)
		{
			xmlSetAttribute(xml, "FunctionGroup", m_FunctionGroup);
		}
		if (m_Function != null)
		{
			xmlSetAttribute(xml, "Function", m_Function);
		}
		if (m_SequenceNumber != null)
		{
			xmlSetAttribute(xml, "SequenceNumber", m_SequenceNumber.toString());
		}
		if (m_UsrId != null)
		{
			xmlAddChild(xml, "sixml:UsrId", m_UsrId.toString());
		}
		if (m_Amount != null)
		{
			xmlAddChild(xml, "sixml:Amount", m_Amount);
		}
		if (m_MerchantOptionList != null)
		{
			xmlAddChild(xml, "sixml:MerchantOptionList", m_MerchantOptionList);
		}
		if (m_CustomerData != null)
		{
			xmlAddChild(xml, "sixml:CustomerData", m_CustomerData);
		}
		if (m_TransactionData != null)
		{
			xmlAddChild(xml, "sixml:TransactionData", m_TransactionData);
		}
		if (m_Language != null)
		{
			xmlAddChild(xml, "sixml:Language", m_Language);
		}
		if (m_RetainCardFlag != null)
		{
			// Mirrors the parser: true is written as "1" and false as "0".
			xmlAddChild(xml, "sixml:RetainCardFlag", m_RetainCardFlag ? "1" : "0");
		}
		return xml;
	}

	/**
	 * Implements SixmlMessageFactories.Factory so that generic message creation can turn an
	 * incoming XML node into this type through the parsing constructor.
	 */
	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode xml)
		{
			return new Request_PreAuthorization(xml);
		};
	}

	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private Long m_UsrId = null;
	private Amount m_Amount = null;
	private MerchantOptionList m_MerchantOptionList = null;
	private CustomerData m_CustomerData = null;
	private TransactionData m_TransactionData = null;
	private String m_Language = null;
	private Boolean m_RetainCardFlag = null;
}
