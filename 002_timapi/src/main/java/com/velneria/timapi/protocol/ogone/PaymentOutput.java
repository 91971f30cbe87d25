package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

/**
 * Output for a payment. amountOfMoney is the only required member. Every other member is read only
 * when its key is present and written only when it is not null. The card, mobile, redirect and
 * SEPA outputs are independent members, and nothing here limits how many of them are set.
 */
public class PaymentOutput extends OgoneContainer
{
    /**
     * Constructor.
     */
    public PaymentOutput() 
    {
    }

    /**
     * Copy constructor.
     * 
     * @param paymentOutput Another PaymentOutput instance to copy.
     */
    public PaymentOutput(PaymentOutput paymentOutput)
    {
        super(paymentOutput);
        
        // Copy the values of the parameter attributes.
        m_MerchantParameters = paymentOutput.m_MerchantParameters;
        m_AmountPaid = paymentOutput.m_AmountPaid;
        m_PaymentMethod = paymentOutput.m_PaymentMethod;
        m_Status = paymentOutput.m_Status;
        // Strings and Long are immutable, so these five fields can share references with the
        // source.
        m_Id = paymentOutput.m_Id;
        
        // Copy the values of the attributes provided by member classes.
        m_AmountOfMoney = (paymentOutput.m_AmountOfMoney != null) ? new AmountOfMoney(paymentOutput.m_AmountOfMoney) : null;
        // Like amountOfMoney above, each nested container gets a fresh instance from its own copy
        // constructor, so later changes to one object's nested members do not reach the other.
        // Null members stay null.
        m_References = (paymentOutput.m_References != null) ? new References(paymentOutput.m_References) : null;
        m_Customer = (paymentOutput.m_Customer != null) ? new Customer(paymentOutput.m_Customer) : null;
        m_CardPaymentMethodSpecificOutput = (paymentOutput.m_CardPaymentMethodSpecificOutput != null) ? new CardPaymentMethodSpecificOutput(paymentOutput.m_CardPaymentMethodSpecificOutput) : null;
        m_MobilePaymentMethodSpecificOutput = (paymentOutput.m_MobilePaymentMethodSpecificOutput != null) ? new MobilePaymentMethodSpecificOutput(paymentOutput.m_MobilePaymentMethodSpecificOutput) : null;
        m_RedirectPaymentMethodSpecificOutput = (paymentOutput.m_RedirectPaymentMethodSpecificOutput != null) ? new RedirectPaymentMethodSpecificOutput(paymentOutput.m_RedirectPaymentMethodSpecificOutput) : null;
        m_SepaDirectDebitPaymentMethodSpecificOutput = (paymentOutput.m_SepaDirectDebitPaymentMethodSpecificOutput != null) ? new SepaDirectDebitPaymentMethodSpecificOutput(paymentOutput.m_SepaDirectDebitPaymentMethodSpecificOutput) : null;
        m_StatusOutput = (paymentOutput.m_StatusOutput != null) ? new StatusOutput(paymentOutput.m_StatusOutput) : null;
    }

