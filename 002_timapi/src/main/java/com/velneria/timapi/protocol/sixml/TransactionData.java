/*
 * Holds the optional transaction-level fields of a SIXML message and converts them to and from an
 * XmlNode. Every field starts as null, meaning "absent". The XmlNode constructor fills only the
 * fields whose attribute or child element is present. toXmlNode writes only the non-null fields,
 * so an absent value stays absent on the way back out. Booleans travel as "1"/"0", integers as
 * decimal text, and dates as TimeDate text in fixed patterns. The allowed application list and the
 * age check are child elements rather than attributes.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

/**
 * Every value is a nullable wrapper, so setting a field back to null removes it from the next
 * toXmlNode result.
 */
public class TransactionData extends SixmlContainer {
  /**
   * Leaves every field null, so toXmlNode on a fresh instance yields a sixml:TransactionData
   * element with no attributes and no children.
   */
  public TransactionData() {
  }

  /**
   * Copies the base state through super(src), then copies each field by reference. AllowedAppList
   * is the only field deep-copied, so the copy can change its list without affecting src. TimeDate
   * objects stay shared between the two instances.
   */
  public TransactionData(TransactionData src) {
    super(src);
    m_AcqId = src.m_AcqId;
    m_DccAllowed = src.m_DccAllowed;
    m_PartialApprovalAllowed = src.m_PartialApprovalAllowed;
    m_InstallmentAllowed = src.m_InstallmentAllowed;
    m_TrxOriginalDate = src.m_TrxOriginalDate;
    m_EcrSeqCounter = src.m_EcrSeqCounter;
    m_TransRef = src.m_TransRef;
    m_TransSeq = src.m_TransSeq;
    m_ForcePosEntryModes = src.m_ForcePosEntryModes;
    m_CardRef = src.m_CardRef;
    m_TrmTransRef = src.m_TrmTransRef;
    m_AcqTransRef = src.m_AcqTransRef;
    m_Cvc2 = src.m_Cvc2;
    m_AppExpirationDate = src.m_AppExpirationDate;
    m_TransactionReason = src.m_TransactionReason;
    // The null check keeps an absent list absent instead of calling the AllowedAppList copy
    // constructor with null.
    m_AllowedAppList = (src.m_AllowedAppList != null) ? new AllowedAppList(src.m_AllowedAppList) : null;
    m_AllowedAccounts = src.m_AllowedAccounts;
    m_TokenPan = src.m_TokenPan;
    m_TokenPanType = src.m_TokenPanType;
    m_AgeToCheck = src.m_AgeToCheck;
    m_AuthCode = src.m_AuthCode;
    m_DeferredAuthInd = src.m_DeferredAuthInd;
    m_PhoneAuthCode = src.m_PhoneAuthCode;
    m_MultiCurrencyFlag = src.m_MultiCurrencyFlag;
    m_TipAllowed = src.m_TipAllowed;
    m_NGVMode = src.m_NGVMode;
    m_NGVClearingDelay = src.m_NGVClearingDelay;
  }

