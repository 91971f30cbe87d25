/*
 * Carries eight optional text fields describing an account and moves them between Java fields and
 * a JsonNode named customerAccount. Each field is independent of the others. The JsonNode
 * constructor sets a field only when its key is present and leaves it null otherwise, and
 * toJsonNode emits a key only when its field is non-null, so an absent key stays absent after
 * reading and writing. The copy constructor shares the String values, which is harmless because
 * String is immutable.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class CustomerAccount extends OgoneContainer
{
    /**
     * Default constructor.
     */
    public CustomerAccount()
    {
    }

    /**
     * Copy constructor.
     * 
     * @param right
     *            object to copy
     */
    public CustomerAccount(CustomerAccount right)
    {
        // super(right) lets the superclass copy whatever state it holds before the eight fields
        // are assigned.
        super(right);
        this.m_AccountId = right.m_AccountId;
        this.m_CompanyName = right.m_CompanyName;
        this.m_CountryCode = right.m_CountryCode;
        this.m_CustomerAccountStatus = right.m_CustomerAccountStatus;
        this.m_CustomerAddressStatus = right.m_CustomerAddressStatus;
        this.m_FirstName = right.m_FirstName;
        this.m_PayerId = right.m_PayerId;
        this.m_Surname = right.m_Surname;
    }

    /**
     * Initialization constructor.
     * 
     * @param node
     *            json node
     */
    public CustomerAccount(JsonNode node)
    {
        // Each block tests for its key first, so a missing key leaves the field at its null
        // default instead of being read. A present key whose value is not a String makes the cast
        // throw ClassCastException.
        if (this.jsonHasChild(node, "accountId"))
        {
            this.m_AccountId = (String) this.jsonGetChild(node, "accountId").getValue();
        }
        if (this.jsonHasChild(node, "companyName"))
        {
            this.m_CompanyName = (String) this.jsonGetChild(node, "companyName").getValue();
        }
        if (this.jsonHasChild(node, "countryCode"))
        {
            this.m_CountryCode = (String) this.jsonGetChild(node, "countryCode").getValue();
        }
        if (this.jsonHasChild(node, "customerAccountStatus"))
        {
            this.m_CustomerAccountStatus = (String) this.jsonGetChild(node, "customerAccountStatus").getValue();
        }
        if (this.jsonHasChild(node, "customerAddressStatus"))
        {
            this.m_CustomerAddressStatus = (String) this.jsonGetChild(node, "customerAddressStatus").getValue();
        }
        if (this.jsonHasChild(node, "firstName"))
        {
            this.m_FirstName = (String) this.jsonGetChild(node, "firstName").getValue();
        }
        if (this.jsonHasChild(node, "payerId"))
        {
            this.m_PayerId = (String) this.jsonGetChild(node, "payerId").getValue();
        }
        if (this.jsonHasChild(node, "surname"))
        {
            this.m_Surname = (String) this.jsonGetChild(node, "surname").getValue();
        }
    }

    public String getAccountId()
    {
        return m_AccountId;
    }

    public void setAccountId(String accountId)
    {
        this.m_AccountId = accountId;
    }

    public String getCompanyName()
    {
        return m_CompanyName;
    }

    public void setCompanyName(String companyName)
    {
        this.m_CompanyName = companyName;
    }

    public String getCountryCode()
    {
        return m_CountryCode;
    }

    public void setCountryCode(String countryCode)
    {
        this.m_CountryCode = countryCode;
    }

    public String getCustomerAccountStatus()
    {
        return m_CustomerAccountStatus;
    }

    public void setCustomerAccountStatus(String customerAccountStatus)
    {
        this.m_CustomerAccountStatus = customerAccountStatus;
    }

    public String getCustomerAddressStatus()
    {
        return m_CustomerAddressStatus;
    }

    public void setCustomerAddressStatus(String customerAddressStatus)
    {
        this.m_CustomerAddressStatus = customerAddressStatus;
    }

    public String getFirstName()
    {
        return m_FirstName;
    }

    public void setFirstName(String firstName)
    {
        this.m_FirstName = firstName;
    }

    public String getPayerId()
    {
        return m_PayerId;
    }

    public void setPayerId(String payerId)
    {
        this.m_PayerId = payerId;
    }

    public String getSurname()
    {
        return m_Surname;
    }

    public void setSurname(String surname)
    {
        this.m_Surname = surname;
    }

    /**
     * Every field starts as null, and null doubles as the "not present" marker that both the JSON
     * constructor and toJsonNode rely on.
     */
    private String m_AccountId = null;

    private String m_CompanyName = null;

    private String m_CountryCode = null;

    private String m_CustomerAccountStatus = null;

    private String m_CustomerAddressStatus = null;

    private String m_FirstName = null;

    private String m_PayerId = null;

    private String m_Surname = null;

    /**
     * Converts this object to json node.
     */
    @Override
    public JsonNode toJsonNode()
    {
        // Keys are appended in a fixed order, from accountId through surname. For example, an
        // account with only firstName and surname set produces a node with just those two
        // children, firstName first.
        com.velneria.timapi.protocol.JsonNode node = new com.velneria.timapi.protocol.JsonNode("customerAccount");
        // This null check pairs with the jsonHasChild check in the constructor. Setting a field
        // back to null through its setter removes that key from the next serialized node.
        if (m_AccountId != null)
            this.jsonAddChild(node, "accountId", m_AccountId);
        if (m_CompanyName != null)
            this.jsonAddChild(node, "companyName", m_CompanyName);
        if (m_CountryCode != null)
            this.jsonAddChild(node, "countryCode", m_CountryCode);
        if (m_CustomerAccountStatus != null)
            this.jsonAddChild(node, "customerAccountStatus", m_CustomerAccountStatus);
        if (m_CustomerAddressStatus != null)
            this.jsonAddChild(node, "customerAddressStatus", m_CustomerAddressStatus);
        if (m_FirstName != null)
            this.jsonAddChild(node, "firstName", m_FirstName);
        if (m_PayerId != null)
            this.jsonAddChild(node, "payerId", m_PayerId);
        if (m_Surname != null)
            this.jsonAddChild(node, "surname", m_Surname);
        return node;
    }
}
