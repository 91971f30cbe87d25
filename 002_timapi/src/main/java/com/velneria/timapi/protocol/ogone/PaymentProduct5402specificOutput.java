package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * Holds one optional string, brand. The JSON node name is paymentProduct5402SpecificOutput, with a
 * capital S unlike the class name.
 */
public class PaymentProduct5402specificOutput extends OgoneContainer
{
    /**
     * Constructor.
     */
    public PaymentProduct5402specificOutput() 
    {
    }

    /**
     * Copy constructor.
     * 
     * @param paymentProduct5402specificOutput Another PaymentProduct5402specificOutput instance to copy.
     */
    public PaymentProduct5402specificOutput(PaymentProduct5402specificOutput paymentProduct5402specificOutput)
    {
        // brand is the only field, and as an immutable string it can be shared with the source.
        super(paymentProduct5402specificOutput);
        
        // Copy the values of the parameter attributes.
        m_Brand = paymentProduct5402specificOutput.m_Brand;
    }

    /**
     * Constructor (used for parsing).
     * 
     * @param jsonNode The associated JsonNode object.
     */
    public PaymentProduct5402specificOutput(JsonNode jsonNode)
    {
        // Parse the JSON.
        if (jsonHasChild(jsonNode, "brand")) { m_Brand = (String)jsonGetChild(jsonNode, "brand").getValue(); }
    }
    
    /**
     * Get the attribute brand.
     * 
     * @return The attribute.
     */
    public String getBrand() { return m_Brand; }

    /**
     * Set the attribute brand.
     * 
     * @param brand The attribute to be set.
     */
    public void setBrand(String brand) { m_Brand = brand; }

    /**
     * Null means "absent". The parsing constructor leaves brand null when the key is missing, and
     * toJsonNode then omits it.
     */
    private String m_Brand = null;

    /**
     * The method serializes the instance data into a JsonNode tree.
     * 
     * @return The instance converted into a JsonNode tree.
     */
    @Override
    public JsonNode toJsonNode()
    {
        // Create the resulting data structure.
        JsonNode jsonNode = new JsonNode("paymentProduct5402SpecificOutput");
        
        // Write the associated attributes to the JsonNode tree.
        if (m_Brand != null) { jsonAddChild(jsonNode, "brand", m_Brand); }
        
        // Return the resulting data structure.
        return jsonNode;
    }
}