  /**
   * Does not pass node to the superclass; only this class's fields are read. Each value is looked
   * up only if present, so missing ones stay null. A present but empty numeric attribute becomes
   * 0L rather than null. Non-numeric text makes Long.parseLong throw NumberFormatException, which
   * aborts construction.
   */
  public TransactionData(XmlNode node) {
    if(xmlHasAttribute(node, "AcqId")) {
      // Three cases: AcqId="42" gives 42L, AcqId="" gives 0L, and no AcqId attribute leaves the
      // field null. The same pattern applies to every Long::Integer attribute below.
      m_AcqId = !xmlGetAttribute(node, "AcqId").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "AcqId")) : 0L; //Long::Integer
    }
    if(xmlHasAttribute(node, "DccAllowed")) {
      // Only the exact text "1" yields TRUE. "0", "true" or an empty value all yield FALSE, so a
      // non-"1" value is written back as "0".
      m_DccAllowed = xmlGetAttribute(node, "DccAllowed").equals("1"); //Bool
    }
    if(xmlHasAttribute(node, "PartialApprovalAllowed")) {
      m_PartialApprovalAllowed = xmlGetAttribute(node, "PartialApprovalAllowed").equals("1"); //Bool
    }
    if(xmlHasAttribute(node, "InstallmentAllowed")) {
      m_InstallmentAllowed = xmlGetAttribute(node, "InstallmentAllowed").equals("1"); //Bool
    }
    if(xmlHasAttribute(node, "TrxOriginalDate")) {
      // Parsed with the pattern yyyyMMdd'T'HHmmssZ: an eight-digit date, a literal T, a six-digit
      // time and a zone offset. toXmlNode formats with the same pattern, so a parsed value is
      // written back in the same shape.
      m_TrxOriginalDate =  new TimeDate("yyyyMMdd'T'HHmmssZ", xmlGetAttribute(node, "TrxOriginalDate")); //TimeDate
    }
    if(xmlHasAttribute(node, "EcrSeqCounter")) {
      m_EcrSeqCounter = !xmlGetAttribute(node, "EcrSeqCounter").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "EcrSeqCounter")) : 0L; //Long::Integer
    }
    if(xmlHasAttribute(node, "TransRef")) {
      m_TransRef = !xmlGetAttribute(node, "TransRef").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "TransRef")) : 0L; //Long::Integer
    }
    if(xmlHasAttribute(node, "TransSeq")) {
      m_TransSeq = !xmlGetAttribute(node, "TransSeq").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "TransSeq")) : 0L; //Long::Integer
    }
    if(xmlHasAttribute(node, "ForcePosEntryModes")) {
      m_ForcePosEntryModes = !xmlGetAttribute(node, "ForcePosEntryModes").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "ForcePosEntryModes")) : 0L; //Long::Integer
    }
    if(xmlHasAttribute(node, "CardRef")) {
      m_CardRef = xmlGetAttribute(node, "CardRef");
    }
    if(xmlHasAttribute(node, "TrmTransRef")) {
      m_TrmTransRef = xmlGetAttribute(node, "TrmTransRef");
    }
    if(xmlHasAttribute(node, "AcqTransRef")) {
      m_AcqTransRef = xmlGetAttribute(node, "AcqTransRef");
    }
    if(xmlHasAttribute(node, "Cvc2")) {
      // Stored as a number, so leading zeros are lost. For example, Cvc2="012" parses to 12L, and
      // toXmlNode then writes Cvc2="12".
      m_Cvc2 = !xmlGetAttribute(node, "Cvc2").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "Cvc2")) : 0L; //Long::Integer
    }
    if(xmlHasAttribute(node, "AppExpirationDate")) {
      // Uses the pattern MMyy, a two-digit month followed by a two-digit year, matching the format
      // used when serializing.
      m_AppExpirationDate =  new TimeDate("MMyy", xmlGetAttribute(node, "AppExpirationDate")); //TimeDate
    }
    if(xmlHasAttribute(node, "TransactionReason")) {
      m_TransactionReason = xmlGetAttribute(node, "TransactionReason");
    }
    // Read from a child element named sixml:AllowedAppList, not from an attribute. Parsing of its
    // contents is left to the AllowedAppList node constructor.
    if(xmlHasChild(node, "sixml:AllowedAppList")) {
      m_AllowedAppList = new AllowedAppList(xmlGetChild(node, "sixml:AllowedAppList")); //AllowedAppList
    }
    if(xmlHasAttribute(node, "AllowedAccounts")) {
      m_AllowedAccounts = !xmlGetAttribute(node, "AllowedAccounts").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "AllowedAccounts")) : 0L; //Long::Integer
    }
    if(xmlHasAttribute(node, "TokenPan")) {
      m_TokenPan = xmlGetAttribute(node, "TokenPan");
    }
    if(xmlHasAttribute(node, "TokenPanType")) {
      m_TokenPanType = xmlGetAttribute(node, "TokenPanType");
    }
    if(xmlHasChild(node, "sixml:AgeToCheck")) {
      // Taken from the text content of a sixml:AgeToCheck child element. Text "18" gives 18L; an
      // empty element gives 0L; a missing element leaves the field null.
      m_AgeToCheck = !xmlGetChild(node, "sixml:AgeToCheck").getTextContent().isEmpty() ? Long.parseLong(xmlGetChild(node, "sixml:AgeToCheck").getTextContent()) : 0L; //Long::Integer
    }
    if(xmlHasAttribute(node, "AuthCode")) {
      m_AuthCode = xmlGetAttribute(node, "AuthCode");
    }
    if(xmlHasAttribute(node, "DeferredAuthInd")) {
      m_DeferredAuthInd = xmlGetAttribute(node, "DeferredAuthInd").equals("1"); //Bool
    }
    if(xmlHasAttribute(node, "PhoneAuthCode")) {
      m_PhoneAuthCode = xmlGetAttribute(node, "PhoneAuthCode");
    }
    if(xmlHasAttribute(node, "MultiCurrencyFlag")) {
      m_MultiCurrencyFlag = xmlGetAttribute(node, "MultiCurrencyFlag").equals("1"); //Bool
    }
    if(xmlHasAttribute(node, "TipAllowed")) {
      m_TipAllowed = xmlGetAttribute(node, "TipAllowed").equals("1"); //Bool
    }
    if(xmlHasAttribute(node, "NGVMode")) {
      m_NGVMode = xmlGetAttribute(node, "NGVMode");
    }
    if(xmlHasAttribute(node, "NGVClearingDelay")) {
      m_NGVClearingDelay = !xmlGetAttribute(node, "NGVClearingDelay").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "NGVClearingDelay")) : 0L; //Long::Integer
    }
  }

  /**
   * Getters return null when the value was never set or was absent from the parsed XML, so callers
   * must check for null before unboxing.
   */
  public Long getAcqId() {
    return m_AcqId;
  }

  /**
   * Passing null here drops the AcqId attribute from the next toXmlNode output; every other setter
   * behaves the same way for its own field.
   */
  public void setAcqId(Long AcqId) {
    m_AcqId = AcqId;
  }

  public Boolean getDccAllowed() {
    return m_DccAllowed;
  }

  public void setDccAllowed(Boolean DccAllowed) {
    m_DccAllowed = DccAllowed;
  }

  public Boolean getPartialApprovalAllowed() {
    return m_PartialApprovalAllowed;
  }

  public void setPartialApprovalAllowed(Boolean PartialApprovalAllowed) {
    m_PartialApprovalAllowed = PartialApprovalAllowed;
  }

  public Boolean getInstallmentAllowed() {
    return m_InstallmentAllowed;
  }

  public void setInstallmentAllowed(Boolean InstallmentAllowed) {
    m_InstallmentAllowed = InstallmentAllowed;
  }

  public TimeDate getTrxOriginalDate() {
    return m_TrxOriginalDate;
  }

  public void setTrxOriginalDate(TimeDate TrxOriginalDate) {
    m_TrxOriginalDate = TrxOriginalDate;
  }

  public Long getEcrSeqCounter() {
    return m_EcrSeqCounter;
  }

  public void setEcrSeqCounter(Long EcrSeqCounter) {
    m_EcrSeqCounter = EcrSeqCounter;
  }

  public Long getTransRef() {
    return m_TransRef;
  }

  public void setTransRef(Long TransRef) {
    m_TransRef = TransRef;
  }

  public Long getTransSeq() {
    return m_TransSeq;
  }

  public void setTransSeq(Long TransSeq) {
    m_TransSeq = TransSeq;
  }

  public Long getForcePosEntryModes() {
    return m_ForcePosEntryModes;
  }

  public void setForcePosEntryModes(Long ForcePosEntryModes) {
    m_ForcePosEntryModes = ForcePosEntryModes;
  }

  public String getCardRef() {
    return m_CardRef;
  }

  public void setCardRef(String CardRef) {
    m_CardRef = CardRef;
  }

  public String getTrmTransRef() {
    return m_TrmTransRef;
  }

  public void setTrmTransRef(String TrmTransRef) {
    m_TrmTransRef = TrmTransRef;
  }

  public String getAcqTransRef() {
    return m_AcqTransRef;
  }

  public void setAcqTransRef(String AcqTransRef) {
    m_AcqTransRef = AcqTransRef;
  }

  public Long getCvc2() {
    return m_Cvc2;
  }

  public void setCvc2(Long Cvc2) {
    m_Cvc2 = Cvc2;
  }

  public TimeDate getAppExpirationDate() {
    return m_AppExpirationDate;
  }

  public void setAppExpirationDate(TimeDate AppExpirationDate) {
    m_AppExpirationDate = AppExpirationDate;
  }

  public String getTransactionReason() {
    return m_TransactionReason;
  }

  public void setTransactionReason(String TransactionReason) {
    m_TransactionReason = TransactionReason;
  }

  /**
   * Returns the held instance itself, so changes made through it show up in later toXmlNode
   * output.
   */
  public AllowedAppList getAllowedAppList() {
    return m_AllowedAppList;
  }

  /**
   * Stores the given reference without copying, unlike the copy constructor, so the caller and
   * this object share the list.
   */
  public void setAllowedAppList(AllowedAppList AllowedAppList) {
    m_AllowedAppList = AllowedAppList;
  }

  public Long getAllowedAccounts() {
    return m_AllowedAccounts;
  }

  public void setAllowedAccounts(Long AllowedAccounts) {
    m_AllowedAccounts = AllowedAccounts;
  }

  public String getTokenPan() {
    return m_TokenPan;
  }

  public void setTokenPan(String TokenPan) {
    m_TokenPan = TokenPan;
  }

  public String getTokenPanType() {
    return m_TokenPanType;
  }

  public void setTokenPanType(String TokenPanType) {
    m_TokenPanType = TokenPanType;
  }

  public Long getAgeToCheck() {
    return m_AgeToCheck;
  }

  public void setAgeToCheck(Long AgeToCheck) {
    m_AgeToCheck = AgeToCheck;
  }

  public String getAuthCode() {
    return m_AuthCode;
  }

  public void setAuthCode(String AuthCode) {
    m_AuthCode = AuthCode;
  }

  public Boolean getDeferredAuthInd() {
    return m_DeferredAuthInd;
  }

  public void setDeferredAuthInd(Boolean DeferredAuthInd) {
    m_DeferredAuthInd = DeferredAuthInd;
  }

  public String getPhoneAuthCode() {
    return m_PhoneAuthCode;
  }

  public void setPhoneAuthCode(String PhoneAuthCode) {
    m_PhoneAuthCode = PhoneAuthCode;
  }

  public Boolean getMultiCurrencyFlag() {
    return m_MultiCurrencyFlag;
  }

  public void setMultiCurrencyFlag(Boolean MultiCurrencyFlag) {
    m_MultiCurrencyFlag = MultiCurrencyFlag;
  }

  public Boolean getTipAllowed() {
    return m_TipAllowed;
  }

  public void setTipAllowed(Boolean TipAllowed) {
    m_TipAllowed = TipAllowed;
  }

  public String getNGVMode() {
    return m_NGVMode;
  }

  public void setNGVMode(String NGVMode) {
    m_NGVMode = NGVMode;
  }

  public Long getNGVClearingDelay() {
    return m_NGVClearingDelay;
  }

  public void setNGVClearingDelay(Long NGVClearingDelay) {
    m_NGVClearingDelay = NGVClearingDelay;
  }

  /**
   * Builds a new node on each call from the current field values and does not include any
   * base-class state. Child elements are appended in this order: AllowedAppList first, then
   * AgeToCheck.
   */
  @Override
  public XmlNode toXmlNode() {
    XmlNode result = new XmlNode("sixml:TransactionData");
    if(m_AcqId != null) {
      xmlSetAttribute(result, "AcqId", m_AcqId.toString());
    }
    if(m_DccAllowed != null) {
      // TRUE becomes "1" and FALSE becomes "0". This is the inverse of the parser, which treats
      // only "1" as true.
      xmlSetAttribute(result, "DccAllowed", m_DccAllowed ? "1" : "0");
    }
    if(m_PartialApprovalAllowed != null) {
      xmlSetAttribute(result, "PartialApprovalAllowed", m_PartialApprovalAllowed ? "1" : "0");
    }
    if(m_InstallmentAllowed != null) {
      xmlSetAttribute(result, "InstallmentAllowed", m_InstallmentAllowed ? "1" : "0");
    }
    if(m_TrxOriginalDate != null) {
      // Must use the same pattern as the XmlNode constructor; otherwise a serialized date could
      // not be parsed back.
      xmlSetAttribute(result, "TrxOriginalDate", m_TrxOriginalDate.format("yyyyMMdd'T'HHmmssZ"));
    }
    if(m_EcrSeqCounter != null) {
      xmlSetAttribute(result, "EcrSeqCounter", m_EcrSeqCounter.toString());
    }
    if(m_TransRef != null) {
      xmlSetAttribute(result, "TransRef", m_TransRef.toString());
    }
    if(m_TransSeq != null) {
      xmlSetAttribute(result, "TransSeq", m_TransSeq.toString());
    }
    if(m_ForcePosEntryModes != null) {
      xmlSetAttribute(result, "ForcePosEntryModes", m_ForcePosEntryModes.toString());
    }
    if(m_CardRef != null) {
      xmlSetAttribute(result, "CardRef", m_CardRef);
    }
    if(m_TrmTransRef != null) {
      xmlSetAttribute(result, "TrmTransRef", m_TrmTransRef);
    }
    if(m_AcqTransRef != null) {
      xmlSetAttribute(result, "AcqTransRef", m_AcqTransRef);
    }
    if(m_Cvc2 != null) {
      xmlSetAttribute(result, "Cvc2", m_Cvc2.toString());
    }
    if(m_AppExpirationDate != null) {
      xmlSetAttribute(result, "AppExpirationDate", m_AppExpirationDate.format("MMyy"));
    }
    if(m_TransactionReason != null) {
      xmlSetAttribute(result, "TransactionReason", m_TransactionReason);
    }
    if(m_AllowedAppList != null) {
      // Written as a child element rather than an attribute, mirroring how the XmlNode constructor
      // looks it up with xmlHasChild.
      xmlAddChild(result, "sixml:AllowedAppList", m_AllowedAppList);
    }
    if(m_AllowedAccounts != null) {
      xmlSetAttribute(result, "AllowedAccounts", m_AllowedAccounts.toString());
    }
    if(m_TokenPan != null) {
      xmlSetAttribute(result, "TokenPan", m_TokenPan);
    }
    if(m_TokenPanType != null) {
      xmlSetAttribute(result, "TokenPanType", m_TokenPanType);
    }
    if(m_AgeToCheck != null) {
      // Written as a sixml:AgeToCheck child element holding the decimal text, which matches the
      // child-element parsing in the XmlNode constructor; for example, 18L is written as the text
      // "18".
      xmlAddChild(result, "sixml:AgeToCheck", m_AgeToCheck.toString());
    }
    if(m_AuthCode != null) {
      xmlSetAttribute(result, "AuthCode", m_AuthCode);
    }
    if(m_DeferredAuthInd != null) {
      xmlSetAttribute(result, "DeferredAuthInd", m_DeferredAuthInd ? "1" : "0");
    }
    if(m_PhoneAuthCode != null) {
      xmlSetAttribute(result, "PhoneAuthCode", m_PhoneAuthCode);
    }
    if(m_MultiCurrencyFlag != null) {
      xmlSetAttribute(result, "MultiCurrencyFlag", m_MultiCurrencyFlag ? "1" : "0");
    }
    if(m_TipAllowed != null) {
      xmlSetAttribute(result, "TipAllowed", m_TipAllowed ? "1" : "0");
    }
    if(m_NGVMode != null) {
      xmlSetAttribute(result, "NGVMode", m_NGVMode);
    }
    if(m_NGVClearingDelay != null) {
      // A value parsed from an empty attribute is 0L, so it is written back as "0" rather than as
      // an empty string.
      xmlSetAttribute(result, "NGVClearingDelay", m_NGVClearingDelay.toString());
    }
    return result;
  }

  /**
   * Each field's null default marks it as absent. Only non-null fields produce an attribute or
   * child element in toXmlNode.
   */
  private Long m_AcqId = null;
  private Boolean m_DccAllowed = null;
  private Boolean m_PartialApprovalAllowed = null;
  private Boolean m_InstallmentAllowed = null;
  private TimeDate m_TrxOriginalDate = null;
  private Long m_EcrSeqCounter = null;
  private Long m_TransRef = null;
  private Long m_TransSeq = null;
  private Long m_ForcePosEntryModes = null;
  private String m_CardRef = null;
  private String m_TrmTransRef = null;
  private String m_AcqTransRef = null;
  private Long m_Cvc2 = null;
  private TimeDate m_AppExpirationDate = null;
  private String m_TransactionReason = null;
  private AllowedAppList m_AllowedAppList = null;
  private Long m_AllowedAccounts = null;
  private String m_TokenPan = null;
  private String m_TokenPanType = null;
  private Long m_AgeToCheck = null;
  private String m_AuthCode = null;
  private Boolean m_DeferredAuthInd = null;
  private String m_PhoneAuthCode = null;
  private Boolean m_MultiCurrencyFlag = null;
  private Boolean m_TipAllowed = null;
  private String m_NGVMode = null;
  private Long m_NGVClearingDelay = null;
}
