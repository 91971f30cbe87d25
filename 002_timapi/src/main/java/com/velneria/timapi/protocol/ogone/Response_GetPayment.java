/*
 * Holds a payment lookup reply: hosted-checkout output, payment output, status text, status output
 * and id, all optional, mapped to and from a JsonNode. The JsonNode constructor fills only the
 * keys present. The copy constructor deep-copies the three nested containers and shares the two
 * strings. toJsonNode emits the non-null fields in a fixed order: hostedCheckoutSpecificOutput,
 * paymentOutput, status, statusOutput, id. A reply carrying only a status key therefore
 * round-trips to a node with a single status child.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneMessage;

public class Response_GetPayment extends OgoneMessage
{
    public Response_GetPayment()
    {
        super();
    }

    /**
     * HostedCheckoutSpecificOutput, PaymentOutput and StatusOutput are each rebuilt through their
     * copy constructors, so the copy can be edited freely; null nested values stay null.
     */
    public Response_GetPayment(Response_GetPayment source)
    {
        super(source);

        m_HostedCheckoutSpecificOutput = source.m_HostedCheckoutSpecificOutput != null ? new HostedCheckoutSpecificOutput(source.m_HostedCheckoutSpecificOutput) : null;
        m_PaymentOutput = source.m_PaymentOutput != null ? new PaymentOutput(source.m_PaymentOutput) : null;
        m_Status = source.m_Status;
        m_StatusOutput = source.m_StatusOutput != null ? new StatusOutput(source.m_StatusOutput) : null;
        m_Id = source.m_Id;
    }

    public Response_GetPayment(JsonNode jsonNode) {
        super();

        // Each nested object is built from its own subtree by that type's JsonNode constructor.
        // Status and id must hold String values, or the cast throws ClassCastException.
        if (jsonHasChild(jsonNode, "hostedCheckoutSpecificOutput")) {
            m_HostedCheckoutSpecificOutput = new HostedCheckoutSpecificOutput(jsonGetChild(jsonNode, "hostedCheckoutSpecificOutput"));
        }
        if (jsonHasChild(jsonNode, "paymentOutput")) {
            m_PaymentOutput = new PaymentOutput(jsonGetChild(jsonNode, "paymentOutput"));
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
        JsonNode result =  new JsonNode("Request");

        if(m_HostedCheckoutSpecificOutput != null )
        {
            jsonAddChild(result, "hostedCheckoutSpecificOutput", m_HostedCheckoutSpecificOutput);
        }
        if(m_PaymentOutput != null )
        {
            jsonAddChild(result, "paymentOutput", m_PaymentOutput);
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

    /**
     * Getters hand out the held objects themselves, not copies, so changes made through a returned
     * object alter this reply and appear in its next serialization.
     */
    public HostedCheckoutSpecificOutput getHostedCheckoutSpecificOutput() 
    {
        return m_HostedCheckoutSpecificOutput;
    }

    public void setHostedCheckoutSpecificOutput(HostedCheckoutSpecificOutput hostedCheckoutSpecificOutput) 
    {
        m_HostedCheckoutSpecificOutput = hostedCheckoutSpecificOutput;
    }

    public PaymentOutput getPaymentOutput() 
    {
        return m_PaymentOutput;
    }

    public void setPaymentOutput(PaymentOutput paymentOutput) 
    {
        m_PaymentOutput = paymentOutput;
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

    /**
     * Every field defaults to null, which toJsonNode treats as "absent"; setting a field back to
     * null drops its key from the next output.
     */
    private HostedCheckoutSpecificOutput m_HostedCheckoutSpecificOutput = null;
    private PaymentOutput m_PaymentOutput = null;
    private String m_Status = null;
    private StatusOutput m_StatusOutput = null;
    private String m_Id = null;
}