    /**
     * Constructor (used for parsing).
     * 
     * @param jsonNode The associated JsonNode object.
     */
    public PaymentOutput(JsonNode jsonNode)
    {
        // Parse the JSON.
        m_AmountOfMoney = new AmountOfMoney(jsonGetChild(jsonNode, "amountOfMoney"));
        // amountOfMoney is read above without jsonHasChild, so it is the one child this
        // constructor requires. The remaining keys are optional.
        if (jsonHasChild(jsonNode, "merchantParameters")) { m_MerchantParameters = (String)jsonGetChild(jsonNode, "merchantParameters").getValue(); }
        if (jsonHasChild(jsonNode, "references")) { m_References = new References(jsonGetChild(jsonNode, "references")); }
        // The value must be a Long, or the cast throws ClassCastException. It is unboxed and
        // reboxed unchanged; for example, 2500 stays 2500.
        if (jsonHasChild(jsonNode, "amountPaid")) { m_AmountPaid = ((Long)jsonGetChild(jsonNode, "amountPaid").getValue()).longValue(); }
        if (jsonHasChild(jsonNode, "customer")) { m_Customer = new Customer(jsonGetChild(jsonNode, "customer")); }
        if (jsonHasChild(jsonNode, "cardPaymentMethodSpecificOutput")) { m_CardPaymentMethodSpecificOutput = new CardPaymentMethodSpecificOutput(jsonGetChild(jsonNode, "cardPaymentMethodSpecificOutput")); }
        // Each method-specific output is parsed on its own, so several may be present together.
        if (jsonHasChild(jsonNode, "mobilePaymentMethodSpecificOutput")) { m_MobilePaymentMethodSpecificOutput = new MobilePaymentMethodSpecificOutput(jsonGetChild(jsonNode, "mobilePaymentMethodSpecificOutput")); }
        if (jsonHasChild(jsonNode, "paymentMethod")) { m_PaymentMethod = (String)jsonGetChild(jsonNode, "paymentMethod").getValue(); }
        if (jsonHasChild(jsonNode, "redirectPaymentMethodSpecificOutput")) { m_RedirectPaymentMethodSpecificOutput = new RedirectPaymentMethodSpecificOutput(jsonGetChild(jsonNode, "redirectPaymentMethodSpecificOutput")); }
        if (jsonHasChild(jsonNode, "sepaDirectDebitPaymentMethodSpecificOutput")) { m_SepaDirectDebitPaymentMethodSpecificOutput = new SepaDirectDebitPaymentMethodSpecificOutput(jsonGetChild(jsonNode, "sepaDirectDebitPaymentMethodSpecificOutput")); }
        // status is a plain string and statusOutput is a nested container. Either may be present
        // without the other.
        if (jsonHasChild(jsonNode, "status")) { m_Status = (String)jsonGetChild(jsonNode, "status").getValue(); }
        if (jsonHasChild(jsonNode, "statusOutput")) { m_StatusOutput = new StatusOutput(jsonGetChild(jsonNode, "statusOutput")); }
        // A missing id leaves the field null, and toJsonNode then omits it.
        if (jsonHasChild(jsonNode, "id")) { m_Id = (String)jsonGetChild(jsonNode, "id").getValue(); }
    }
    
    /**
     * Get the attribute amountOfMoney.
     * 
     * @return The attribute.
     */
    public AmountOfMoney getAmountOfMoney() { return m_AmountOfMoney; }

    /**
     * Set the attribute amountOfMoney.
     * 
     * @param amountOfMoney The attribute to be set.
     */
    public void setAmountOfMoney(AmountOfMoney amountOfMoney) { m_AmountOfMoney = amountOfMoney; }

    /**
     * Get the attribute merchantParameters.
     * 
     * @return The attribute.
     */
    public String getMerchantParameters() { return m_MerchantParameters; }

    /**
     * Set the attribute merchantParameters.
     * 
     * @param merchantParameters The attribute to be set.
     */
    public void setMerchantParameters(String merchantParameters) { m_MerchantParameters = merchantParameters; }

    /**
     * Get the attribute references.
     * 
     * @return The attribute.
     */
    public References getReferences() { return m_References; }

    /**
     * Set the attribute references.
     * 
     * @param references The attribute to be set.
     */
    public void setReferences(References references) { m_References = references; }

    /**
     * Get the attribute amountPaid.
     * 
     * @return The attribute.
     */
    public Long getAmountPaid() { return m_AmountPaid; }

    /**
     * Set the attribute amountPaid.
     * 
     * @param amountPaid The attribute to be set.
     */
    public void setAmountPaid(Long amountPaid) { m_AmountPaid = amountPaid; }

    /**
     * Get the attribute customer.
     * 
     * @return The attribute.
     */
    public Customer getCustomer() { return m_Customer; }

