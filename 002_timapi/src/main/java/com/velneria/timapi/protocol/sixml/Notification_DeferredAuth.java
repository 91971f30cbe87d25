/*
 * Models a financial deferred-authorization notification bundling transaction details, three
 * amount structures, a disclaimer text, card data, print data and customer data, each of them
 * optional. The node constructor looks up each child element by name and builds the matching
 * nested object from it. toXmlNode reverses this, emitting only non-null fields in a fixed order.
 * Structured fields are rebuilt on copy while the disclaimer String is shared, and getters and
 * setters hand the stored references in and out directly.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlMessage;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Notification_DeferredAuth
 * 
 * Deferred authorization notification.
 */
public class Notification_DeferredAuth extends SixmlMessage
{
    /**
     * Ctor.
     */
    public Notification_DeferredAuth()
    {
        // The node constructor does not apply these defaults; it relies only on the node's own
        // attributes.
        setFunctionGroup("FinTransaction");
        setFunction("DeferredAuth");
    }

    /**
     * Copy constructor.
     */
    public Notification_DeferredAuth(final Notification_DeferredAuth other)
    {
        super(other);
        m_FunctionGroup = other.m_FunctionGroup;
        m_Function = other.m_Function;
        // Each structured field is passed to its own copy constructor only when non-null. Absent
        // elements therefore stay absent in the copy, and present ones are not shared with the
        // original.
        m_TransactionInformation = other.m_TransactionInformation == null ? null : new TransactionInformation(other.m_TransactionInformation);
        m_Amount = other.m_Amount == null ? null : new Amount(other.m_Amount);
        m_AmountDue = other.m_AmountDue == null ? null : new AmountDue(other.m_AmountDue);
        m_AmountSaldo = other.m_AmountSaldo == null ? null : new AmountSaldo(other.m_AmountSaldo);
        // Disclaimer is an immutable String, so the reference is shared rather than rebuilt.
        m_Disclaimer = other.m_Disclaimer;
        m_CardData = other.m_CardData == null ? null : new CardData(other.m_CardData);
        m_PrintData = other.m_PrintData == null ? null : new PrintData(other.m_PrintData);
        m_CustomerData = other.m_CustomerData == null ? null : new CustomerData(other.m_CustomerData);
    }

    /**
     * Message factory.
     */
    public static class Factory implements SixmlMessageFactories.Factory
    {
        @Override
        public SixmlMessage createMessage(XmlNode node)
        {
            return new Notification_DeferredAuth(node);
        }
    }

    /**
     * Ctor from XML node.
     */
    public Notification_DeferredAuth(XmlNode node)
    {
        // Fields start as null from their initializers, and each check below fills one only when
        // its attribute or child exists. Children not named here are never read, and missing ones
        // stay null.
        if (xmlHasAttribute(node, "FunctionGroup"))
        {
            m_FunctionGroup = xmlGetAttribute(node, "FunctionGroup");
        }

        if (xmlHasAttribute(node, "Function"))
        {
            m_Function = xmlGetAttribute(node, "Function");
        }

        if (xmlHasChild(node, "sixml:TransactionInformation"))
        {
            // xmlGetChild is called only after xmlHasChild has confirmed the element, so each
            // nested constructor receives a node that exists.
            m_TransactionInformation = new TransactionInformation(xmlGetChild(node, "sixml:TransactionInformation"));
        }

        if (xmlHasChild(node, "sixml:Amount"))
        {
            // Amount, AmountDue and AmountSaldo are three separate types, each read from its own
            // named child. One can be present without the others.
            m_Amount = new Amount(xmlGetChild(node, "sixml:Amount"));
        }

        if (xmlHasChild(node, "sixml:AmountDue"))
        {
            m_AmountDue = new AmountDue(xmlGetChild(node, "sixml:AmountDue"));
        }

        if (xmlHasChild(node, "sixml:AmountSaldo"))
        {
            m_AmountSaldo = new AmountSaldo(xmlGetChild(node, "sixml:AmountSaldo"));
        }

        if (xmlHasChild(node, "sixml:Disclaimer"))
        {
            // Unlike the other children, Disclaimer is plain text. It is stored as the element's
            // text content rather than as a nested object.
            m_Disclaimer = xmlGetChild(node, "sixml:Disclaimer").getTextContent();
        }

        if (xmlHasChild(node, "sixml:CardData"))
        {
            m_CardData = new CardData(xmlGetChild(node, "sixml:CardData"));
        }

        if (xmlHasChild(node, "sixml:PrintData"))
        {
            m_PrintData = new PrintData(xmlGetChild(node, "sixml:PrintData"));
        }

        if (xmlHasChild(node, "sixml:CustomerData"))
        {
            m_CustomerData = new CustomerData(xmlGetChild(node, "sixml:CustomerData"));
        }

    }

