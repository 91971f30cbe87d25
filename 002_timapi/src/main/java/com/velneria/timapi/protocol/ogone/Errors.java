/*
 * Represents one error entry with seven fields and maps it to and from a JsonNode named errors.
 * errorCode is the only field treated as mandatory: the JsonNode constructor reads it
 * unconditionally and toJsonNode writes it without a null check. The other six fields are read
 * only when present and written only when non-null. httpStatusCode is the one numeric field and is
 * held as a Long.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class Errors extends OgoneContainer
{
    /**
     * Default constructor.
     */
    public Errors()
    {
    }

    /**
     * Copy constructor.
     * 
     * @param right
     *            object to copy
     */
    public Errors(Errors right)
    {
        // Superclass state is copied first, then all seven values. These are Strings and a Long,
        // both immutable, so sharing them with right is harmless.
        super(right);
        this.m_Category = right.m_Category;
        this.m_Code = right.m_Code;
        this.m_ErrorCode = right.m_ErrorCode;
        this.m_HttpStatusCode = right.m_HttpStatusCode;
        this.m_Id = right.m_Id;
        this.m_Message = right.m_Message;
        this.m_PropertyName = right.m_PropertyName;
    }

    /**
     * Initialization constructor.
     * 
     * @param node
     *            json node
     */
    public Errors(JsonNode node)
    {
        if (this.jsonHasChild(node, "category"))
        {
            this.m_Category = (String) this.jsonGetChild(node, "category").getValue();
        }
        if (this.jsonHasChild(node, "code"))
        {
            this.m_Code = (String) this.jsonGetChild(node, "code").getValue();
        }
        // Unlike its neighbours, this read has no jsonHasChild guard, so every node passed here is
        // expected to carry errorCode.
        this.m_ErrorCode = (String) this.jsonGetChild(node, "errorCode").getValue();
        if (this.jsonHasChild(node, "httpStatusCode"))
        {
            // The value must be a Long object, for example 404, or the cast fails. It is unboxed
            // and then reboxed into the field.
            this.m_HttpStatusCode = ((Long) this.jsonGetChild(node, "httpStatusCode").getValue()).longValue();
        }
        if (this.jsonHasChild(node, "id"))
        {
            this.m_Id = (String) this.jsonGetChild(node, "id").getValue();
        }
        if (this.jsonHasChild(node, "message"))
        {
            this.m_Message = (String) this.jsonGetChild(node, "message").getValue();
        }
        if (this.jsonHasChild(node, "propertyName"))
        {
            this.m_PropertyName = (String) this.jsonGetChild(node, "propertyName").getValue();
        }
    }

    public String getCategory()
    {
        return m_Category;
    }

    public void setCategory(String category)
    {
        this.m_Category = category;
    }

    public String getCode()
    {
        return m_Code;
    }

    public void setCode(String code)
    {
        this.m_Code = code;
    }

    public String getErrorCode()
    {
        return m_ErrorCode;
    }

    public void setErrorCode(String errorCode)
    {
        this.m_ErrorCode = errorCode;
    }

    public Long getHttpStatusCode()
    {
        return m_HttpStatusCode;
    }

    public void setHttpStatusCode(Long httpStatusCode)
    {
        this.m_HttpStatusCode = httpStatusCode;
    }

    public String getId()
    {
        return m_Id;
    }

    public void setId(String id)
    {
        this.m_Id = id;
    }

    public String getMessage()
    {
        return m_Message;
    }

    public void setMessage(String message)
    {
        this.m_Message = message;
    }

    public String getPropertyName()
    {
        return m_PropertyName;
    }

    public void setPropertyName(String propertyName)
    {
        this.m_PropertyName = propertyName;
    }

    private String m_Category = null;

    private String m_Code = null;

    /**
     * errorCode starts null like the other fields. An Errors built with the default constructor
     * therefore passes null to jsonAddChild for this key unless setErrorCode is called first.
     */
    private String m_ErrorCode = null;

    private Long m_HttpStatusCode = null;

    private String m_Id = null;

    private String m_Message = null;

    private String m_PropertyName = null;

    /**
     * Converts this object to json node.
     */
    @Override
    public JsonNode toJsonNode()
    {
        // Output order is category, code, errorCode, httpStatusCode, id, message, propertyName.
        // For example, an error with only errorCode and message set produces exactly those two
        // keys in that order.
        com.velneria.timapi.protocol.JsonNode node = new com.velneria.timapi.protocol.JsonNode("errors");
        if (m_Category != null)
            this.jsonAddChild(node, "category", m_Category);
        if (m_Code != null)
            this.jsonAddChild(node, "code", m_Code);
        this.jsonAddChild(node, "errorCode", m_ErrorCode);
        if (m_HttpStatusCode != null)
            this.jsonAddChild(node, "httpStatusCode", m_HttpStatusCode);
        if (m_Id != null)
            this.jsonAddChild(node, "id", m_Id);
        if (m_Message != null)
            this.jsonAddChild(node, "message", m_Message);
        if (m_PropertyName != null)
            this.jsonAddChild(node, "propertyName", m_PropertyName);
        return node;
    }
}