    /**
     * Set the attribute customer.
     * 
     * @param customer The attribute to be set.
     */
    public void setCustomer(Customer customer) { m_Customer = customer; }

    /**
     * Get the attribute cardPaymentMethodSpecificOutput.
     * 
     * @return The attribute.
     */
    public CardPaymentMethodSpecificOutput getCardPaymentMethodSpecificOutput() { return m_CardPaymentMethodSpecificOutput; }

    /**
     * Set the attribute cardPaymentMethodSpecificOutput.
     * 
     * @param cardPaymentMethodSpecificOutput The attribute to be set.
     */
    public void setCardPaymentMethodSpecificOutput(CardPaymentMethodSpecificOutput cardPaymentMethodSpecificOutput) { m_CardPaymentMethodSpecificOutput = cardPaymentMethodSpecificOutput; }

    /**
     * Get the attribute mobilePaymentMethodSpecificOutput.
     * 
     * @return The attribute.
     */
    public MobilePaymentMethodSpecificOutput getMobilePaymentMethodSpecificOutput() { return m_MobilePaymentMethodSpecificOutput; }

    /**
     * Set the attribute mobilePaymentMethodSpecificOutput.
     * 
     * @param mobilePaymentMethodSpecificOutput The attribute to be set.
     */
    public void setMobilePaymentMethodSpecificOutput(MobilePaymentMethodSpecificOutput mobilePaymentMethodSpecificOutput) { m_MobilePaymentMethodSpecificOutput = mobilePaymentMethodSpecificOutput; }

    /**
     * Get the attribute paymentMethod.
     * 
     * @return The attribute.
     */
    public String getPaymentMethod() { return m_PaymentMethod; }

    /**
     * Set the attribute paymentMethod.
     * 
     * @param paymentMethod The attribute to be set.
     */
    public void setPaymentMethod(String paymentMethod) { m_PaymentMethod = paymentMethod; }

    /**
     * Get the attribute redirectPaymentMethodSpecificOutput.
     * 
     * @return The attribute.
     */
    public RedirectPaymentMethodSpecificOutput getRedirectPaymentMethodSpecificOutput() { return m_RedirectPaymentMethodSpecificOutput; }

    /**
     * Set the attribute redirectPaymentMethodSpecificOutput.
     * 
     * @param redirectPaymentMethodSpecificOutput The attribute to be set.
     */
    public void setRedirectPaymentMethodSpecificOutput(RedirectPaymentMethodSpecificOutput redirectPaymentMethodSpecificOutput) { m_RedirectPaymentMethodSpecificOutput = redirectPaymentMethodSpecificOutput; }

    /**
     * Get the attribute sepaDirectDebitPaymentMethodSpecificOutput.
     * 
     * @return The attribute.
     */
    public SepaDirectDebitPaymentMethodSpecificOutput getSepaDirectDebitPaymentMethodSpecificOutput() { return m_SepaDirectDebitPaymentMethodSpecificOutput; }

    /**
     * Set the attribute sepaDirectDebitPaymentMethodSpecificOutput.
     * 
     * @param sepaDirectDebitPaymentMethodSpecificOutput The attribute to be set.
     */
    public void setSepaDirectDebitPaymentMethodSpecificOutput(SepaDirectDebitPaymentMethodSpecificOutput sepaDirectDebitPaymentMethodSpecificOutput) { m_SepaDirectDebitPaymentMethodSpecificOutput = sepaDirectDebitPaymentMethodSpecificOutput; }

    /**
     * Get the attribute status.
     * 
     * @return The attribute.
     */
    public String getStatus() { return m_Status; }

    /**
     * Set the attribute status.
     * 
     * @param status The attribute to be set.
     */
    public void setStatus(String status) { m_Status = status; }

    /**
     * Get the attribute statusOutput.
     * 
     * @return The attribute.
     */
    public StatusOutput getStatusOutput() { return m_StatusOutput; }

