/*
 * Holds the result data of a transaction and converts it to and from a
 * sixml:TransactionInformation element. Every field is nullable and optional: the XML constructor
 * fills a field only when its attribute or child is present, and toXmlNode emits it only when
 * non-null, so absent values stay absent across a round trip. Numbers are parsed with
 * Integer.parseInt or Long.parseLong, the timestamp with a fixed pattern, and the flag from "1" or
 * "0". Once built, an instance offers getters but no setters.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Result data of a transaction. Scalars are attributes, the signature is a child element.
 * PosEntryMode and AgeCheckResult are Integer because their mappings take Integer; the other numbers are Long.
 */
public class TransactionInformation extends SixmlContainer
{
	public TransactionInformation()
	{
	}

	public TransactionInformation(TransactionInformation other)
	{
		super(other);
		m_PosEntryMode = other.m_PosEntryMode;
		m_Cvm = other.m_Cvm;
		m_MerchantAction = other.m_MerchantAction;
		m_AuthCode = other.m_AuthCode;
		// The TimeDate is assigned by reference, so the copy and the source share one instance.
		m_TimeStamp = other.m_TimeStamp;
		m_TransRef = other.m_TransRef;
		m_TransSeq = other.m_TransSeq;
		m_AcqId = other.m_AcqId;
		m_TrmTransRef = other.m_TrmTransRef;
		m_AcqTransRef = other.m_AcqTransRef;
		m_ClientIdentifier = other.m_ClientIdentifier;
		m_AccountNumber = other.m_AccountNumber;
		m_PersonOid = other.m_PersonOid;
		m_CardId = other.m_CardId;
		m_NGVUsedFlag = other.m_NGVUsedFlag;
		m_OmnichannelPaymentId = other.m_OmnichannelPaymentId;
		m_SchemeTrxId = other.m_SchemeTrxId;
		m_AgeCheckResult = other.m_AgeCheckResult;
		m_OwnRisk2Outcome = other.m_OwnRisk2Outcome;
		// The signature is rebuilt through its copy constructor. That rebuilt object still refers
		// to the source's image byte array, because SignatureInformation's copy constructor
		// assigns the array reference.
		m_SignatureInformation = other.m_SignatureInformation != null ? new SignatureInformation(other.m_SignatureInformation) : null;
	}

