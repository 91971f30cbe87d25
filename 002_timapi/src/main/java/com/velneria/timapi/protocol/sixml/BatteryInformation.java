/*
 * Carries an optional battery level and charging flag from the attributes of a
 * sixml:BatteryInformation element. Each is left null when its attribute is missing and is written
 * only when it is set.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class BatteryInformation extends SixmlContainer
{
	public BatteryInformation()
	{
	}

	public BatteryInformation(BatteryInformation other)
	{
		super(other);
		m_BatteryLevel = other.m_BatteryLevel;
		m_BatteryChargingFlag = other.m_BatteryChargingFlag;
	}

	public BatteryInformation(XmlNode node)
	{
		if (xmlHasAttribute(node, "BatteryLevel"))
			m_BatteryLevel = !xmlGetAttribute(node, "BatteryLevel").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "BatteryLevel")) : 0L;
		if (xmlHasAttribute(node, "BatteryChargingFlag"))
			m_BatteryChargingFlag = xmlGetAttribute(node, "BatteryChargingFlag").equals("1");
	}

	public Long getBatteryLevel()
	{
		return m_BatteryLevel;
	}

	public Boolean getBatteryChargingFlag()
	{
		return m_BatteryChargingFlag;
	}

	private Long m_BatteryLevel = null;
	private Boolean m_BatteryChargingFlag = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:BatteryInformation");
		if (m_BatteryLevel != null)
			xmlSetAttribute(node, "BatteryLevel", m_BatteryLevel.toString());
		if (m_BatteryChargingFlag != null)
			xmlSetAttribute(node, "BatteryChargingFlag", m_BatteryChargingFlag ? "1" : "0");
		return node;
	}
}
