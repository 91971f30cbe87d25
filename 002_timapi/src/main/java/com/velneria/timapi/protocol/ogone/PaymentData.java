package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * Holds dpan and expiryDate. MobilePaymentMethodSpecificOutput parses and writes this object as a
 * required child.
 */
public class PaymentData extends OgoneContainer
{
    /**
     * Constructor.
     */
    public PaymentData() 
    {
    }

    /**
     * Copy constructor.
     * 
     * @param paymentData Another PaymentData instance to copy.
     */
    public PaymentData(PaymentData paymentData)
    {
        super(paymentData);
        
        // Copy the values of the parameter attributes.
        m_Dpan = paymentData.m_Dpan;
        // Both values are immutable strings, so this copy is independent of the source.
        m_ExpiryDate = paymentData.m_ExpiryDate;
    }

    /**
     * Constructor (used for parsing).
     * 
     * @param jsonNode The associated JsonNode object.
     */
    public PaymentData(JsonNode jsonNode)
    {
        // Parse the JSON.
        m_Dpan = (String)jsonGetChild(jsonNode, "dpan").getValue();
        // Both keys are read without presence checks, and each value must be a String.
        m_ExpiryDate = (String)jsonGetChild(jsonNode, "expiryDate").getValue();
    }
    
    /**
     * Get the attribute dpan.
     * 
     * @return The attribute.
     */
    public String getDpan() { return m_Dpan; }

    /**
     * Set the attribute dpan.
     * 
     * @param dpan The attribute to be set.
     */
    public void setDpan(String dpan) { m_Dpan = dpan; }

    /**
     * Get the attribute expiryDate.
     * 
     * @return The attribute.
     */
    public String getExpiryDate() { return m_ExpiryDate; }

    /**
     * Set the attribute expiryDate.
     * 
     * @param expiryDate The attribute to be set.
     */
    public void setExpiryDate(String expiryDate) { m_ExpiryDate = expiryDate; }

    /**
     * These fields are null only until parsing or a setter assigns them.
     */
    private String m_Dpan = null;
    private String m_ExpiryDate = null;

    /**
     * The method serializes the instance data into a JsonNode tree.
     * 
     * @return The instance converted into a JsonNode tree.
     */
    @Override
    public JsonNode toJsonNode()
    {
        // Create the resulting data structure.
        JsonNode jsonNode = new JsonNode("paymentData");
        
        // Write the associated attributes to the JsonNode tree.
        jsonAddChild(jsonNode, "dpan", m_Dpan);
        // Both attributes are written even when null, which mirrors the unconditional parse.
        jsonAddChild(jsonNode, "expiryDate", m_ExpiryDate);
        
        // Return the resulting data structure.
        return jsonNode;
    }
}
