/*
 * Carries three optional check results as Strings, for the fraud service, AVS and CVV, and maps
 * them to and from a JsonNode named fraudResults. The JsonNode constructor sets a field only if
 * its key is present, and toJsonNode writes a key only if its field is non-null. As a result, a
 * missing result stays missing through parsing and serialization. The copy constructor copies
 * superclass state and then shares the immutable Strings.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class FraudResults extends OgoneContainer
{
    /**
     * Default constructor.
     */
    public FraudResults()
    {
    }

    /**
     * Copy constructor.
     * 
     * @param right
     *            object to copy
     */
    public FraudResults(FraudResults right)
    {
        super(right);
        this.m_FraudServiceResult = right.m_FraudServiceResult;
        this.m_AvsResult = right.m_AvsResult;
        this.m_CvvResult = right.m_CvvResult;
    }

    /**
     * Initialization constructor.
     * 
     * @param node
     *            json node
     */
    public FraudResults(JsonNode node)
    {
        // A present key must hold a String or the cast throws ClassCastException; an absent key
        // leaves its field null.
        if (this.jsonHasChild(node, "fraudServiceResult"))
        {
            this.m_FraudServiceResult = (String) this.jsonGetChild(node, "fraudServiceResult").getValue();
        }
        if (this.jsonHasChild(node, "avsResult"))
        {
            this.m_AvsResult = (String) this.jsonGetChild(node, "avsResult").getValue();
        }
        if (this.jsonHasChild(node, "cvvResult"))
        {
            this.m_CvvResult = (String) this.jsonGetChild(node, "cvvResult").getValue();
        }
    }

    public String getFraudServiceResult()
    {
        return m_FraudServiceResult;
    }

    public void setFraudServiceResult(String fraudServiceResult)
    {
        this.m_FraudServiceResult = fraudServiceResult;
    }

    public String getAvsResult()
    {
        return m_AvsResult;
    }

    public void setAvsResult(String avsResult)
    {
        this.m_AvsResult = avsResult;
    }

    public String getCvvResult()
    {
        return m_CvvResult;
    }

    public void setCvvResult(String cvvResult)
    {
        this.m_CvvResult = cvvResult;
    }

    private String m_FraudServiceResult = null;

    private String m_AvsResult = null;

    private String m_CvvResult = null;

    /**
     * Converts this object to json node.
     */
    @Override
    public JsonNode toJsonNode()
    {
        // Keys are emitted in the order fraudServiceResult, avsResult, cvvResult. For example, an
        // object with only cvvResult set yields a node with that single child.
        com.velneria.timapi.protocol.JsonNode node = new com.velneria.timapi.protocol.JsonNode("fraudResults");
        if (m_FraudServiceResult != null)
            this.jsonAddChild(node, "fraudServiceResult", m_FraudServiceResult);
        if (m_AvsResult != null)
            this.jsonAddChild(node, "avsResult", m_AvsResult);
        if (m_CvvResult != null)
            this.jsonAddChild(node, "cvvResult", m_CvvResult);
        return node;
    }
}
