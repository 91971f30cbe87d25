/*
 * Maps a sixml:CardData element to typed fields and back. Most values are XML attributes, while
 * card track entries, the loyalty and certification lists, Language and AdditionalCardData are
 * child elements. The XmlNode constructor fills a field only when its attribute or child exists
 * and leaves the rest null, and toXmlNode emits only non-null fields, so absent values stay absent
 * across a read and write. Numeric attributes are parsed as decimal text, byte arrays pass through
 * ConversionHelper as text, and the expiry date uses the MMyy pattern in both directions.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class CardData extends SixmlContainer
{
    public CardData()
    {

    }

    /**
     * Strings and boxed numbers are immutable, so plain assignment is enough for them. Track
     * entries and both nested lists get new objects, so edits to them do not reach the source. The
     * two byte arrays and the TimeDate are assigned by reference, so both objects share them.
     */
    public CardData(CardData other)
    {
        super(other);

        m_PosEntryMode = other.m_PosEntryMode;
        m_Aid = other.m_Aid;
        m_Acc = other.m_Acc;
        m_Asrpd = other.m_Asrpd;
        m_Cardholder = other.m_Cardholder;
        m_CardNumber = other.m_CardNumber;
        m_CardNumberPrintable = other.m_CardNumberPrintable;
        m_CardNumberPrintableCardholder = other.m_CardNumberPrintableCardholder;
        m_CardNumberEnc = other.m_CardNumberEnc;
        m_CardNumberEncKeyIndex = other.m_CardNumberEncKeyIndex;
        m_CardExpiryDate = other.m_CardExpiryDate;
        m_CardProductType = other.m_CardProductType;
        m_BrandName = other.m_BrandName;
        m_TenderName = other.m_TenderName;
        m_CardRef = other.m_CardRef;
        m_CardCountryCode = other.m_CardCountryCode;
        m_TerminalCountryCode = other.m_TerminalCountryCode;
        m_Uid = other.m_Uid;
        // A null entry in the source list stays null in the copy instead of being skipped, so
        // positions and the list size match the source.
        for (CardTrackData elem : other.m_CardTrackData)
        {
            m_CardTrackData.add(elem != null ? new CardTrackData(elem) : null);
        }
        // The null check keeps an absent list absent; the copy constructor of the nested list is
        // only called on a real instance.
        m_LoyaltyInformationList = other.m_LoyaltyInformationList != null ? new LoyaltyInformationList(other.m_LoyaltyInformationList) : null;
        m_AccountType = other.m_AccountType;
        m_EmvPar = other.m_EmvPar;
        m_TokenPan = other.m_TokenPan;
        m_TokenPanType = other.m_TokenPanType;
        m_Language = other.m_Language;
        m_ProcessingDisposition = other.m_ProcessingDisposition;
        m_CardType = other.m_CardType;
        m_AdditionalCardData = other.m_AdditionalCardData;
        m_CertificatonDataList = other.m_CertificatonDataList != null ? new CertificatonDataList(other.m_CertificatonDataList) : null;
    }

    /**
     * Each field is set only when its attribute or child is present, so a missing one keeps its
     * null default. A numeric attribute that is present but empty becomes 0, and non-numeric text
     * makes the parse throw NumberFormatException, which aborts the whole constructor.
     */
    public CardData(XmlNode node)
    {
        // Parsed as an int, unlike the other numeric attributes, which are longs; for example "7"
        // gives 7, and a value outside the int range throws.
        if (xmlHasAttribute(node, "PosEntryMode"))
            m_PosEntryMode = !xmlGetAttribute(node, "PosEntryMode").isEmpty() ? Integer.parseInt(xmlGetAttribute(node, "PosEntryMode")) : 0;
        if (xmlHasAttribute(node, "Aid"))
            m_Aid = xmlGetAttribute(node, "Aid");
        if (xmlHasAttribute(node, "Acc"))
            m_Acc = xmlGetAttribute(node, "Acc");
        // The attribute text goes through hexStringToByte, and toXmlNode reverses it with
        // byteToHexString.
        if (xmlHasAttribute(node, "Asrpd"))
            m_Asrpd = ConversionHelper.hexStringToByte(xmlGetAttribute(node, "Asrpd"));
        if (xmlHasAttribute(node, "Cardholder"))
            m_Cardholder = xmlGetAttribute(node, "Cardholder");
        if (xmlHasAttribute(node, "CardNumber"))
            m_CardNumber = xmlGetAttribute(node, "CardNumber");
        if (xmlHasAttribute(node, "CardNumberPrintable"))
            m_CardNumberPrintable = xmlGetAttribute(node, "CardNumberPrintable");
        if (xmlHasAttribute(node, "CardNumberPrintableCardholder"))
            m_CardNumberPrintableCardholder = xmlGetAttribute(node, "CardNumberPrintableCardholder");
        if (xmlHasAttribute(node, "CardNumberEnc"))
            m_CardNumberEnc = ConversionHelper.hexStringToByte(xmlGetAttribute(node, "CardNumberEnc"));
        // An empty attribute gives 0 here, so it is written back as "0" rather than as an empty
        // string.
        if (xmlHasAttribute(node, "CardNumberEncKeyIndex"))
            m_CardNumberEncKeyIndex = !xmlGetAttribute(node, "CardNumberEncKeyIndex").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "CardNumberEncKeyIndex")) : 0L;
        // Parsed with the same MMyy pattern that toXmlNode formats with, so the attribute keeps
        // its four-character month-year form, such as "0327", across a round trip.
        if (xmlHasAttribute(node, "CardExpiryDate"))
            m_CardExpiryDate = new TimeDate("MMyy", xmlGetAttribute(node, "CardExpiryDate"));
        if (xmlHasAttribute(node, "CardProductType"))
            m_CardProductType = xmlGetAttribute(node, "CardProductType");
        if (xmlHasAttribute(node, "BrandName"))
            m_BrandName = xmlGetAttribute(node, "BrandName");
        if (xmlHasAttribute(node, "TenderName"))
            m_TenderName = xmlGetAttribute(node, "TenderName");
        if (xmlHasAttribute(node, "CardRef"))
            m_CardRef = xmlGetAttribute(node, "CardRef");
        // CardCountryCode and TerminalCountryCode below follow the same rule: empty text gives 0,
        // and other text must be a decimal number.
        if (xmlHasAttribute(node, "CardCountryCode"))
            m_CardCountryCode = !xmlGetAttribute(node, "CardCountryCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "CardCountryCode")) : 0L;
        if (xmlHasAttribute(node, "TerminalCountryCode"))
            m_TerminalCountryCode = !xmlGetAttribute(node, "TerminalCountryCode").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "TerminalCountryCode")) : 0L;
        if (xmlHasAttribute(node, "Uid"))
            m_Uid = xmlGetAttribute(node, "Uid");
        // Every repeated CardTrackData child becomes one list entry, in the order xmlGetChildren
        // returns them; with no such children the list stays empty.
        for (XmlNode elem : xmlGetChildren(node, "sixml:CardTrackData"))
        {
            m_CardTrackData.add(new CardTrackData(elem));
        }
        // The nested list is built by its own XmlNode constructor from this child element.
        if (xmlHasChild(node, "sixml:LoyaltyInformationList"))
            m_LoyaltyInformationList = new LoyaltyInformationList(xmlGetChild(node, "sixml:LoyaltyInformationList"));
        if (xmlHasAttribute(node, "AccountType"))
            m_AccountType = xmlGetAttribute(node, "AccountType");
        if (xmlHasAttribute(node, "EmvPar"))
            m_EmvPar = xmlGetAttribute(node, "EmvPar");
        if (xmlHasAttribute(node, "TokenPan"))
            m_TokenPan = xmlGetAttribute(node, "TokenPan");
        if (xmlHasAttribute(node, "TokenPanType"))
            m_TokenPanType = xmlGetAttribute(node, "TokenPanType");
        // Language is read from a child element's text, not from an attribute, and toXmlNode
        // writes it back as a child element in the same way.
        if (xmlHasChild(node, "sixml:Language"))
            m_Language = xmlGetChild(node, "sixml:Language").getTextContent();
        if (xmlHasAttribute(node, "ProcessingDisposition"))
            m_ProcessingDisposition = xmlGetAttribute(node, "ProcessingDisposition");
        if (xmlHasAttribute(node, "CardType"))
            m_CardType = !xmlGetAttribute(node, "CardType").isEmpty() ? Long.parseLong(xmlGetAttribute(node, "CardType")) : 0L;
        // Like Language, this value is taken from a child element's text content.
        if (xmlHasChild(node, "sixml:AdditionalCardData"))
            m_AdditionalCardData = xmlGetChild(node, "sixml:AdditionalCardData").getTextContent();
        // The certification list is parsed by its own constructor, which reads each
        // CertificatonData child beneath it.
        if (xmlHasChild(node, "sixml:CertificatonDataList"))
            m_CertificatonDataList = new CertificatonDataList(xmlGetChild(node, "sixml:CertificatonDataList"));
    }

    /**
     * Returns null when the element had no PosEntryMode attribute or nothing was set.
     */
    public Integer getPosEntryMode()
    {
        return m_PosEntryMode;
    }

    /**
     * Setting null removes the attribute from the next toXmlNode output.
     */
    public void setPosEntryMode(Integer PosEntryMode)
    {
        m_PosEntryMode = PosEntryMode;
    }

    /**
     * @attention optional
     * Application Identifier
     */
    public String getAid()
    {
        return m_Aid;
    }

    public void setAid(String value)
    {
        m_Aid = value;
    }

    /**
     * @attention optional
     */
    public String getAcc()
    {
        return m_Acc;
    }

    public void setAcc(String value)
    {
        m_Acc = value;
    }

    /**
     * @attention optional
     */
    public byte[] getAsrpd()
    {
        // Returns the stored array itself, so changing its bytes changes what toXmlNode writes.
        return m_Asrpd;
    }

    /**
     * The array is kept by reference; later changes by the caller show up in this object.
     */
    public void setAsrpd(byte[] value)
    {
        m_Asrpd = value;
    }

    /**
     * @attention optional
     * Cardholder name.
     */
    public String getCardholder()
    {
        return m_Cardholder;
    }

    public void setCardholder(String value)
    {
        m_Cardholder = value;
    }

    /**
     * @attention optional
     * Card number
     */
    public String getCardNumber()
    {
        return m_CardNumber;
    }

    public void setCardNumber(String value)
    {
        m_CardNumber = value;
    }

    /**
     * @attention optional
     * Printable card number
     */
    public String getCardNumberPrintable()
    {
        return m_CardNumberPrintable;
    }

    public void setCardNumberPrintable(String value)
    {
        m_CardNumberPrintable = value;
    }

    /**
     * @attention optional
     * Printable card number for the cardholder
     */
    public String getCardNumberPrintableCardholder()
    {
        return m_CardNumberPrintableCardholder;
    }

    public void setCardNumberPrintableCardholder(String value)
    {
        m_CardNumberPrintableCardholder = value;
    }

    /**
     * @attention optional
     * Encrypted card number
     */
    public byte[] getCardNumberEnc()
    {
        return m_CardNumberEnc;
    }

    public void setCardNumberEnc(byte[] value)
    {
        // Kept by reference, like Asrpd; toXmlNode converts it to hex text when it is not null.
        m_CardNumberEnc = value;
    }

    /**
     * @attention optional
     * Index of the key used to encrypt the card number
     */
    public Long getCardNumberEncKeyIndex()
    {
        return m_CardNumberEncKeyIndex;
    }

    public void setCardNumberEncKeyIndex(Long value)
    {
        m_CardNumberEncKeyIndex = value;
    }

    /**
     * @attention optional
     * Card expiration date (@p MMyy) if available
     */
    public TimeDate getCardExpiryDate()
    {
        // Returns the stored TimeDate object, which copies made by the copy constructor share.
        return m_CardExpiryDate;
    }

    public void setCardExpiryDate(TimeDate value)
    {
        m_CardExpiryDate = value;
    }

    /**
     * @attention optional
     */
    public String getCardProductType()
    {
        return m_CardProductType;
    }

    public void setCardProductType(String value)
    {
        m_CardProductType = value;
    }

    public String getBrandName()
    {
        return m_BrandName;
    }

    public void setBrandName(String value)
    {
        m_BrandName = value;
    }

    public String getTenderName()
    {
        return m_TenderName;
    }

    public void setTenderName(String value)
    {
        m_TenderName = value;
    }

    /**
     * @attention optional
     * Card reference
     */
    public String getCardRef()
    {
        return m_CardRef;
    }

    public void setCardRef(String value)
    {
        m_CardRef = value;
    }

    /**
     * @attention optional
     * Country code of the card
     */
    public Long getCardCountryCode()
    {
        return m_CardCountryCode;
    }

    public void setCardCountryCode(Long value)
    {
        m_CardCountryCode = value;
    }

    /**
     * @attention optional
     * Country code of the terminal
     */
    public Long getTerminalCountryCode()
    {
        return m_TerminalCountryCode;
    }

    public void setTerminalCountryCode(Long value)
    {
        m_TerminalCountryCode = value;
    }

    /**
     * @attention optional
     * UID
     */
    public String getUid()
    {
        return m_Uid;
    }

    public void setUid(String value)
    {
        m_Uid = value;
    }

    /**
     * @attention optional
     * Card track data
     */
    public List<CardTrackData> getCardTrackData()
    {
        // Returns the live list. There is no setter, so callers add or remove track entries
        // through this list, and toXmlNode writes whatever it holds.
        return m_CardTrackData;
    }

    /**
     * @attention optional
     * Card's loyalty information
     */
    public LoyaltyInformationList getLoyaltyInformationList()
    {
        return m_LoyaltyInformationList;
    }

    public void setLoyaltyInformationList(LoyaltyInformationList value)
    {
        // The nested list is stored without a copy, so later changes to it by the caller show up
        // in the output.
        m_LoyaltyInformationList = value;
    }

    /**
     * @attention optional
     */
    public String getAccountType()
    {
        return m_AccountType;
    }

    public void setAccountType(String value)
    {
        m_AccountType = value;
    }

    /**
     * @attention optional
     */
    public String getEmvPar()
    {
        return m_EmvPar;
    }

    public void setEmvPar(String value)
    {
        m_EmvPar = value;
    }

    /**
     * @attention optional
     * Token PAN
     */
    public String getTokenPan()
    {
        return m_TokenPan;
    }

    public void setTokenPan(String value)
    {
        m_TokenPan = value;
    }

    /**
     * @attention optional
     * Type of the token PAN
     */
    public String getTokenPanType()
    {
        return m_TokenPanType;
    }

    public void setTokenPanType(String value)
    {
        m_TokenPanType = value;
    }

    /**
     * @attention optional
     * Indicates the card's language preference
     */
    public String getLanguage()
    {
        return m_Language;
    }

    public void setLanguage(String value)
    {
        m_Language = value;
    }

    public String getProcessingDisposition()
    {
        return m_ProcessingDisposition;
    }

    public void setProcessingDisposition(String value)
    {
        m_ProcessingDisposition = value;
    }

    /**
     * @attention optional
     * Card type
     */
    public Long getCardType()
    {
        return m_CardType;
    }

    public void setCardType(Long value)
    {
        m_CardType = value;
    }

    /**
     * @attention optional
     * Additional card data
     */
    public String getAdditionalCardData()
    {
        return m_AdditionalCardData;
    }

    public void setAdditionalCardData(String value)
    {
        m_AdditionalCardData = value;
    }

    /**
     * @attention optional
     * Certification data from the card
     */
    public CertificatonDataList getCertificatonDataList()
    {
        return m_CertificatonDataList;
    }

    public void setCertificatonDataList(CertificatonDataList value)
    {
        m_CertificatonDataList = value;
    }

    /**
     * Null in any of these fields means the value is absent; toXmlNode then writes no attribute or
     * child for it.
     */
    private Integer m_PosEntryMode = null;
    private String m_Aid = null;
    private String m_Acc = null;
    private byte m_Asrpd[] = null;
    private String m_Cardholder = null;
    private String m_CardNumber = null;
    private String m_CardNumberPrintable = null;
    private String m_CardNumberPrintableCardholder = null;
    private byte m_CardNumberEnc[] = null;
    private Long m_CardNumberEncKeyIndex = null;
    private TimeDate m_CardExpiryDate = null;
    private String m_CardProductType = null;
    private String m_BrandName = null;
    private String m_TenderName = null;
    private String m_CardRef = null;
    private Long m_CardCountryCode = null;
    private Long m_TerminalCountryCode = null;
    private String m_Uid = null;
    /**
     * Final and never null; an empty list means no CardTrackData children are written.
     */
    private final List<CardTrackData> m_CardTrackData = new ArrayList<CardTrackData>();
    private LoyaltyInformationList m_LoyaltyInformationList = null;
    private String m_AccountType = null;
    private String m_EmvPar = null;
    private String m_TokenPan = null;
    private String m_TokenPanType = null;
    private String m_Language = null;
    private String m_ProcessingDisposition = null;
    private Long m_CardType = null;
    private String m_AdditionalCardData = null;
    private CertificatonDataList m_CertificatonDataList = null;

    /**
     * Writes each non-null field as an attribute or child element and skips null ones. Child
     * elements are added in this order: track entries, loyalty list, Language, additional card
     * data, certification list. Attributes are set in between, in the order of the checks below.
     */
    @Override
    public XmlNode toXmlNode()
    {
        XmlNode node = new XmlNode("sixml:CardData");
        if (m_PosEntryMode != null)
            xmlSetAttribute(node, "PosEntryMode", m_PosEntryMode.toString());
        if (m_Aid != null)
            xmlSetAttribute(node, "Aid", m_Aid);
        if (m_Acc != null)
            xmlSetAttribute(node, "Acc", m_Acc);
        // Converted back to hex text with byteToHexString, the counterpart of the parse in the
        // XmlNode constructor.
        if (m_Asrpd != null)
            xmlSetAttribute(node, "Asrpd", ConversionHelper.byteToHexString(m_Asrpd));
        if (m_Cardholder != null)
            xmlSetAttribute(node, "Cardholder", m_Cardholder);
        if (m_CardNumber != null)
            xmlSetAttribute(node, "CardNumber", m_CardNumber);
        if (m_CardNumberPrintable != null)
            xmlSetAttribute(node, "CardNumberPrintable", m_CardNumberPrintable);
        if (m_CardNumberPrintableCardholder != null)
            xmlSetAttribute(node, "CardNumberPrintableCardholder", m_CardNumberPrintableCardholder);
        if (m_CardNumberEnc != null)
            xmlSetAttribute(node, "CardNumberEnc", ConversionHelper.byteToHexString(m_CardNumberEnc));
        if (m_CardNumberEncKeyIndex != null)
            xmlSetAttribute(node, "CardNumberEncKeyIndex", m_CardNumberEncKeyIndex.toString());
        // Formatted with MMyy, the same pattern the XmlNode constructor parses with.
        if (m_CardExpiryDate != null)
            xmlSetAttribute(node, "CardExpiryDate", m_CardExpiryDate.format("MMyy"));
        if (m_CardProductType != null)
            xmlSetAttribute(node, "CardProductType", m_CardProductType);
        if (m_BrandName != null)
            xmlSetAttribute(node, "BrandName", m_BrandName);
        if (m_TenderName != null)
            xmlSetAttribute(node, "TenderName", m_TenderName);
        if (m_CardRef != null)
            xmlSetAttribute(node, "CardRef", m_CardRef);
        if (m_CardCountryCode != null)
            xmlSetAttribute(node, "CardCountryCode", m_CardCountryCode.toString());
        if (m_TerminalCountryCode != null)
            xmlSetAttribute(node, "TerminalCountryCode", m_TerminalCountryCode.toString());
        if (m_Uid != null)
            xmlSetAttribute(node, "Uid", m_Uid);
        // Adds one CardTrackData child per list entry, in list order.
        for (CardTrackData elem : m_CardTrackData)
        {
            xmlAddChild(node, "sixml:CardTrackData", elem);
        }
        if (m_LoyaltyInformationList != null)
            xmlAddChild(node, "sixml:LoyaltyInformationList", m_LoyaltyInformationList);
        if (m_AccountType != null)
            xmlSetAttribute(node, "AccountType", m_AccountType);
        if (m_EmvPar != null)
            xmlSetAttribute(node, "EmvPar", m_EmvPar);
        if (m_TokenPan != null)
            xmlSetAttribute(node, "TokenPan", m_TokenPan);
        if (m_TokenPanType != null)
            xmlSetAttribute(node, "TokenPanType", m_TokenPanType);
        // Added as a child element holding the text, matching how the XmlNode constructor reads
        // it.
        if (m_Language != null)
            xmlAddChild(node, "sixml:Language", m_Language);
        if (m_ProcessingDisposition != null)
            xmlSetAttribute(node, "ProcessingDisposition", m_ProcessingDisposition);
        if (m_CardType != null)
            xmlSetAttribute(node, "CardType", m_CardType.toString());
        if (m_AdditionalCardData != null)
            xmlAddChild(node, "sixml:AdditionalCardData", m_AdditionalCardData);
        // The nested list is passed to xmlAddChild, which receives it as a container rather than
        // as text.
        if (m_CertificatonDataList != null)
            xmlAddChild(node, "sixml:CertificatonDataList", m_CertificatonDataList);
        return node;
    }
}
