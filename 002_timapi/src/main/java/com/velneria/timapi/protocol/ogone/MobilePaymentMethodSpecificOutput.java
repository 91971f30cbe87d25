package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * Output for a mobile payment method. paymentData is the only required member: it is always parsed
 * and always written. All other members are optional and are skipped when null.
 */
public class MobilePaymentMethodSpecificOutput extends OgoneContainer
{
    /**
     * Constructor.
     */
    public MobilePaymentMethodSpecificOutput() 
    {
    }

    /**
     * Copy constructor.
     * 
     * @param mobilePaymentMethodSpecificOutput Another MobilePaymentMethodSpecificOutput instance to copy.
     */
    public MobilePaymentMethodSpecificOutput(MobilePaymentMethodSpecificOutput mobilePaymentMethodSpecificOutput)
    {
        super(mobilePaymentMethodSpecificOutput);
        
        // Copy the values of the parameter attributes.
        m_PaymentProductId = mobilePaymentMethodSpecificOutput.m_PaymentProductId;
        // Long and String are immutable, so the copy can share these values with the source.
        m_AuthorisationCode = mobilePaymentMethodSpecificOutput.m_AuthorisationCode;
        
        // Copy the values of the attributes provided by member classes.
        m_FraudResults = (mobilePaymentMethodSpecificOutput.m_FraudResults != null) ? new FraudResults(mobilePaymentMethodSpecificOutput.m_FraudResults) : null;
        // The nested containers, including fraudResults above, are copied through their own copy
        // constructors, so the copy does not share nested objects with the source. A null member
        // stays null.
        m_PaymentData = (mobilePaymentMethodSpecificOutput.m_PaymentData != null) ? new PaymentData(mobilePaymentMethodSpecificOutput.m_PaymentData) : null;
        m_ThreeDsecureResults = (mobilePaymentMethodSpecificOutput.m_ThreeDsecureResults != null) ? new ThreeDsecureResults(mobilePaymentMethodSpecificOutput.m_ThreeDsecureResults) : null;
    }

    /**
     * Constructor (used for parsing).
     * 
     * @param jsonNode The associated JsonNode object.
     */
    public MobilePaymentMethodSpecificOutput(JsonNode jsonNode)
    {
        // Parse the JSON.
        if (jsonHasChild(jsonNode, "paymentProductId")) { m_PaymentProductId = ((Long)jsonGetChild(jsonNode, "paymentProductId").getValue()).longValue(); }
        // Like paymentProductId above, each optional key is read only when present. The
        // paymentProductId value must be a Long: any other type throws ClassCastException, and a
        // null value makes longValue throw NullPointerException.
        if (jsonHasChild(jsonNode, "authorisationCode")) { m_AuthorisationCode = (String)jsonGetChild(jsonNode, "authorisationCode").getValue(); }
        if (jsonHasChild(jsonNode, "fraudResults")) { m_FraudResults = new FraudResults(jsonGetChild(jsonNode, "fraudResults")); }
        // paymentData is read without a presence check, so it is the one child this constructor
        // requires.
        m_PaymentData = new PaymentData(jsonGetChild(jsonNode, "paymentData"));
        // The JSON key is spelled threeDSecureResults, while the field and accessors use
        // threeDsecureResults. The key must match the one written in toJsonNode.
        if (jsonHasChild(jsonNode, "threeDSecureResults")) { m_ThreeDsecureResults = new ThreeDsecureResults(jsonGetChild(jsonNode, "threeDSecureResults")); }
    }
    
    /**
     * Get the attribute paymentProductId.
     * 
     * @return The attribute.
     */
    public Long getPaymentProductId() { return m_PaymentProductId; }

    /**
     * Set the attribute paymentProductId.
     * 
     * @param paymentProductId The attribute to be set.
     */
    public void setPaymentProductId(Long paymentProductId) { m_PaymentProductId = paymentProductId; }

    /**
     * Get the attribute authorisationCode.
     * 
     * @return The attribute.
     */
    public String getAuthorisationCode() { return m_AuthorisationCode; }

    /**
     * Set the attribute authorisationCode.
     * 
     * @param authorisationCode The attribute to be set.
     */
    public void setAuthorisationCode(String authorisationCode) { m_AuthorisationCode = authorisationCode; }

    /**
     * Get the attribute fraudResults.
     * 
     * @return The attribute.
     */
    public FraudResults getFraudResults() { return m_FraudResults; }

    /**
     * Set the attribute fraudResults.
     * 
     * @param fraudResults The attribute to be set.
     */
    public void setFraudResults(FraudResults fraudResults) { m_FraudResults = fraudResults; }

    /**
     * Get the attribute paymentData.
     * 
     * @return The attribute.
     */
    public PaymentData getPaymentData() { return m_PaymentData; }

    /**
     * Set the attribute paymentData.
     * 
     * @param paymentData The attribute to be set.
     */
    public void setPaymentData(PaymentData paymentData) { m_PaymentData = paymentData; }

    /**
     * Get the attribute threeDsecureResults.
     * 
     * @return The attribute.
     */
    public ThreeDsecureResults getThreeDsecureResults() { return m_ThreeDsecureResults; }

    /**
     * Set the attribute threeDsecureResults.
     * 
     * @param threeDsecureResults The attribute to be set.
     */
    public void setThreeDsecureResults(ThreeDsecureResults threeDsecureResults) { m_ThreeDsecureResults = threeDsecureResults; }

    /**
     * Setters store the reference they are given without copying it, so a caller that keeps a
     * nested object it passed in can still change it.
     */
    private Long m_PaymentProductId = null;
    private String m_AuthorisationCode = null;
    private FraudResults m_FraudResults = null;
    private PaymentData m_PaymentData = null;
    private ThreeDsecureResults m_ThreeDsecureResults = null;

    /**
     * The method serializes the instance data into a JsonNode tree.
     * 
     * @return The instance converted into a JsonNode tree.
     */
    @Override
    public JsonNode toJsonNode()
    {
        // Create the resulting data structure.
        JsonNode jsonNode = new JsonNode("mobilePaymentMethodSpecificOutput");
        
        // Write the associated attributes to the JsonNode tree.
        if (m_PaymentProductId != null) { jsonAddChild(jsonNode, "paymentProductId", m_PaymentProductId); }
        if (m_AuthorisationCode != null) { jsonAddChild(jsonNode, "authorisationCode", m_AuthorisationCode); }
        if (m_FraudResults != null) { jsonAddChild(jsonNode, "fraudResults", m_FraudResults); }
        // paymentData is written even when null, which matches its unconditional read in the
        // parsing constructor.
        jsonAddChild(jsonNode, "paymentData", m_PaymentData);
        // Uses the same key spelling as the parsing constructor, so a serialized object parses
        // back into the same field.
        if (m_ThreeDsecureResults != null) { jsonAddChild(jsonNode, "threeDSecureResults", m_ThreeDsecureResults); }
        
        // Return the resulting data structure.
        return jsonNode;
    }
}