    /**
     * Set the attribute statusOutput.
     * 
     * @param statusOutput The attribute to be set.
     */
    public void setStatusOutput(StatusOutput statusOutput) { m_StatusOutput = statusOutput; }

    /**
     * Get the attribute id.
     * 
     * @return The attribute.
     */
    public String getId() { return m_Id; }

    /**
     * Set the attribute id.
     * 
     * @param id The attribute to be set.
     */
    public void setId(String id) { m_Id = id; }

    /**
     * Null means "absent" for every member except amountOfMoney, which the parsing constructor
     * always assigns. Setters store the given reference without copying it.
     */
    private AmountOfMoney m_AmountOfMoney = null;
    private String m_MerchantParameters = null;
    private References m_References = null;
    private Long m_AmountPaid = null;
    private Customer m_Customer = null;
    private CardPaymentMethodSpecificOutput m_CardPaymentMethodSpecificOutput = null;
    private MobilePaymentMethodSpecificOutput m_MobilePaymentMethodSpecificOutput = null;
    private String m_PaymentMethod = null;
    private RedirectPaymentMethodSpecificOutput m_RedirectPaymentMethodSpecificOutput = null;
    private SepaDirectDebitPaymentMethodSpecificOutput m_SepaDirectDebitPaymentMethodSpecificOutput = null;
    private String m_Status = null;
    private StatusOutput m_StatusOutput = null;
    private String m_Id = null;

    /**
     * The method serializes the instance data into a JsonNode tree.
     * 
     * @return The instance converted into a JsonNode tree.
     */
    @Override
    public JsonNode toJsonNode()
    {
        // Create the resulting data structure.
        JsonNode jsonNode = new JsonNode("paymentOutput");
        
        // Write the associated attributes to the JsonNode tree.
        jsonAddChild(jsonNode, "amountOfMoney", m_AmountOfMoney);
        // amountOfMoney above is written even when null. Every member from here on is written only
        // when not null, so an absent key stays absent after a round trip.
        if (m_MerchantParameters != null) { jsonAddChild(jsonNode, "merchantParameters", m_MerchantParameters); }
        if (m_References != null) { jsonAddChild(jsonNode, "references", m_References); }
        if (m_AmountPaid != null) { jsonAddChild(jsonNode, "amountPaid", m_AmountPaid); }
        if (m_Customer != null) { jsonAddChild(jsonNode, "customer", m_Customer); }
        // The method-specific outputs are written independently, and every one that is set appears
        // in the result.
        if (m_CardPaymentMethodSpecificOutput != null) { jsonAddChild(jsonNode, "cardPaymentMethodSpecificOutput", m_CardPaymentMethodSpecificOutput); }
        if (m_MobilePaymentMethodSpecificOutput != null) { jsonAddChild(jsonNode, "mobilePaymentMethodSpecificOutput", m_MobilePaymentMethodSpecificOutput); }
        if (m_PaymentMethod != null) { jsonAddChild(jsonNode, "paymentMethod", m_PaymentMethod); }
        if (m_RedirectPaymentMethodSpecificOutput != null) { jsonAddChild(jsonNode, "redirectPaymentMethodSpecificOutput", m_RedirectPaymentMethodSpecificOutput); }
        if (m_SepaDirectDebitPaymentMethodSpecificOutput != null) { jsonAddChild(jsonNode, "sepaDirectDebitPaymentMethodSpecificOutput", m_SepaDirectDebitPaymentMethodSpecificOutput); }
        if (m_Status != null) { jsonAddChild(jsonNode, "status", m_Status); }
        if (m_StatusOutput != null) { jsonAddChild(jsonNode, "statusOutput", m_StatusOutput); }
        if (m_Id != null) { jsonAddChild(jsonNode, "id", m_Id); }
        
        // Return the resulting data structure.
        return jsonNode;
    }
}
