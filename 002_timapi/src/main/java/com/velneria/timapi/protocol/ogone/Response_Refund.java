/*
 * Holds a refund reply as an optional refund output, status text, status output and id, mapped to
 * and from a JsonNode tree rooted at Response. Only keys that are present are parsed. A copy
 * deep-copies the nested RefundOutput and StatusOutput and shares the strings. Only non-null
 * fields are written back, so an input with only refundOutput produces an output with only
 * refundOutput.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneMessage;

public class Response_Refund extends OgoneMessage
{
    public Response_Refund()
    {
        super();
    }

    /**
     * Nested containers are duplicated through their copy constructors, so the copy and the source
     * never share a mutable object.
     */
    public Response_Refund(Response_Refund source)
    {
        super(source);

        m_RefundOutput = source.m_RefundOutput != null ? new RefundOutput(source.m_RefundOutput) : null;
        m_Status = source.m_Status;
        m_StatusOutput = source.m_StatusOutput != null ? new StatusOutput(source.m_StatusOutput) : null;
        m_Id = source.m_Id;
    }

    public Response_Refund(JsonNode jsonNode) {
        super();

        // Missing keys leave their fields null; status and id must be String values, otherwise the
        // cast raises ClassCastException.
        if (jsonHasChild(jsonNode, "refundOutput")) {
            m_RefundOutput = new RefundOutput(jsonGetChild(jsonNode, "refundOutput"));
        }
        if (jsonHasChild(jsonNode, "status")) {
            m_Status = (String) jsonGetChild(jsonNode, "status").getValue();
        }
        if (jsonHasChild(jsonNode, "statusOutput")) {
            m_StatusOutput = new StatusOutput(jsonGetChild(jsonNode, "statusOutput"));
        }
        if (jsonHasChild(jsonNode, "id")) {
            m_Id = (String) jsonGetChild(jsonNode, "id").getValue();
        }
    }

    @Override
    public JsonNode toJsonNode()
    {
        JsonNode result =  new JsonNode("Response");

        // The null checks mirror the presence checks in the JsonNode constructor, which keeps
        // parsing and writing symmetric for any subset of keys.
        if(m_RefundOutput != null )
        {
            jsonAddChild(result, "refundOutput", m_RefundOutput);
        }
        if(m_Status != null )
        {
            jsonAddChild(result, "status", m_Status);
        }
        if(m_StatusOutput != null )
        {
            jsonAddChild(result, "statusOutput", m_StatusOutput);
        }
        if(m_Id != null )
        {
            jsonAddChild(result, "id", m_Id);
        }

        return result;
    }

    public RefundOutput getRefundOutput() 
    {
        return m_RefundOutput;
    }

    /**
     * Setters store the given reference as is, so later changes to the passed object are reflected
     * in this reply.
     */
    public void setRefundOutput(RefundOutput refundOutput) 
    {
        m_RefundOutput = refundOutput;
    }

    public String getStatus() 
    {
        return m_Status;
    }

    public void setStatus(String status) 
    {
        m_Status = status;
    }

    public StatusOutput getStatusOutput() 
    {
        return m_StatusOutput;
    }

    public void setStatusOutput(StatusOutput statusOutput) 
    {
        m_StatusOutput = statusOutput;
    }

    public String getId() 
    {
        return m_Id;
    }

    public void setId(String id) 
    {
        m_Id = id;
    }

    private RefundOutput m_RefundOutput = null;
    private String m_Status = null;
    private StatusOutput m_StatusOutput = null;
    private String m_Id = null;
}
