/*
 * Wraps a single Device and maps it to and from a JsonNode named customer, with the device nested
 * under the key device. Parsing hands the child node to the Device JsonNode constructor, and
 * serialization passes the Device object itself to jsonAddChild.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class Customer extends OgoneContainer
{
    /**
     * Default constructor.
     */
    public Customer()
    {
    }

    /**
     * Copy constructor.
     * 
     * @param right
     *            object to copy
     */
    public Customer(Customer right)
    {
        super(right);
        // The Device is copied through its own copy constructor, so the copy and the original
        // never share a mutable Device; a null device stays null.
        this.m_Device = right.m_Device != null ? new Device(right.m_Device) : null;
    }

    /**
     * Initialization constructor.
     * 
     * @param node
     *            json node
     */
    public Customer(JsonNode node)
    {
        // The device key is required here, since it is read without a jsonHasChild check.
        this.m_Device = new Device(this.jsonGetChild(node, "device"));
    }

    public Device getDevice()
    {
        return m_Device;
    }

    public void setDevice(Device device)
    {
        this.m_Device = device;
    }

    private Device m_Device = null;

    /**
     * Converts this object to json node.
     */
    @Override
    public JsonNode toJsonNode()
    {
        com.velneria.timapi.protocol.JsonNode node = new com.velneria.timapi.protocol.JsonNode("customer");
        this.jsonAddChild(node, "device", m_Device);
        return node;
    }
}
