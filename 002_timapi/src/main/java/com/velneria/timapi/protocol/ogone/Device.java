/*
 * Stores the country code of a device's IP address and maps it to and from a JsonNode named
 * device, which is the node Customer nests under its device key. The single key is required when
 * parsing and is always written when serializing.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class Device extends OgoneContainer
{
    /**
     * Default constructor.
     */
    public Device()
    {
    }

    /**
     * Copy constructor.
     * 
     * @param right
     *            object to copy
     */
    public Device(Device right)
    {
        super(right);
        this.m_IpAddressCountryCode = right.m_IpAddressCountryCode;
    }

    /**
     * Initialization constructor.
     * 
     * @param node
     *            json node
     */
    public Device(JsonNode node)
    {
        // The key is read without a jsonHasChild check, and its value is cast to String.
        this.m_IpAddressCountryCode = (String) this.jsonGetChild(node, "ipAddressCountryCode").getValue();
    }

    public String getIpAddressCountryCode()
    {
        return m_IpAddressCountryCode;
    }

    public void setIpAddressCountryCode(String ipAddressCountryCode)
    {
        this.m_IpAddressCountryCode = ipAddressCountryCode;
    }

    private String m_IpAddressCountryCode = null;

    /**
     * Converts this object to json node.
     */
    @Override
    public JsonNode toJsonNode()
    {
        com.velneria.timapi.protocol.JsonNode node = new com.velneria.timapi.protocol.JsonNode("device");
        // There is no null check here, so an unset code is handed to jsonAddChild as null.
        this.jsonAddChild(node, "ipAddressCountryCode", m_IpAddressCountryCode);
        return node;
    }
}