    /**
     * Getter/setter for attribute FunctionGroup.
     */
    @Override
    public String getFunctionGroup()
    {
        return m_FunctionGroup;
    }

    public void setFunctionGroup(String v)
    {
        m_FunctionGroup = v;
    }

    /**
     * Getter/setter for attribute Function.
     */
    @Override
    public String getFunction()
    {
        return m_Function;
    }

    public void setFunction(String v)
    {
        m_Function = v;
    }

    /**
     * Getter/setter for element TransactionInformation.
     */
    public TransactionInformation getTransactionInformation()
    {
        // Like every getter here, this returns the live object; modifying it changes what
        // toXmlNode emits later.
        return m_TransactionInformation;
    }

    /**
     * Stores the caller's reference without copying, so the caller and this message share the
     * object afterwards.
     */
    public void setTransactionInformation(TransactionInformation v)
    {
        m_TransactionInformation = v;
    }

    /**
     * Getter/setter for element Amount.
     */
    public Amount getAmount()
    {
        return m_Amount;
    }

    public void setAmount(Amount v)
    {
        m_Amount = v;
    }

    /**
     * Getter/setter for element AmountDue.
     */
    public AmountDue getAmountDue()
    {
        return m_AmountDue;
    }

    public void setAmountDue(AmountDue v)
    {
        m_AmountDue = v;
    }

    /**
     * Getter/setter for element AmountSaldo.
     */
    public AmountSaldo getAmountSaldo()
    {
        return m_AmountSaldo;
    }

    public void setAmountSaldo(AmountSaldo v)
    {
        m_AmountSaldo = v;
    }

    /**
     * Getter/setter for element Disclaimer.
     */
    public String getDisclaimer()
    {
        return m_Disclaimer;
    }

    public void setDisclaimer(String v)
    {
        m_Disclaimer = v;
    }

    /**
     * Getter/setter for element CardData.
     */
    public CardData getCardData()
    {
        return m_CardData;
    }

    public void setCardData(CardData v)
    {
        m_CardData = v;
    }

    /**
     * Getter/setter for element PrintData.
     */
    public PrintData getPrintData()
    {
        return m_PrintData;
    }

    public void setPrintData(PrintData v)
    {
        m_PrintData = v;
    }

    /**
     * Getter/setter for element CustomerData.
     */
    public CustomerData getCustomerData()
    {
        return m_CustomerData;
    }

    public void setCustomerData(CustomerData v)
    {
        m_CustomerData = v;
    }

    /**
     * Instance members.
     */
    private String m_FunctionGroup = null;
    private String m_Function = null;
    private TransactionInformation m_TransactionInformation = null;
    private Amount m_Amount = null;
    private AmountDue m_AmountDue = null;
    private AmountSaldo m_AmountSaldo = null;
    private String m_Disclaimer = null;
    private CardData m_CardData = null;
    private PrintData m_PrintData = null;
    private CustomerData m_CustomerData = null;

    /**
     * {see SixmlMessage#toXmlNode}
     */
    @Override
    public XmlNode toXmlNode()
    {
        // The root is always sixml:Notification, with the namespace declared on it so that the
        // sixml: prefix in the child names below resolves within this node.
        XmlNode node = new XmlNode("sixml:Notification");
        xmlSetAttribute(node, "xmlns:sixml", "http://www.worldline.com/");

        if (m_FunctionGroup != null)
        {
            xmlSetAttribute(node, "FunctionGroup", m_FunctionGroup);
        }

        if (m_Function != null)
        {
            xmlSetAttribute(node, "Function", m_Function);
        }

        // Children follow the field order, not the order they had in a parsed node.
        // TransactionInformation is therefore always written first when present.
        if (m_TransactionInformation != null)
        {
            xmlAddChild(node, "sixml:TransactionInformation", m_TransactionInformation);
        }

        if (m_Amount != null)
        {
            xmlAddChild(node, "sixml:Amount", m_Amount);
        }

        if (m_AmountDue != null)
        {
            xmlAddChild(node, "sixml:AmountDue", m_AmountDue);
        }

        if (m_AmountSaldo != null)
        {
            xmlAddChild(node, "sixml:AmountSaldo", m_AmountSaldo);
        }

        if (m_Disclaimer != null)
        {
            // A plain-text child, so the String is passed directly instead of a nested object.
            xmlAddChild(node, "sixml:Disclaimer", m_Disclaimer);
        }

        if (m_CardData != null)
        {
            xmlAddChild(node, "sixml:CardData", m_CardData);
        }

        if (m_PrintData != null)
        {
            xmlAddChild(node, "sixml:PrintData", m_PrintData);
        }

        if (m_CustomerData != null)
        {
            xmlAddChild(node, "sixml:CustomerData", m_CustomerData);
        }

        return node;
    }

}
