package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * Holds the hostedCheckoutSpecificOutput object. Both members are optional strings: each is parsed
 * only when its key is present and written only when it is not null.
 */
public class HostedCheckoutSpecificOutput extends OgoneContainer
{
    /**
     * Constructor.
     */
    public HostedCheckoutSpecificOutput() 
    {
    }

    /**
     * Copy constructor.
     * 
     * @param hostedCheckoutSpecificOutput Another HostedCheckoutSpecificOutput instance to copy.
     */
    public HostedCheckoutSpecificOutput(HostedCheckoutSpecificOutput hostedCheckoutSpecificOutput)
    {
        // The OgoneContainer base copies its own part before the two fields below are assigned.
        super(hostedCheckoutSpecificOutput);
        
        // Copy the values of the parameter attributes.
        m_HostedCheckoutId = hostedCheckoutSpecificOutput.m_HostedCheckoutId;
        // Strings are immutable, so sharing the references gives a copy that is independent of the
        // source.
        m_Variant = hostedCheckoutSpecificOutput.m_Variant;
    }

    /**
     * Constructor (used for parsing).
     * 
     * @param jsonNode The associated JsonNode object.
     */
    public HostedCheckoutSpecificOutput(JsonNode jsonNode)
    {
        // Parse the JSON.
        if (jsonHasChild(jsonNode, "hostedCheckoutId")) { m_HostedCheckoutId = (String)jsonGetChild(jsonNode, "hostedCheckoutId").getValue(); }
        // As with hostedCheckoutId above, a missing key leaves the field null. The cast requires a
        // String value, and any other type throws ClassCastException.
        if (jsonHasChild(jsonNode, "variant")) { m_Variant = (String)jsonGetChild(jsonNode, "variant").getValue(); }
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
     * Null means "absent". toJsonNode skips null fields, so an absent key stays absent after a
     * parse and serialize round trip.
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
        JsonNode jsonNode = new JsonNode("hostedCheckoutSpecificOutput");
        
        // Write the associated attributes to the JsonNode tree.
        if (m_HostedCheckoutId != null) { jsonAddChild(jsonNode, "hostedCheckoutId", m_HostedCheckoutId); }
        // Null fields are left out, which mirrors the presence checks in the parsing constructor.
        if (m_Variant != null) { jsonAddChild(jsonNode, "variant", m_Variant); }
        
        // Return the resulting data structure.
        return jsonNode;
    }
}
