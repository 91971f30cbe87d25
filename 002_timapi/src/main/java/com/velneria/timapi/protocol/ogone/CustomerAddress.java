/*
 * Holds seven optional address fields as Strings and maps them to and from a JsonNode named
 * customerAddress. Presence is tracked by null: the JsonNode constructor fills a field only when
 * its key exists, and toJsonNode writes a key only when the field is non-null. houseNumber and zip
 * are kept as text rather than numbers, so the value is stored exactly as the JSON String gives
 * it.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class CustomerAddress extends OgoneContainer
{
    /**
     * Default constructor.
     */
    public CustomerAddress()
    {
    }

    /**
     * Copy constructor.
     * 
     * @param right
     *            object to copy
     */
    public CustomerAddress(CustomerAddress right)
    {
        // Superclass state is copied first. The seven String fields are then shared with right,
        // which is harmless because String is immutable.
        super(right);
        this.m_AdditionalInfo = right.m_AdditionalInfo;
        this.m_City = right.m_City;
        this.m_CountryCode = right.m_CountryCode;
        this.m_HouseNumber = right.m_HouseNumber;
        this.m_State = right.m_State;
        this.m_Street = right.m_Street;
        this.m_Zip = right.m_Zip;
    }

    /**
     * Initialization constructor.
     * 
     * @param node
     *            json node
     */
    public CustomerAddress(JsonNode node)
    {
        // Every key is optional. A missing key leaves its field null, and a present one must hold
        // a String or the cast throws ClassCastException.
        if (this.jsonHasChild(node, "additionalInfo"))
        {
            this.m_AdditionalInfo = (String) this.jsonGetChild(node, "additionalInfo").getValue();
        }
        if (this.jsonHasChild(node, "city"))
        {
            this.m_City = (String) this.jsonGetChild(node, "city").getValue();
        }
        if (this.jsonHasChild(node, "countryCode"))
        {
            this.m_CountryCode = (String) this.jsonGetChild(node, "countryCode").getValue();
        }
        if (this.jsonHasChild(node, "houseNumber"))
        {
            this.m_HouseNumber = (String) this.jsonGetChild(node, "houseNumber").getValue();
        }
        if (this.jsonHasChild(node, "state"))
        {
            this.m_State = (String) this.jsonGetChild(node, "state").getValue();
        }
        if (this.jsonHasChild(node, "street"))
        {
            this.m_Street = (String) this.jsonGetChild(node, "street").getValue();
        }
        if (this.jsonHasChild(node, "zip"))
        {
            this.m_Zip = (String) this.jsonGetChild(node, "zip").getValue();
        }
    }

    public String getAdditionalInfo()
    {
        return m_AdditionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo)
    {
        this.m_AdditionalInfo = additionalInfo;
    }

    public String getCity()
    {
        return m_City;
    }

    public void setCity(String city)
    {
        this.m_City = city;
    }

    public String getCountryCode()
    {
        return m_CountryCode;
    }

    public void setCountryCode(String countryCode)
    {
        this.m_CountryCode = countryCode;
    }

    public String getHouseNumber()
    {
        return m_HouseNumber;
    }

    public void setHouseNumber(String houseNumber)
    {
        this.m_HouseNumber = houseNumber;
    }

    public String getState()
    {
        return m_State;
    }

    public void setState(String state)
    {
        this.m_State = state;
    }

    public String getStreet()
    {
        return m_Street;
    }

    public void setStreet(String street)
    {
        this.m_Street = street;
    }

    public String getZip()
    {
        return m_Zip;
    }

    public void setZip(String zip)
    {
        this.m_Zip = zip;
    }

    /**
     * All seven fields use null to mean absent, so an address built with the default constructor
     * serializes to a customerAddress node with no children.
     */
    private String m_AdditionalInfo = null;

    private String m_City = null;

    private String m_CountryCode = null;

    private String m_HouseNumber = null;

    private String m_State = null;

    private String m_Street = null;

    private String m_Zip = null;

    /**
     * Converts this object to json node.
     */
    @Override
    public JsonNode toJsonNode()
    {
        // Children follow the declaration order additionalInfo, city, countryCode, houseNumber,
        // state, street, zip. For example, an address with only city and zip set yields a node
        // with exactly those two keys, city first.
        com.velneria.timapi.protocol.JsonNode node = new com.velneria.timapi.protocol.JsonNode("customerAddress");
        if (m_AdditionalInfo != null)
            this.jsonAddChild(node, "additionalInfo", m_AdditionalInfo);
        if (m_City != null)
            this.jsonAddChild(node, "city", m_City);
        if (m_CountryCode != null)
            this.jsonAddChild(node, "countryCode", m_CountryCode);
        if (m_HouseNumber != null)
            this.jsonAddChild(node, "houseNumber", m_HouseNumber);
        if (m_State != null)
            this.jsonAddChild(node, "state", m_State);
        if (m_Street != null)
            this.jsonAddChild(node, "street", m_Street);
        if (m_Zip != null)
            this.jsonAddChild(node, "zip", m_Zip);
        return node;
    }
}
