package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * Carries the same two fields as HostedCheckoutSpecificOutput but treats both as required: it
 * reads them without presence checks and always writes them. The node name follows this class's
 * spelling.
 */
public class HoustedCheckoutSpecificOutput extends OgoneContainer
{
    /**
     * Constructor.
     */
    public HoustedCheckoutSpecificOutput() 
    {
    }

    /**
     * Copy constructor.
     * 
     * @param houstedCheckoutSpecificOutput Another HoustedCheckoutSpecificOutput instance to copy.
     */
    public HoustedCheckoutSpecificOutput(HoustedCheckoutSpecificOutput houstedCheckoutSpecificOutput)
    {
        // The base part is copied first. The strings are then shared by reference, which is enough
        // because they are immutable.
        super(houstedCheckoutSpecificOutput);
        
        // Copy the values of the parameter attributes.
        m_HostedCheckoutId = houstedCheckoutSpecificOutput.m_HostedCheckoutId;
        m_Variant = houstedCheckoutSpecificOutput.m_Variant;
    }

    /**
     * Constructor (used for parsing).
     * 
     * @param jsonNode The associated JsonNode object.
     */
    public HoustedCheckoutSpecificOutput(JsonNode jsonNode)
    {
        // Parse the JSON.
        m_HostedCheckoutId = (String)jsonGetChild(jsonNode, "hostedCheckoutId").getValue();
        // Neither key is checked with jsonHasChild, so parsing relies on both keys being present.
        // Each value must be a String for the cast.
        m_Variant = (String)jsonGetChild(jsonNode, "variant").getValue();
    }
    
    /**
     * Get the attribute hostedCheckoutId.
     * 
     * @return The attribute.
     */
    public String getHostedCheckoutId() { return m_HostedCheckoutId; }

    /**
     * Set the attribute hostedCheckoutId.
     * 
     * @param hostedCheckoutId The attribute to be set.
     */
    public void setHostedCheckoutId(String hostedCheckoutId) { m_HostedCheckoutId = hostedCheckoutId; }

    /**
     * Get the attribute variant.
     * 
     * @return The attribute.
     */
    public String getVariant() { return m_Variant; }

    /**
     * Set the attribute variant.
     * 
     * @param variant The attribute to be set.
     */
    public void setVariant(String variant) { m_Variant = variant; }

    /**
     * These fields stay null only until the parsing constructor runs or a setter is called,
     * because the parsing constructor always assigns both.
     */
    private String m_HostedCheckoutId = null;
    private String m_Variant = null;

    /**
     * The method serializes the instance data into a JsonNode tree.
     * 
     * @return The instance converted into a JsonNode tree.
     */
    @Override
    public JsonNode toJsonNode()
    {
        // Create the resulting data structure.
        JsonNode jsonNode = new JsonNode("houstedCheckoutSpecificOutput");
        
        // Write the associated attributes to the JsonNode tree.
        jsonAddChild(jsonNode, "hostedCheckoutId", m_HostedCheckoutId);
        // Both attributes are written even when null, unlike HostedCheckoutSpecificOutput, which
        // skips null fields.
        jsonAddChild(jsonNode, "variant", m_Variant);
        
        // Return the resulting data structure.
        return jsonNode;
    }
}
