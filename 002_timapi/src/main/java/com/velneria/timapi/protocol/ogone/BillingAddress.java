/*
 * Models a billing address of seven optional string fields and converts it to and from a JsonNode
 * named "billingAddress". Each field is paired with a key constant that both the JSON constructor
 * and toJsonNode use, so reading and writing agree on names. Reading skips keys that are absent
 * and writing skips fields that are null, so a round trip keeps exactly the set of fields that
 * were present.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class BillingAddress extends OgoneContainer
{
	public BillingAddress()
	{		
	}

	/**
	 * Copies the seven string references; because strings are immutable, later setter calls on
	 * either object do not affect the other.
	 */
	public BillingAddress(BillingAddress address)
	{
		super(address);
		m_AdditionalInfo = address.m_AdditionalInfo;
		m_City = address.m_City;
		m_CountryCode = address.m_CountryCode;
		m_HouseNumber = address.m_HouseNumber;
		m_State = address.m_State;
		m_Street = address.m_Street;
		m_Zip = address.m_Zip;
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// converters

	public BillingAddress(JsonNode jsonNode)
	{
		// Each key is checked with jsonHasChild before reading, so a missing key leaves the field
		// null instead of reaching jsonGetChild; a present value that is not a String fails the
		// cast.
		if(jsonHasChild(jsonNode, JSON__ADDITIONAL_INFO))
			m_AdditionalInfo = (String)jsonGetChild(jsonNode, JSON__ADDITIONAL_INFO).getValue();
		if(jsonHasChild(jsonNode, JSON__CITY))
			m_City = (String)jsonGetChild(jsonNode, JSON__CITY).getValue();
		if(jsonHasChild(jsonNode, JSON__COUNTRY_CODE))
			m_CountryCode = (String)jsonGetChild(jsonNode, JSON__COUNTRY_CODE).getValue();
		if(jsonHasChild(jsonNode, JSON__HOME_NUMBER))
			m_HouseNumber = (String)jsonGetChild(jsonNode, JSON__HOME_NUMBER).getValue();
		if(jsonHasChild(jsonNode, JSON__STATE))
			m_State = (String)jsonGetChild(jsonNode, JSON__STATE).getValue();
		if(jsonHasChild(jsonNode, JSON__STREET))
			m_Street = (String)jsonGetChild(jsonNode, JSON__STREET).getValue();
		if(jsonHasChild(jsonNode, JSON__ZIP))
			m_Zip = (String)jsonGetChild(jsonNode, JSON__ZIP).getValue();
				
	}
	
	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("billingAddress");
		
		// Null fields are omitted rather than written; an address with only city and zip set
		// yields a node with just those two children.
		if(m_AdditionalInfo != null)
			jsonAddChild(node, JSON__ADDITIONAL_INFO, m_AdditionalInfo);
		if(m_City != null)
			jsonAddChild(node, JSON__CITY, m_City);
		if(m_CountryCode != null)
			jsonAddChild(node, JSON__COUNTRY_CODE, m_CountryCode);
		if(m_HouseNumber != null)
			jsonAddChild(node, JSON__HOME_NUMBER, m_HouseNumber);
		if(m_State != null)
			jsonAddChild(node, JSON__STATE, m_State);
		if(m_Street != null)
			jsonAddChild(node, JSON__STREET, m_Street);
		if(m_Zip != null)
			jsonAddChild(node, JSON__ZIP, m_Zip);

		return node;				
	}

	// ////////////////////////////////////////////////////////////////////////
	// accessors
	
	public String getAdditionalInfo()
	{
		return m_AdditionalInfo;
	}

	public void setAdditionalInfo(String value)
	{
		this.m_AdditionalInfo = value;
	}

	public String getCity() {
		return m_City;
	}

	public void setCity(String value) {
		this.m_City = value;
	}

	public String getCountryCode() {
		return m_CountryCode;
	}

	public void setCountryCode(String value) {
		this.m_CountryCode = value;
	}

	public String getHouseNumber() {
		return m_HouseNumber;
	}

	public void setHouseNumber(String value) {
		this.m_HouseNumber = value;
	}

	public String getState() {
		return m_State;
	}

	public void setState(String value) {
		this.m_State = value;
	}

	public String getStreet() {
		return m_Street;
	}

	public void setStreet(String value) {
		this.m_Street = value;
	}

	public String getZip() {
		return m_Zip;
	}

	public void setZip(String value) {
		this.m_Zip = value;
	}

	
	// ////////////////////////////////////////////////////////////////////////
	// Json properties
	
	private String m_AdditionalInfo;
	/**
	 * Key constants are private and shared by both conversion directions, so renaming one changes
	 * the JSON name for reading and writing at once.
	 */
	private static final String JSON__ADDITIONAL_INFO = "additionalInfo";

	private String m_City;
	private static final String JSON__CITY = "city";

	private String m_CountryCode;
	private static final String JSON__COUNTRY_CODE = "countryCode";

	private String m_HouseNumber;
	/**
	 * The constant is named HOME_NUMBER but holds the key "houseNumber", which is the name written
	 * and read for m_HouseNumber.
	 */
	private static final String JSON__HOME_NUMBER = "houseNumber";

	private String m_State;
	private static final String JSON__STATE = "state";

	private String m_Street;
	private static final String JSON__STREET = "street";

	private String m_Zip;
	private static final String JSON__ZIP = "zip";

}
