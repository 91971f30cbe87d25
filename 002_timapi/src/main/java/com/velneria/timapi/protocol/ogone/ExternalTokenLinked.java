/*
 * Holds two optional tokens as Strings and maps them to and from a JsonNode named
 * externalTokenLinked. Each token is read only when its key is present and written only when
 * non-null. The keys start with a capital letter, unlike the camel-case keys of the neighbouring
 * classes, and the constructor and toJsonNode use identical spellings.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class ExternalTokenLinked extends OgoneContainer
{
    /**
     * Default constructor.
     */
    public ExternalTokenLinked()
    {
    }

    /**
     * Copy constructor.
     * 
     * @param right
     *            object to copy
     */
    public ExternalTokenLinked(ExternalTokenLinked right)
    {
        super(right);
        this.m_ComputedToken = right.m_ComputedToken;
        this.m_GeneratedToken = right.m_GeneratedToken;
    }

    /**
     * Initialization constructor.
     * 
     * @param node
     *            json node
     */
    public ExternalTokenLinked(JsonNode node)
    {
        // Both keys are optional: a missing key leaves its field null, and a present one must hold
        // a String or the cast throws ClassCastException.
        if (this.jsonHasChild(node, "ComputedToken"))
        {
            this.m_ComputedToken = (String) this.jsonGetChild(node, "ComputedToken").getValue();
        }
        if (this.jsonHasChild(node, "GeneratedToken"))
        {
            this.m_GeneratedToken = (String) this.jsonGetChild(node, "GeneratedToken").getValue();
        }
    }

    public String getComputedToken()
    {
        return m_ComputedToken;
    }

    public void setComputedToken(String computedToken)
    {
        this.m_ComputedToken = computedToken;
    }

    public String getGeneratedToken()
    {
        return m_GeneratedToken;
    }

    public void setGeneratedToken(String generatedToken)
    {
        this.m_GeneratedToken = generatedToken;
    }

    private String m_ComputedToken = null;

    private String m_GeneratedToken = null;

    /**
     * Converts this object to json node.
     */
    @Override
    public JsonNode toJsonNode()
    {
        // When neither token is set, the node is returned with no children.
        com.velneria.timapi.protocol.JsonNode node = new com.velneria.timapi.protocol.JsonNode("externalTokenLinked");
        if (m_ComputedToken != null)
            this.jsonAddChild(node, "ComputedToken", m_ComputedToken);
        if (m_GeneratedToken != null)
            this.jsonAddChild(node, "GeneratedToken", m_GeneratedToken);
        return node;
    }
}
