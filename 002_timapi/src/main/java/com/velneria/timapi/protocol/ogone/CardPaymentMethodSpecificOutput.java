/*
 * Holds card payment output made of scalar fields and four nested containers: Card, FraudResults,
 * ThreeDsecureResults and ExternalTokenLinked. The JSON constructor builds each nested container
 * from its child node through that class's own JsonNode constructor, and toJsonNode hands the
 * nested objects back to jsonAddChild, so conversion recurses through the tree. Every field is
 * optional: absent keys leave nulls and null fields are not written. The copy constructor
 * duplicates nested containers but shares scalar values.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class CardPaymentMethodSpecificOutput extends OgoneContainer
{
	public CardPaymentMethodSpecificOutput()
	{		
	}

	/**
	 * Nested containers are rebuilt with their copy constructors, so a copy can change, for
	 * example, its Card's number without touching the original; Strings and Longs are immutable
	 * and can be shared. A null nested field stays null rather than being passed to a copy
	 * constructor.
	 */
	public CardPaymentMethodSpecificOutput(CardPaymentMethodSpecificOutput output)
	{
		super(output);
		m_PaymentProductId = output.m_PaymentProductId;
		m_AuthorisationCode = output.m_AuthorisationCode;
		m_Card = output.m_Card != null ? new Card(output.m_Card) : null;
		m_FraudResults = output.m_FraudResults != null ? new FraudResults(output.m_FraudResults) : null;
		m_InitialSchemeTransactionId = output.m_InitialSchemeTransactionId;
		m_ThreeDsecureResults = output.m_ThreeDsecureResults != null
				? new ThreeDsecureResults(output.m_ThreeDsecureResults) : null;
		m_Token = output.m_Token;
		m_PaymentOption = output.m_PaymentOption;
		m_ExternalTokenLinked = output.m_ExternalTokenLinked != null
				? new ExternalTokenLinked(output.m_ExternalTokenLinked) : null;
		m_AuthenticatedAmount = output.m_AuthenticatedAmount;
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// converters

	public CardPaymentMethodSpecificOutput(JsonNode jsonNode)
	{
		// Numeric children are cast to Long and unboxed; a value of another numeric type throws
		// ClassCastException before the field is set.
		if(jsonHasChild(jsonNode, JSON__PAYMENT_PRODUCT_ID))
			m_PaymentProductId = ((Long)jsonGetChild(jsonNode, JSON__PAYMENT_PRODUCT_ID).getValue()).longValue();
		if(jsonHasChild(jsonNode, JSON__AUTHORISATION_CODE))		
			m_AuthorisationCode = (String)jsonGetChild(jsonNode, JSON__AUTHORISATION_CODE).getValue();
		// Nested objects receive the child JsonNode itself rather than its getValue(), leaving
		// their fields to their own constructors; for Card that means absent keys stay null.
		if(jsonHasChild(jsonNode, JSON__CARD))
			m_Card = new Card(jsonGetChild(jsonNode, JSON__CARD));
		if(jsonHasChild(jsonNode, JSON__FRAUD_RESULTS))
			m_FraudResults = new FraudResults(jsonGetChild(jsonNode, JSON__FRAUD_RESULTS));
		if(jsonHasChild(jsonNode, JSON__INITIAL_SCHEME_TRANSACTION_ID))
			m_InitialSchemeTransactionId = (String)jsonGetChild(jsonNode, JSON__INITIAL_SCHEME_TRANSACTION_ID).getValue();		
		// The key is "threeDSecureResults" with a capital S, while the class and field spell
		// ThreeDsecure; lookups go by the key string.
		if(jsonHasChild(jsonNode, JSON__THREE_D_SECURE_RESULTS))
			m_ThreeDsecureResults = new ThreeDsecureResults(jsonGetChild(jsonNode, JSON__THREE_D_SECURE_RESULTS));
		if(jsonHasChild(jsonNode, JSON__TOKEN))
			m_Token = (String)jsonGetChild(jsonNode, JSON__TOKEN).getValue();		
		if(jsonHasChild(jsonNode, JSON__PAYMENT_OPTION))
			m_PaymentOption = (String)jsonGetChild(jsonNode, JSON__PAYMENT_OPTION).getValue();		
		if(jsonHasChild(jsonNode, JSON__EXTERNAL_TOKEN_LINKED))
			m_ExternalTokenLinked = new ExternalTokenLinked(jsonGetChild(jsonNode, JSON__EXTERNAL_TOKEN_LINKED));
		if(jsonHasChild(jsonNode, JSON__AUTHENTICATED_AMOUNT))		
			m_AuthenticatedAmount = ((Long)jsonGetChild(jsonNode, JSON__AUTHENTICATED_AMOUNT).getValue()).longValue();
	
	}
	
	@Override
	public JsonNode toJsonNode()
	{
		JsonNode node = new JsonNode("cardPaymentMethodSpecificOutput");
		// Each field is written only when non-null; with only a token and an authorisation code
		// set, the node holds exactly those two children.
		if(m_PaymentProductId != null)
			jsonAddChild(node, JSON__PAYMENT_PRODUCT_ID, m_PaymentProductId);
		if(m_AuthorisationCode != null)
			jsonAddChild(node, JSON__AUTHORISATION_CODE, m_AuthorisationCode);
		// Nested containers are handed to jsonAddChild as objects, not as prebuilt nodes.
		if(m_Card != null)
			jsonAddChild(node, JSON__CARD, m_Card);
		if(m_FraudResults != null)
			jsonAddChild(node, JSON__FRAUD_RESULTS, m_FraudResults);
		if(m_InitialSchemeTransactionId != null)
			jsonAddChild(node, JSON__INITIAL_SCHEME_TRANSACTION_ID, m_InitialSchemeTransactionId);
		if(m_ThreeDsecureResults != null)
			jsonAddChild(node, JSON__THREE_D_SECURE_RESULTS, m_ThreeDsecureResults);
		if(m_Token != null)
			jsonAddChild(node, JSON__TOKEN, m_Token);
		if(m_PaymentOption != null)
			jsonAddChild(node, JSON__PAYMENT_OPTION, m_PaymentOption);
		if(m_ExternalTokenLinked != null)
			jsonAddChild(node, JSON__EXTERNAL_TOKEN_LINKED, m_ExternalTokenLinked);
		if(m_AuthenticatedAmount != null)
			jsonAddChild(node, JSON__AUTHENTICATED_AMOUNT, m_AuthenticatedAmount);
		
		return node;				
	}

	// ////////////////////////////////////////////////////////////////////////
	// accessors
	
	public Long getPaymentProductId()
	{
		return m_PaymentProductId;
	}

	public void setPaymentProductId(Long value)
	{
		this.m_PaymentProductId = value;
	}

	public String getAuthorisationCode() {
		return m_AuthorisationCode;
	}

	public void setAuthorisationCode(String value) {
		this.m_AuthorisationCode = value;
	}

	public Card getCard() {
		return m_Card;
	}

	/**
	 * Stores the caller's Card reference without copying, so later changes the caller makes to
	 * that Card show up here, unlike with the copy constructor.
	 */
	public void setCard(Card value) {
		this.m_Card = value;
	}

	public FraudResults getFraudResults() {
		return m_FraudResults;
	}

	public void setFraudResults(FraudResults value) {
		this.m_FraudResults = value;
	}

	public String getInitialSchemeTransactionId() {
		return m_InitialSchemeTransactionId;
	}

	public void setInitialSchemeTransactionId(String value) {
		this.m_InitialSchemeTransactionId = value;
	}

	public ThreeDsecureResults getThreeDsecureResults() {
		return m_ThreeDsecureResults;
	}

	public void setThreeDsecureResults(ThreeDsecureResults value) {
		this.m_ThreeDsecureResults = value;
	}

	public String getToken() {
		return m_Token;
	}

	public void setToken(String value) {
		this.m_Token = value;
	}

	public String getPaymentOption() {
		return m_PaymentOption;
	}

	public void setPaymentOption(String value) {
		this.m_PaymentOption = value;
	}

	public ExternalTokenLinked getExternalTokenLinked() {
		return m_ExternalTokenLinked;
	}

	/**
	 * As with setCard, the given object is kept by reference.
	 */
	public void setExternalTokenLinked(ExternalTokenLinked value) {
		this.m_ExternalTokenLinked = value;
	}

	public Long getAuthenticatedAmount() {
		return m_AuthenticatedAmount;
	}

	public void setAuthenticatedAmount(Long value) {
		this.m_AuthenticatedAmount = value;
	}
	
	// ////////////////////////////////////////////////////////////////////////
	// Json properties
	
	private Long m_PaymentProductId;
	/**
	 * Each field sits next to its key constant; both conversion directions use the same constant,
	 * so a rename changes the JSON name for reading and writing at once.
	 */
	private static final String JSON__PAYMENT_PRODUCT_ID = "paymentProductId";

	private String m_AuthorisationCode;
	private static final String JSON__AUTHORISATION_CODE = "authorisationCode";

	private Card m_Card;
	private static final String JSON__CARD = "card";

	private FraudResults m_FraudResults;
	private static final String JSON__FRAUD_RESULTS = "fraudResults";

	private String m_InitialSchemeTransactionId;
	private static final String JSON__INITIAL_SCHEME_TRANSACTION_ID = "initialSchemeTransactionId";

	private ThreeDsecureResults m_ThreeDsecureResults;
	private static final String JSON__THREE_D_SECURE_RESULTS = "threeDSecureResults";

	private String m_Token;
	private static final String JSON__TOKEN = "token";

	private String m_PaymentOption;
	private static final String JSON__PAYMENT_OPTION = "paymentOption";

	private ExternalTokenLinked m_ExternalTokenLinked;
	private static final String JSON__EXTERNAL_TOKEN_LINKED = "externalTokenLinked";

	private Long m_AuthenticatedAmount;
	private static final String JSON__AUTHENTICATED_AMOUNT = "authenticatedAmount";


}
