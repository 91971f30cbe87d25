/*
 * Carries nine optional string attributes of a sixml:EcrInfo element and converts them to and from
 * XmlNode. The XmlNode constructor copies each attribute that is present and leaves the matching
 * field null otherwise. toXmlNode emits an attribute only for fields that are not null, so parsing
 * and serializing again keeps exactly the attributes the source had. No value is parsed or
 * checked: every field is stored and written as the raw string. In both directions the element
 * carries no child nodes or text content.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

public class EcrInfo extends SixmlContainer
{
    public EcrInfo()
    {
    }

    public EcrInfo(EcrInfo origin)
    {
        super(origin);
        // All fields are immutable Strings, so copying the references gives an object that can be
        // changed through its setters without affecting the source.
        m_EcrInfoType = origin.m_EcrInfoType;
        m_EcrInfoName = origin.m_EcrInfoName;
        m_EcrInfoManufacturerName = origin.m_EcrInfoManufacturerName;
        m_EcrInfoVers = origin.m_EcrInfoVers;
        m_EcrInfoSerialNumber = origin.m_EcrInfoSerialNumber;
        m_EcrInfoArchitecture = origin.m_EcrInfoArchitecture;
        m_RemoteIp = origin.m_RemoteIp;
        m_IntegratorSolution = origin.m_IntegratorSolution;
        m_EcrInfoConfiguration = origin.m_EcrInfoConfiguration;
    }

    /**
     * Each attribute is tested with xmlHasAttribute before it is read. This keeps a missing
     * attribute as null instead of whatever xmlGetAttribute would return for it.
     */
    public EcrInfo(XmlNode xmlNode)
    {
        // An attribute that exists with an empty value is stored as "" rather than null, so
        // toXmlNode still writes it back as an empty attribute.
        if (xmlHasAttribute(xmlNode, "EcrInfoType")) {
            m_EcrInfoType = xmlGetAttribute(xmlNode, "EcrInfoType");
        }
        if (xmlHasAttribute(xmlNode, "EcrInfoName")) {
            m_EcrInfoName = xmlGetAttribute(xmlNode, "EcrInfoName");
        }
        if (xmlHasAttribute(xmlNode, "EcrInfoManufacturerName")) {
            m_EcrInfoManufacturerName = xmlGetAttribute(xmlNode, "EcrInfoManufacturerName");
        }
        if (xmlHasAttribute(xmlNode, "EcrInfoVers")) {
            m_EcrInfoVers = xmlGetAttribute(xmlNode, "EcrInfoVers");
        }
        if (xmlHasAttribute(xmlNode, "EcrInfoSerialNumber")) {
            m_EcrInfoSerialNumber = xmlGetAttribute(xmlNode, "EcrInfoSerialNumber");
        }
        if (xmlHasAttribute(xmlNode, "EcrInfoArchitecture")) {
            m_EcrInfoArchitecture = xmlGetAttribute(xmlNode, "EcrInfoArchitecture");
        }
        if (xmlHasAttribute(xmlNode, "RemoteIp")) {
            // RemoteIp is stored as given, in whatever textual form the attribute carries.
            m_RemoteIp = xmlGetAttribute(xmlNode, "RemoteIp");
        }
        if (xmlHasAttribute(xmlNode, "IntegratorSolution")) {
            m_IntegratorSolution = xmlGetAttribute(xmlNode, "IntegratorSolution");
        }
        if (xmlHasAttribute(xmlNode, "EcrInfoConfiguration")) {
            m_EcrInfoConfiguration = xmlGetAttribute(xmlNode, "EcrInfoConfiguration");
        }
    }

    public String getEcrInfoType()
    {
        return m_EcrInfoType;
    }

    /**
     * Setters store the value as given, with no conversion. Passing null removes the attribute
     * from the next toXmlNode result.
     */
    public void setEcrInfoType(
            String EcrInfoType)
    {
        m_EcrInfoType = EcrInfoType;
    }

    public String getEcrInfoName()
    {
        return m_EcrInfoName;
    }

    public void setEcrInfoName(
            String EcrInfoName)
    {
        m_EcrInfoName = EcrInfoName;
    }

    public String getEcrInfoManufacturerName()
    {
        return m_EcrInfoManufacturerName;
    }

    public void setEcrInfoManufacturerName(
            String EcrInfoManufacturerName)
    {
        m_EcrInfoManufacturerName = EcrInfoManufacturerName;
    }

    public String getEcrInfoVers()
    {
        return m_EcrInfoVers;
    }

    public void setEcrInfoVers(
            String EcrInfoVers)
    {
        m_EcrInfoVers = EcrInfoVers;
    }

    public String getEcrInfoSerialNumber()
    {
        return m_EcrInfoSerialNumber;
    }

    public void setEcrInfoSerialNumber(
            String EcrInfoSerialNumber)
    {
        m_EcrInfoSerialNumber = EcrInfoSerialNumber;
    }

    public String getEcrInfoArchitecture()
    {
        return m_EcrInfoArchitecture;
    }

    public void setEcrInfoArchitecture(
            String EcrInfoArchitecture)
    {
        m_EcrInfoArchitecture = EcrInfoArchitecture;
    }

    public String getRemoteIp()
    {
        return m_RemoteIp;
    }

    public void setRemoteIp(
            String RemoteIp)
    {
        m_RemoteIp = RemoteIp;
    }

    public String getIntegratorSolution()
    {
        return m_IntegratorSolution;
    }

    public void setIntegratorSolution(
            String IntegratorSolution)
    {
        m_IntegratorSolution = IntegratorSolution;
    }

    public String getEcrInfoConfiguration()
    {
        return m_EcrInfoConfiguration;
    }

    public void setEcrInfoConfiguration(
            String EcrInfoConfiguration)
    {
        m_EcrInfoConfiguration = EcrInfoConfiguration;
    }

    /**
     * Every field starts null, meaning the attribute is absent, so a default-constructed EcrInfo
     * serializes to a sixml:EcrInfo element with no attributes.
     */
    private String m_EcrInfoType = null;
    private String m_EcrInfoName = null;
    private String m_EcrInfoManufacturerName = null;
    private String m_EcrInfoVers = null;
    private String m_EcrInfoSerialNumber = null;
    private String m_EcrInfoArchitecture = null;
    private String m_RemoteIp = null;
    private String m_IntegratorSolution = null;
    private String m_EcrInfoConfiguration = null;

    @Override
    public XmlNode toXmlNode()
    {
        XmlNode xmlNode = new XmlNode("sixml:EcrInfo");
        // Attributes are written in this fixed order, whatever order they were parsed or set in. A
        // field set to null through its setter drops its attribute from the output.
        if (m_EcrInfoType != null) {
            xmlSetAttribute(xmlNode, "EcrInfoType", m_EcrInfoType);
        }
        if (m_EcrInfoName != null) {
            xmlSetAttribute(xmlNode, "EcrInfoName", m_EcrInfoName);
        }
        if (m_EcrInfoManufacturerName != null) {
            xmlSetAttribute(xmlNode, "EcrInfoManufacturerName", m_EcrInfoManufacturerName);
        }
        if (m_EcrInfoVers != null) {
            xmlSetAttribute(xmlNode, "EcrInfoVers", m_EcrInfoVers);
        }
        if (m_EcrInfoSerialNumber != null) {
            xmlSetAttribute(xmlNode, "EcrInfoSerialNumber", m_EcrInfoSerialNumber);
        }
        if (m_EcrInfoArchitecture != null) {
            xmlSetAttribute(xmlNode, "EcrInfoArchitecture", m_EcrInfoArchitecture);
        }
        if (m_RemoteIp != null) {
            xmlSetAttribute(xmlNode, "RemoteIp", m_RemoteIp);
        }
        if (m_IntegratorSolution != null) {
            xmlSetAttribute(xmlNode, "IntegratorSolution", m_IntegratorSolution);
        }
        if (m_EcrInfoConfiguration != null) {
            xmlSetAttribute(xmlNode, "EcrInfoConfiguration", m_EcrInfoConfiguration);
        }

        // A new node is built on each call, so callers may modify the result without changing this
        // object's fields.
        return xmlNode;
    }
}
