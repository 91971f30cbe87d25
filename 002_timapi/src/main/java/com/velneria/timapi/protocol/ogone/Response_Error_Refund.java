/*
 * Represents an error reply to a refund as an optional error id, an optional list of Errors and an
 * optional RefundResult, converted to and from a JsonNode rooted at Response. Every part is
 * guarded by a presence check on input and a null check on output. Absent pieces therefore stay
 * null after parsing and are omitted again when written.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneMessage;

import java.util.ArrayList;
import java.util.List;

public class Response_Error_Refund extends OgoneMessage
{
    public Response_Error_Refund()
    {
        super();
    }

    public Response_Error_Refund(Response_Error_Refund source)
    {
        super(source);

        m_ErrorId = source.m_ErrorId;
        // The list copy is element by element through the Errors copy constructor, with null
        // entries preserved in place so order and size match the source.
        if(source.m_Errors != null )
        {
            m_Errors = new ArrayList<Errors>();

            for (Errors i : source.m_Errors )
            {
                m_Errors.add( i != null ? new Errors(i) : null );
            }
        }
        m_RefundResult = source.m_RefundResult != null ? new RefundResult(source.m_RefundResult) : null;
    }

    public Response_Error_Refund(JsonNode jsonNode) {
        super();

        if (jsonHasChild(jsonNode, "errorId")) {
            m_ErrorId = (String) jsonGetChild(jsonNode, "errorId").getValue();
        }

        // The list is created only when the errors key exists. A reply without that key leaves
        // getErrors() returning null, while an errors node with no children yields an empty list.
        if (jsonHasChild(jsonNode, "errors")) {
            m_Errors = new ArrayList<Errors>();
            JsonNode errorsChild = jsonGetChild(jsonNode, "errors");
            for (JsonNode errorsNode : errorsChild.getChildren()) {
                m_Errors.add(new Errors(errorsNode));
            }
        }

        if (jsonHasChild(jsonNode, "refundResult")) {
            m_RefundResult = new RefundResult(jsonGetChild(jsonNode, "refundResult"));
        }
    }

    @Override
    public JsonNode toJsonNode()
    {
        JsonNode result =  new JsonNode("Response");

        if (m_ErrorId != null) {
            jsonAddChild(result, "errorId", m_ErrorId);
        }

        // A null list writes no errors node at all, whereas an empty list writes an empty list
        // node, so the null-versus-empty distinction survives a round trip.
        if (m_Errors != null) {
            JsonNode errors = new JsonNode("errors");
            errors.setIsDictionary(false);
            for (Errors i : m_Errors) {
                jsonAddListChild(errors, i);
            }
            result.getChildren().add(errors);
        }

        // The nested result is serialized through RefundResult.toJsonNode via jsonAddChild,
        // producing its own refundResult subtree.
        if (m_RefundResult != null) {
            jsonAddChild(result, "refundResult", m_RefundResult);
        }

        return result;
    }

    public String getErrorId() 
    {
        return m_ErrorId;
    }

    public void setErrorId(String errorId) 
    {
        m_ErrorId = errorId;
    }

    public List<Errors> getErrors() 
    {
        return m_Errors;
    }

    public void setErrors(List<Errors> errors) 
    {
        m_Errors = errors;
    }

    public RefundResult getRefundResult() 
    {
        return m_RefundResult;
    }

    public void setRefundResult(RefundResult refundResult) 
    {
        m_RefundResult = refundResult;
    }

    private String m_ErrorId = null;
    private List<Errors> m_Errors = null;
    private RefundResult m_RefundResult = null;
}
