/*
 * Holds hardware details for the sixml protocol and converts them to and from a sixml:Hardware XML
 * element. The XML constructor reads each optional attribute into its field, setters change
 * fields, and toXmlNode writes back only the fields that are non-null, so an attribute that was
 * absent stays absent after a round trip. The production date and the last cleaning date are kept
 * as TimeDate and go through the yyyyMMdd pattern in both directions; every other field keeps the
 * raw attribute string.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

public class Hardware extends SixmlContainer
{
	public Hardware()
	{
	}

	/**
	 * Passes ctx to the SixmlContainer copy constructor first, then copies each field by
	 * reference. Strings cannot change, so sharing them needs no copy, but the two TimeDate fields
	 * end up as the same objects in both the copy and ctx.
	 */
	public Hardware(Hardware ctx)
	{
		super(ctx);
		m_HardwareType = ctx.m_HardwareType;
		m_SerialNumber = ctx.m_SerialNumber;
		m_ProductionDate = ctx.m_ProductionDate;
		m_ProductVersion = ctx.m_ProductVersion;
		m_FirmwareVersion = ctx.m_FirmwareVersion;
		m_SecurityStatus = ctx.m_SecurityStatus;
		m_LastCleaningDate = ctx.m_LastCleaningDate;
		m_Imei = ctx.m_Imei;
		m_Imsi = ctx.m_Imsi;
		m_Iccid = ctx.m_Iccid;
		m_HardwareAddress = ctx.m_HardwareAddress;
		m_HardwareDescription = ctx.m_HardwareDescription;
	}

	/**
	 * Each field is set only when its attribute exists; otherwise it keeps its null initializer,
	 * which later tells toXmlNode to leave that attribute out. An attribute that is present but
	 * empty is stored as an empty string rather than null, so it is written back.
	 */
	public Hardware(XmlNode node)
	{
		if (xmlHasAttribute(node, "HardwareType"))
			m_HardwareType = xmlGetAttribute(node, "HardwareType");
		if (xmlHasAttribute(node, "SerialNumber"))
			m_SerialNumber = xmlGetAttribute(node, "SerialNumber");
		if (xmlHasAttribute(node, "ProductionDate"))
			m_ProductionDate = new TimeDate("yyyyMMdd", xmlGetAttribute(node, "ProductionDate"));
		if (xmlHasAttribute(node, "ProductVersion"))
			m_ProductVersion = xmlGetAttribute(node, "ProductVersion");
		if (xmlHasAttribute(node, "FirmwareVersion"))
			m_FirmwareVersion = xmlGetAttribute(node, "FirmwareVersion");
		if (xmlHasAttribute(node, "SecurityStatus"))
			m_SecurityStatus = xmlGetAttribute(node, "SecurityStatus");
		if (xmlHasAttribute(node, "LastCleaningDate"))
			m_LastCleaningDate = new TimeDate("yyyyMMdd", xmlGetAttribute(node, "LastCleaningDate"));
		if (xmlHasAttribute(node, "Imei"))
			m_Imei = xmlGetAttribute(node, "Imei");
		if (xmlHasAttribute(node, "Imsi"))
			m_Imsi = xmlGetAttribute(node, "Imsi");
		if (xmlHasAttribute(node, "Iccid"))
			m_Iccid = xmlGetAttribute(node, "Iccid");
		if (xmlHasAttribute(node, "HardwareAddress"))
			m_HardwareAddress = xmlGetAttribute(node, "HardwareAddress");
		if (xmlHasAttribute(node, "HardwareDescription"))
			m_HardwareDescription = xmlGetAttribute(node, "HardwareDescription");
	}

	public String getHardwareType()
	{
		return m_HardwareType;
	}

	public void setHardwareType(String ctx)
	{
		m_HardwareType = ctx;
	}

	public String getSerialNumber()
	{
		return m_SerialNumber;
	}

	public void setSerialNumber(String ctx)
	{
		m_SerialNumber = ctx;
	}

	public TimeDate getProductionDate()
	{
		return m_ProductionDate;
	}

	public void setProductionDate(TimeDate ctx)
	{
		m_ProductionDate = ctx;
	}

	public String getProductVersion()
	{
		return m_ProductVersion;
	}

	public void setProductVersion(String ctx)
	{
		m_ProductVersion = ctx;
	}

	public String getFirmwareVersion()
	{
		return m_FirmwareVersion;
	}

	public void setFirmwareVersion(String ctx)
	{
		m_FirmwareVersion = ctx;
	}

	public String getSecurityStatus()
	{
		return m_SecurityStatus;
	}

	public void setSecurityStatus(String ctx)
	{
		m_SecurityStatus = ctx;
	}

	public TimeDate getLastCleaningDate()
	{
		return m_LastCleaningDate;
	}

	public void setLastCleaningDate(TimeDate ctx)
	{
		m_LastCleaningDate = ctx;
	}

	public String getImei()
	{
		return m_Imei;
	}

	public void setImei(String ctx)
	{
		m_Imei = ctx;
	}

	public String getImsi()
	{
		return m_Imsi;
	}

	public void setImsi(String ctx)
	{
		m_Imsi = ctx;
	}

	public String getIccid()
	{
		return m_Iccid;
	}

	public void setIccid(String ctx)
	{
		m_Iccid = ctx;
	}

	public String getHardwareAddress()
	{
		return m_HardwareAddress;
	}

	public void setHardwareAddress(String ctx)
	{
		m_HardwareAddress = ctx;
	}

	public String getHardwareDescription()
	{
		return m_HardwareDescription;
	}

	public void setHardwareDescription(String ctx)
	{
		m_HardwareDescription = ctx;
	}

	/**
	 * Null means "not set": every field starts null, and both the XML constructor and toXmlNode
	 * rely on this to mark an attribute as absent.
	 */
	private String m_HardwareType = null;
	private String m_SerialNumber = null;
	private TimeDate m_ProductionDate = null;
	private String m_ProductVersion = null;
	private String m_FirmwareVersion = null;
	private String m_SecurityStatus = null;
	private TimeDate m_LastCleaningDate = null;
	private String m_Imei = null;
	private String m_Imsi = null;
	private String m_Iccid = null;
	private String m_HardwareAddress = null;
	private String m_HardwareDescription = null;

	/**
	 * Builds a new node on each call and adds attributes in field order, skipping nulls, so an
	 * object with nothing set yields an empty sixml:Hardware element. Values are turned into
	 * strings here, so later field changes do not alter a node already returned.
	 */
	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:Hardware");
		if (m_HardwareType != null)
			xmlSetAttribute(node, "HardwareType", m_HardwareType);
		if (m_SerialNumber != null)
			xmlSetAttribute(node, "SerialNumber", m_SerialNumber);
		// Formats with the same pattern used when parsing, keeping the eight-digit date form.
		if (m_ProductionDate != null)
			xmlSetAttribute(node, "ProductionDate", m_ProductionDate.format("yyyyMMdd"));
		if (m_ProductVersion != null)
			xmlSetAttribute(node, "ProductVersion", m_ProductVersion);
		if (m_FirmwareVersion != null)
			xmlSetAttribute(node, "FirmwareVersion", m_FirmwareVersion);
		if (m_SecurityStatus != null)
			xmlSetAttribute(node, "SecurityStatus", m_SecurityStatus);
		if (m_LastCleaningDate != null)
			xmlSetAttribute(node, "LastCleaningDate", m_LastCleaningDate.format("yyyyMMdd"));
		if (m_Imei != null)
			xmlSetAttribute(node, "Imei", m_Imei);
		if (m_Imsi != null)
			xmlSetAttribute(node, "Imsi", m_Imsi);
		if (m_Iccid != null)
			xmlSetAttribute(node, "Iccid", m_Iccid);
		if (m_HardwareAddress != null)
			xmlSetAttribute(node, "HardwareAddress", m_HardwareAddress);
		if (m_HardwareDescription != null)
			xmlSetAttribute(node, "HardwareDescription", m_HardwareDescription);
		return node;
	}
}