	public TransactionInformation(XmlNode node)
	{
		if (xmlHasAttribute(node, "PosEntryMode"))
			m_PosEntryMode = !xmlGetAttribute(node, "PosEntryMode").isEmpty() ? Integer.parseInt(xmlGetAttribute(node, "PosEntryMode")) : 0;
		if (xmlHasAttribute(node, "Cvm"))
			m_Cvm = xmlGetAttribute(node, "Cvm");
		if (xmlHasAttribute(node, "MerchantAction"))
			m_MerchantAction = xmlGetAttribute(node, "MerchantAction");
		if (xmlHasAttribute(node, "AuthCode"))
			m_AuthCode = xmlGetAttribute(node, "AuthCode");
		if (xmlHasAttribute(node, "TimeStamp"))
			m_TimeStamp = new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TimeStamp"));
		if (xmlHasAttribute(node, "TransRef"))
			m_TransRef = !xmlGetAttribute(node, "TransRef").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "TransRef")) : 0L;
		if (xmlHasAttribute(node, "TransSeq"))
			m_TransSeq = !xmlGetAttribute(node, "TransSeq").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "TransSeq")) : 0L;
		if (xmlHasAttribute(node, "AcqId"))
			m_AcqId = !xmlGetAttribute(node, "AcqId").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "AcqId")) : 0L;
		if (xmlHasAttribute(node, "TrmTransRef"))
			m_TrmTransRef = xmlGetAttribute(node, "TrmTransRef");
		if (xmlHasAttribute(node, "AcqTransRef"))
			m_AcqTransRef = xmlGetAttribute(node, "AcqTransRef");
		if (xmlHasAttribute(node, "ClientIdentifier"))
			m_ClientIdentifier = xmlGetAttribute(node, "ClientIdentifier");
		if (xmlHasAttribute(node, "AccountNumber"))
			m_AccountNumber = xmlGetAttribute(node, "AccountNumber");
		if (xmlHasAttribute(node, "PersonOid"))
			m_PersonOid = !xmlGetAttribute(node, "PersonOid").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "PersonOid")) : 0L;
		if (xmlHasAttribute(node, "CardId"))
			m_CardId = xmlGetAttribute(node, "CardId");
		// Only the exact text "1" reads as true. "0", "true" and an empty value all read as false.
		if (xmlHasAttribute(node, "NGVUsedFlag"))
			m_NGVUsedFlag = xmlGetAttribute(node, "NGVUsedFlag").equals("1");
		if (xmlHasAttribute(node, "OmnichannelPaymentId"))
			m_OmnichannelPaymentId = xmlGetAttribute(node, "OmnichannelPaymentId");
		if (xmlHasAttribute(node, "SchemeTrxId"))
			m_SchemeTrxId = xmlGetAttribute(node, "SchemeTrxId");
		if (xmlHasAttribute(node, "AgeCheckResult"))
			m_AgeCheckResult = !xmlGetAttribute(node, "AgeCheckResult").isEmpty() ? Integer.parseInt(xmlGetAttribute(node, "AgeCheckResult")) : 0;
		if (xmlHasAttribute(node, "OwnRisk2Outcome"))
			m_OwnRisk2Outcome = xmlGetAttribute(node, "OwnRisk2Outcome");
		if (xmlHasChild(node, "sixml:SignatureInformation"))
			m_SignatureInformation = new SignatureInformation(xmlGetChild(node, "sixml:SignatureInformation"));
	}

	public Integer getPosEntryMode()
	{
		return m_PosEntryMode;
	}

	public String getCvm()
	{
		return m_Cvm;
	}

	public String getMerchantAction()
	{
		return m_MerchantAction;
	}

	public String getAuthCode()
	{
		return m_AuthCode;
	}

	public TimeDate getTimeStamp()
	{
		return m_TimeStamp;
	}

	public Long getTransRef()
	{
		return m_TransRef;
	}

	public Long getTransSeq()
	{
		return m_TransSeq;
	}

	public Long getAcqId()
	{
		return m_AcqId;
	}

	public String getTrmTransRef()
	{
		return m_TrmTransRef;
	}

	public String getAcqTransRef()
	{
		return m_AcqTransRef;
	}

	public String getClientIdentifier()
	{
		return m_ClientIdentifier;
	}

	public String getAccountNumber()
	{
		return m_AccountNumber;
	}

	public Long getPersonOid()
	{
		return m_PersonOid;
	}

	public String getCardId()
	{
		return m_CardId;
	}

	public Boolean getNGVUsedFlag()
	{
		return m_NGVUsedFlag;
	}

	public String getOmnichannelPaymentId()
	{
		return m_OmnichannelPaymentId;
	}

	public String getSchemeTrxId()
	{
		return m_SchemeTrxId;
	}

	public Integer getAgeCheckResult()
	{
		return m_AgeCheckResult;
	}

	public String getOwnRisk2Outcome()
	{
		return m_OwnRisk2Outcome;
	}

	public SignatureInformation getSignatureInformation()
	{
		return m_SignatureInformation;
	}

	/**
	 * All fields start null, so a default-constructed instance serializes to an empty
	 * sixml:TransactionInformation element with no attributes or children.
	 */
	private Integer m_PosEntryMode = null;
	private String m_Cvm = null;
	private String m_MerchantAction = null;
	private String m_AuthCode = null;
	private TimeDate m_TimeStamp = null;
	private Long m_TransRef = null;
	private Long m_TransSeq = null;
	private Long m_AcqId = null;
	private String m_TrmTransRef = null;
	private String m_AcqTransRef = null;
	private String m_ClientIdentifier = null;
	private String m_AccountNumber = null;
	private Long m_PersonOid = null;
	private String m_CardId = null;
	private Boolean m_NGVUsedFlag = null;
	private String m_OmnichannelPaymentId = null;
	private String m_SchemeTrxId = null;
	private Integer m_AgeCheckResult = null;
	private String m_OwnRisk2Outcome = null;
	private SignatureInformation m_SignatureInformation = null;

	@Override
	public XmlNode toXmlNode()
	{
		XmlNode node = new XmlNode("sixml:TransactionInformation");
		if (m_PosEntryMode != null)
			xmlSetAttribute(node, "PosEntryMode", m_PosEntryMode.toString());
		if (m_Cvm != null)
			xmlSetAttribute(node, "Cvm", m_Cvm);
		if (m_MerchantAction != null)
			xmlSetAttribute(node, "MerchantAction", m_MerchantAction);
		if (m_AuthCode != null)
			xmlSetAttribute(node, "AuthCode", m_AuthCode);
		if (m_TimeStamp != null)
			xmlSetAttribute(node, "TimeStamp", m_TimeStamp.format("yyyyMMdd'T'HHmmssZ"));
		if (m_TransRef != null)
			xmlSetAttribute(node, "TransRef", m_TransRef.toString());
		if (m_TransSeq != null)
			xmlSetAttribute(node, "TransSeq", m_TransSeq.toString());
		if (m_AcqId != null)
			xmlSetAttribute(node, "AcqId", m_AcqId.toString());
		if (m_TrmTransRef != null)
			xmlSetAttribute(node, "TrmTransRef", m_TrmTransRef);
		if (m_AcqTransRef != null)
			xmlSetAttribute(node, "AcqTransRef", m_AcqTransRef);
		if (m_ClientIdentifier != null)
			xmlSetAttribute(node, "ClientIdentifier", m_ClientIdentifier);
		if (m_AccountNumber != null)
			xmlSetAttribute(node, "AccountNumber", m_AccountNumber);
		if (m_PersonOid != null)
			xmlSetAttribute(node, "PersonOid", m_PersonOid.toString());
		if (m_CardId != null)
			xmlSetAttribute(node, "CardId", m_CardId);
		// True becomes "1", which the constructor reads as true, and false becomes "0", which it
		// reads as false, so the flag survives a round trip.
		if (m_NGVUsedFlag != null)
			xmlSetAttribute(node, "NGVUsedFlag", m_NGVUsedFlag ? "1" : "0");
		if (m_OmnichannelPaymentId != null)
			xmlSetAttribute(node, "OmnichannelPaymentId", m_OmnichannelPaymentId);
		if (m_SchemeTrxId != null)
			xmlSetAttribute(node, "SchemeTrxId", m_SchemeTrxId);
		if (m_AgeCheckResult != null)
			xmlSetAttribute(node, "AgeCheckResult", m_AgeCheckResult.toString());
		if (m_OwnRisk2Outcome != null)
			xmlSetAttribute(node, "OwnRisk2Outcome", m_OwnRisk2Outcome);
		if (m_SignatureInformation != null)
			xmlAddChild(node, "sixml:SignatureInformation", m_SignatureInformation);
		return node;
	}
}
