/*
 * Holds a device-maintenance request in the Remote group, whose only payload is a MaintenanceType
 * text, and converts it to and from XML. Objects come from the default constructor, a copy or a
 * parsed node. toXmlNode emits only non-null fields, and the nested Factory builds a request from
 * a node.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

public class Request_DeviceMaintenance extends SixmlMessage
{
	// Constructors

	public Request_DeviceMaintenance()
	{
		// These calls run after the field initializers, so a default-constructed request carries
		// Remote and DeviceMaintenance. A request parsed from a node without those attributes does
		// not.
		setFunctionGroup("Remote");
		setFunction("DeviceMaintenance");
	}

	public Request_DeviceMaintenance(Request_DeviceMaintenance element)
	{
		super(element);

		m_FunctionGroup = element.m_FunctionGroup;
		m_Function = element.m_Function;
		m_SequenceNumber = element.m_SequenceNumber;
		m_MaintenanceType = element.m_MaintenanceType;
	}

	public Request_DeviceMaintenance(XmlNode node)
	{
		if (xmlHasAttribute(node, "FunctionGroup"))
			m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
		if (xmlHasAttribute(node, "Function"))
			m_Function = xmlGetAttribute(node, "Function");
		// A present but empty value becomes 0 and an absent one stays null. A non-numeric value
		// makes Long.parseLong throw NumberFormatException.
		if (xmlHasAttribute(node, "SequenceNumber"))
			m_SequenceNumber =
				!xmlGetAttribute(node, "SequenceNumber").isEmpty() ? Long.parseLong(xmlGetAttribute(node,
					"SequenceNumber")) : 0L;
		// MaintenanceType is kept as raw text with no check of its value.
		if (xmlHasChild(node, "sixml:MaintenanceType"))
			m_MaintenanceType = xmlGetChild(node, "sixml:MaintenanceType").getTextContent();
	}

	// Fields access functions

	@Override
	public String getFunctionGroup()
	{
		return m_FunctionGroup;
	}

	public void setFunctionGroup(String value)
	{
		m_FunctionGroup = value;
	}

	@Override
	public String getFunction()
	{
		return m_Function;
	}

	public void setFunction(String value)
	{
		m_Function = value;
	}

	@Override
	public Long getSequenceNumber()
	{
		return m_SequenceNumber;
	}

	public void setSequenceNumber(Long value)
	{
		m_SequenceNumber = value;
	}

	public String getMaintenanceType()
	{
		return m_MaintenanceType;
	}

	public void setMaintenanceType(String value)
	{
		m_MaintenanceType = value;
	}

	// Message members

	private String m_FunctionGroup = null;
	private String m_Function = null;
	private Long m_SequenceNumber = null;
	private String m_MaintenanceType = null;

	@Override
	public XmlNode toXmlNode()
	{
		// The namespace attribute is always written. A null MaintenanceType produces no child
		// element at all, rather than an empty one.
		XmlNode node = new XmlNode("sixml:Request");

		xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");
		if (m_FunctionGroup != null)
			xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
		if (m_Function != null)
			xmlSetAttribute(node, "Function", m_Function);
		if (m_SequenceNumber != null)
			xmlSetAttribute(node, "SequenceNumber", m_SequenceNumber.toString());
		if (m_MaintenanceType != null)
			xmlAddChild(node, "sixml:MaintenanceType", m_MaintenanceType);
		return node;
	}

	public static class Factory implements SixmlMessageFactories.Factory
	{
		@Override
		public SixmlMessage createMessage(XmlNode node)
		{
			return new Request_DeviceMaintenance(node);
		}
	}
}
