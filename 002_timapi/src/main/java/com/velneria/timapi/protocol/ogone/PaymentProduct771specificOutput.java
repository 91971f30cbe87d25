package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * Holds one optional string, mandateReference. The JSON node name is
 * paymentProduct771SpecificOutput, with a capital S unlike the class name.
 */
public class PaymentProduct771specificOutput extends OgoneContainer
{
    /**
     * Constructor.
     */
    public PaymentProduct771specificOutput() 
    {
    }

    /**
     * Copy constructor.
     * 
     * @param paymentProduct771specificOutput Another PaymentProduct771specificOutput instance to copy.
     */
    public PaymentProduct771specificOutput(PaymentProduct771specificOutput paymentProduct771specificOutput)
    {
        // mandateReference is the only field, and as an immutable string it can be shared with the
        // source.
        super(paymentProduct771specificOutput);
        
        // Copy the values of the parameter attributes.
        m_MandateReference = paymentProduct771specificOutput.m_MandateReference;
    }

    /**
     * Constructor (used for parsing).
     * 
     * @param jsonNode The associated JsonNode object.
     */
    public PaymentProduct771specificOutput(JsonNode jsonNode)
    {
        // Parse the JSON.
        if (jsonHasChild(jsonNode, "mandateReference")) { m_MandateReference = (String)jsonGetChild(jsonNode, "mandateReference").getValue(); }
    }
    
    /**
     * Get the attribute mandateReference.
     * 
     * @return The attribute.
     */
    public String getMandateReference() { return m_MandateReference; }

    /**
     * Set the attribute mandateReference.
     * 
     * @param mandateReference The attribute to be set.
     */
    public void setMandateReference(String mandateReference) { m_MandateReference = mandateReference; }

    /**
     * Null means "absent". The parsing constructor leaves mandateReference null when the key is
     * missing, and toJsonNode then omits it.
     */
    private String m_MandateReference = null;

    /**
     * The method serializes the instance data into a JsonNode tree.
     * 
     * @return The instance converted into a JsonNode tree.
     */
    @Override
    public JsonNode toJsonNode()
    {
        // Create the resulting data structure.
        JsonNode jsonNode = new JsonNode("paymentProduct771SpecificOutput");
        
        // Write the associated attributes to the JsonNode tree.
        if (m_MandateReference != null) { jsonAddChild(jsonNode, "mandateReference", m_MandateReference); }
        
        // Return the resulting data structure.
        return jsonNode;
    }
}
