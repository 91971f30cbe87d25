/*
 * Represents an error reply to a payment lookup as an error id plus an ordered list of Errors
 * entries, parsed from and written to a JsonNode. The list travels as a non-dictionary node whose
 * children are the entries in order.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneMessage;

import java.util.ArrayList;
import java.util.List;

public class Response_Error_GetPayment extends OgoneMessage
{
    public Response_Error_GetPayment()
    {
        super();
    }

    public Response_Error_GetPayment(Response_Error_GetPayment source)
    {
        super(source);

        m_ErrorId = source.m_ErrorId;
        // A fresh list is built and each entry is copied through the Errors copy constructor. A
        // null entry is kept as null at the same position, so the copy matches the source in size
        // and order.
        if(source.m_Errors != null )
        {
            m_Errors = new ArrayList<Errors>();

            for (Errors i : source.m_Errors )
            {
                m_Errors.add( i != null ? new Errors(i) : null );
            }
        }
    }

    public Response_Error_GetPayment(JsonNode jsonNode) {
        super();

        // Neither errorId nor errors is checked for presence before reading, and each child of the
        // errors node becomes one Errors entry in document order.
        m_ErrorId = (String) jsonGetChild(jsonNode, "errorId").getValue();

        m_Errors = new ArrayList<Errors>();
        JsonNode errorsChild = jsonGetChild(jsonNode, "errors");
        for (JsonNode errorsNode : errorsChild.getChildren()) {
            m_Errors.add(new Errors(errorsNode));
        }
    }

    @Override
    public JsonNode toJsonNode()
    {
        JsonNode result =  new JsonNode("Request");

        jsonAddChild(result, "errorId", m_ErrorId);
        // m_Errors must be non-null here because the loop iterates it directly. The dictionary
        // flag is turned off so the entries form a list, and the node is appended straight to the
        // root's children.
        JsonNode errors = new JsonNode("errors");
        errors.setIsDictionary(false);
        for (Errors i : m_Errors) {
            jsonAddListChild(errors, i);
        }
        result.getChildren().add(errors);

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

    private String m_ErrorId = null;
    private List<Errors> m_Errors = null;
}
