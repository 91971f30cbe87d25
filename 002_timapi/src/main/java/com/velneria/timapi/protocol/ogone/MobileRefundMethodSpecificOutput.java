package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * Refund output whose three members are all handled as required: they are read without presence
 * checks and written without null checks.
 */
public class MobileRefundMethodSpecificOutput extends OgoneContainer
{
    /**
     * Constructor.
     */
    public MobileRefundMethodSpecificOutput() 
    {
    }

    /**
     * Copy constructor.
     * 
     * @param mobileRefundMethodSpecificOutput Another MobileRefundMethodSpecificOutput instance to copy.
     */
    public MobileRefundMethodSpecificOutput(MobileRefundMethodSpecificOutput mobileRefundMethodSpecificOutput)
    {
        super(mobileRefundMethodSpecificOutput);
        
        // Copy the values of the parameter attributes.
        m_TotalAmountPaid = mobileRefundMethodSpecificOutput.m_TotalAmountPaid;
        // Long and String are immutable, so copying the references is enough for an independent
        // copy.
        m_TotalAmountRefunded = mobileRefundMethodSpecificOutput.m_TotalAmountRefunded;
        m_Network = mobileRefundMethodSpecificOutput.m_Network;
    }

    /**
     * Constructor (used for parsing).
     * 
     * @param jsonNode The associated JsonNode object.
     */
    public MobileRefundMethodSpecificOutput(JsonNode jsonNode)
    {
        // Parse the JSON.
        m_TotalAmountPaid = ((Long)jsonGetChild(jsonNode, "totalAmountPaid").getValue()).longValue();
        // Each amount must be a Long value, or the cast throws ClassCastException. A null value
        // makes longValue throw NullPointerException. Unboxing and reboxing leave the number
        // unchanged; for example, 1500 stays 1500.
        m_TotalAmountRefunded = ((Long)jsonGetChild(jsonNode, "totalAmountRefunded").getValue()).longValue();
        // network is read the same way, without a presence check, and must be a String.
        m_Network = (String)jsonGetChild(jsonNode, "network").getValue();
    }
    
    /**
     * Get the attribute totalAmountPaid.
     * 
     * @return The attribute.
     */
    public Long getTotalAmountPaid() { return m_TotalAmountPaid; }

    /**
     * Set the attribute totalAmountPaid.
     * 
     * @param totalAmountPaid The attribute to be set.
     */
    public void setTotalAmountPaid(Long totalAmountPaid) { m_TotalAmountPaid = totalAmountPaid; }

    /**
     * Get the attribute totalAmountRefunded.
     * 
     * @return The attribute.
     */
    public Long getTotalAmountRefunded() { return m_TotalAmountRefunded; }

    /**
     * Set the attribute totalAmountRefunded.
     * 
     * @param totalAmountRefunded The attribute to be set.
     */
    public void setTotalAmountRefunded(Long totalAmountRefunded) { m_TotalAmountRefunded = totalAmountRefunded; }

    /**
     * Get the attribute network.
     * 
     * @return The attribute.
     */
    public String getNetwork() { return m_Network; }

    /**
     * Set the attribute network.
     * 
     * @param network The attribute to be set.
     */
    public void setNetwork(String network) { m_Network = network; }

    /**
     * These fields are null only before parsing or after a setter stores null, because the parsing
     * constructor assigns all three.
     */
    private Long m_TotalAmountPaid = null;
    private Long m_TotalAmountRefunded = null;
    private String m_Network = null;

    /**
     * The method serializes the instance data into a JsonNode tree.
     * 
     * @return The instance converted into a JsonNode tree.
     */
    @Override
    public JsonNode toJsonNode()
    {
        // Create the resulting data structure.
        JsonNode jsonNode = new JsonNode("mobileRefundMethodSpecificOutput");
        
        // Write the associated attributes to the JsonNode tree.
        jsonAddChild(jsonNode, "totalAmountPaid", m_TotalAmountPaid);
        // There are no null checks here, so null fields are passed to jsonAddChild as they are.
        jsonAddChild(jsonNode, "totalAmountRefunded", m_TotalAmountRefunded);
        jsonAddChild(jsonNode, "network", m_Network);
        
        // Return the resulting data structure.
        return jsonNode;
    }
}
