/*
 * Holds the card details of a SIXML CardData element and converts them to and from an XmlNode.
 * Almost every field is a nullable wrapper, string or array, and null means absent: toXmlNode
 * writes an attribute or child only for non-null fields, and the XmlNode constructor sets a field
 * only when its attribute or child is present. The track data and loyalty list are nested
 * SixmlContainer types that build their own nodes. The copy constructor makes new instances of
 * those nested types and assigns the other fields directly. Serializer and parser use the same
 * names and encodings, so a value written by one is read back by the other.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.ConversionHelper;
import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.TimeDate;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class CardData extends SixmlContainer {
    /**
     * Nullable, so an entry mode that was never set can be told apart from a stored 0; the XmlNode
     * constructor shows when 0 is stored.
     */
    private Integer m_PosEntryMode = null;

    public Integer getPosEntryMode() {
        return m_PosEntryMode;
    }

    public void setPosEntryMode(Integer _PosEntryMode) {
        this.m_PosEntryMode = _PosEntryMode;
    }

    private String m_Aid = null;

    public String getAid() {
        return m_Aid;
    }

    public void setAid(String _Aid) {
        this.m_Aid = _Aid;
    }

    private String m_Acc = null;

    public String getAcc() {
        return m_Acc;
    }

    public void setAcc(String _Acc) {
        this.m_Acc = _Acc;
    }

    private String m_CardNumber = null;

    public String getCardNumber() {
        return m_CardNumber;
    }

    public void setCardNumber(String _CardNumber) {
        this.m_CardNumber = _CardNumber;
    }

    private String m_CardNumberPrintable = null;

    public String getCardNumberPrintable() {
        return m_CardNumberPrintable;
    }

    public void setCardNumberPrintable(String _CardNumberPrintable) {
        this.m_CardNumberPrintable = _CardNumberPrintable;
    }

    private String m_CardNumberPrintableCardholder = null;

    public String getCardNumberPrintableCardholder() {
        return m_CardNumberPrintableCardholder;
    }

    public void setCardNumberPrintableCardholder(String _CardNumberPrintableCardholder) {
        this.m_CardNumberPrintableCardholder = _CardNumberPrintableCardholder;
    }

    /**
     * Kept as raw bytes in memory; on the wire it is a hex string made by
     * ConversionHelper.byteToHexString and turned back with hexStringToByte when parsing.
     */
    private byte[] m_CardNumberEnc = null;

    public byte[] getCardNumberEnc() {
        return m_CardNumberEnc;
    }

    public void setCardNumberEnc(byte[] _CardNumberEnc) {
        this.m_CardNumberEnc = _CardNumberEnc;
    }

    private Long m_CardNumberEncKeyIndex = null;

    public Long getCardNumberEncKeyIndex() {
        return m_CardNumberEncKeyIndex;
    }

    public void setCardNumberEncKeyIndex(Long _CardNumberEncKeyIndex) {
        this.m_CardNumberEncKeyIndex = _CardNumberEncKeyIndex;
    }

    /**
     * Only month and year survive a round trip, because both writing and parsing use the "MMyy"
     * pattern.
     */
    private TimeDate m_CardExpiryDate = null;

    public TimeDate getCardExpiryDate() {
        return m_CardExpiryDate;
    }

    public void setCardExpiryDate(TimeDate _CardExpiryDate) {
        this.m_CardExpiryDate = _CardExpiryDate;
    }

    private String m_BrandName = null;

    public String getBrandName() {
        return m_BrandName;
    }

    public void setBrandName(String _BrandName) {
        this.m_BrandName = _BrandName;
    }

    private String m_TenderName = null;

    public String getTenderName() {
        return m_TenderName;
    }

    public void setTenderName(String _TenderName) {
        this.m_TenderName = _TenderName;
    }

    private String m_CardRef = null;

    public String getCardRef() {
        return m_CardRef;
    }

    public void setCardRef(String _CardRef) {
        this.m_CardRef = _CardRef;
    }

    private Long m_CardCountryCode = null;

    public Long getCardCountryCode() {
        return m_CardCountryCode;
    }

    public void setCardCountryCode(Long _CardCountryCode) {
        this.m_CardCountryCode = _CardCountryCode;
    }

    private Long m_TerminalCountryCode = null;

    public Long getTerminalCountryCode() {
        return m_TerminalCountryCode;
    }

    public void setTerminalCountryCode(Long _TerminalCountryCode) {
        this.m_TerminalCountryCode = _TerminalCountryCode;
    }

    /**
     * Final and created empty, so it is never null. There is no setter: callers add or remove
     * tracks through the live list that getCardTrackData() returns. Entry order is the order of
     * the CardTrackData children written and read.
     */
    private final List<CardTrackData> m_CardTrackData = new ArrayList<>();

    public List<CardTrackData> getCardTrackData() {
        return m_CardTrackData;
    }

    private LoyaltyInformationList m_LoyaltyInformationList = null;

    public LoyaltyInformationList getLoyaltyInformationList() {
        return m_LoyaltyInformationList;
    }

    public void setLoyaltyInformationList(LoyaltyInformationList _LoyaltyInformationList) {
        this.m_LoyaltyInformationList = _LoyaltyInformationList;
    }

    private String m_ProcessingDisposition = null;

    public String getProcessingDisposition() {
        return m_ProcessingDisposition;
    }

    public void setProcessingDisposition(String _ProcessingDisposition) {
        this.m_ProcessingDisposition = _ProcessingDisposition;
    }

    private Long m_CardType = null;

    public Long getCardType() {
        return m_CardType;
    }

    public void setCardType(Long _CardType) {
        this.m_CardType = _CardType;
    }

    private String m_Cardholder = null;

    public String getCardholder() {
        return m_Cardholder;
    }

    public void setCardholder(String _Cardholder) {
        this.m_Cardholder = _Cardholder;
    }

    private String m_Language = null;

    public String getLanguage() {
        return m_Language;
    }

    public void setLanguage(String _Language) {
        this.m_Language = _Language;
    }

    public CardData() {
    }

    /**
     * Copies the base-class state first, then every field of _other.
     */
    public CardData(CardData _other) {
        super(_other);
        {
            m_PosEntryMode = _other.m_PosEntryMode;
            m_Aid = _other.m_Aid;
            m_Acc = _other.m_Acc;
            m_CardNumber = _other.m_CardNumber;
            m_CardNumberPrintable = _other.m_CardNumberPrintable;
            m_CardNumberPrintableCardholder = _other.m_CardNumberPrintableCardholder;
            m_CardNumberEnc = _other.m_CardNumberEnc;
            m_CardNumberEncKeyIndex = _other.m_CardNumberEncKeyIndex;
            m_CardExpiryDate = _other.m_CardExpiryDate;
            m_BrandName = _other.m_BrandName;
            m_TenderName = _other.m_TenderName;
            m_CardRef = _other.m_CardRef;
            m_CardCountryCode = _other.m_CardCountryCode;
            m_TerminalCountryCode = _other.m_TerminalCountryCode;
        }
        // Each track is rebuilt with its own copy constructor, so editing this object's tracks
        // does not touch _other's list. A null entry is carried over as null rather than skipped,
        // which keeps the list size and positions equal to the source.
        for (CardTrackData _otherThing : _other.m_CardTrackData) {
            m_CardTrackData.add((_otherThing != null) ? new CardTrackData(_otherThing) : null);
        }
        // Rebuilt through its copy constructor in the same way; a null list stays null.
        m_LoyaltyInformationList =
                (_other.m_LoyaltyInformationList != null) ? new LoyaltyInformationList(_other.m_LoyaltyInformationList) : null;
        m_ProcessingDisposition = _other.m_ProcessingDisposition;
        m_CardType = _other.m_CardType;
        m_Cardholder = _other.m_Cardholder;
        m_Language = _other.m_Language;
    }

    @Override
    public XmlNode toXmlNode() {
        // Builds the element named sixml:CardData from the current field values; the result
        // reflects the fields only at the time of the call.
        XmlNode _node = new XmlNode("sixml:CardData");
        {
            // Each scalar becomes an attribute only when it is non-null. Numeric wrappers are
            // written with toString, so a PosEntryMode of 5 becomes "5".
            if (m_PosEntryMode != null) {
                xmlSetAttribute(_node, "PosEntryMode", m_PosEntryMode.toString());
            }
            if (m_Aid != null) {
                xmlSetAttribute(_node, "Aid", m_Aid);
            }
            if (m_Acc != null) {
                xmlSetAttribute(_node, "Acc", m_Acc);
            }
            if (m_CardNumber != null) {
                xmlSetAttribute(_node, "CardNumber", m_CardNumber);
            }
            if (m_CardNumberPrintable != null) {
                xmlSetAttribute(_node, "CardNumberPrintable", m_CardNumberPrintable);
            }
            if (m_CardNumberPrintableCardholder != null) {
                xmlSetAttribute(_node, "CardNumberPrintableCardholder", m_CardNumberPrintableCardholder);
            }
            if (m_CardNumberEnc != null) {
                // The bytes are hex-encoded because an attribute value must be text; the XmlNode
                // constructor reverses this.
                xmlSetAttribute(_node, "CardNumberEnc", ConversionHelper.byteToHexString(m_CardNumberEnc));
            }
            if (m_CardNumberEncKeyIndex != null) {
                xmlSetAttribute(_node, "CardNumberEncKeyIndex", m_CardNumberEncKeyIndex.toString());
            }
            if (m_CardExpiryDate != null) {
                // For example, a TimeDate in March 2027 is written as "0327".
                xmlSetAttribute(_node, "CardExpiryDate", m_CardExpiryDate.format("MMyy"));
            }
            if (m_BrandName != null) {
                xmlSetAttribute(_node, "BrandName", m_BrandName);
            }
            if (m_TenderName != null) {
                xmlSetAttribute(_node, "TenderName", m_TenderName);
            }
            if (m_CardRef != null) {
                xmlSetAttribute(_node, "CardRef", m_CardRef);
            }
            if (m_CardCountryCode != null) {
                xmlSetAttribute(_node, "CardCountryCode", m_CardCountryCode.toString());
            }
            if (m_TerminalCountryCode != null) {
                xmlSetAttribute(_node, "TerminalCountryCode", m_TerminalCountryCode.toString());
            }
        }
        // Adds one sixml:CardTrackData child per list entry, in list order; an empty list adds
        // none.
        for (CardTrackData _thing : m_CardTrackData) {
            xmlAddChild(_node, "sixml:CardTrackData", _thing);
        }
        // The nested list builds its own node; it is added only when set.
        if (m_LoyaltyInformationList != null) {
            xmlAddChild(_node, "sixml:LoyaltyInformationList", m_LoyaltyInformationList);
        }
        // These three attributes are set after the child elements, but as attributes they still
        // belong to the same sixml:CardData node.
        if (m_ProcessingDisposition != null) {
            xmlSetAttribute(_node, "ProcessingDisposition", m_ProcessingDisposition);
        }
        if (m_CardType != null) {
            xmlSetAttribute(_node, "CardType", m_CardType.toString());
        }
        if (m_Cardholder != null) {
            xmlSetAttribute(_node, "Cardholder", m_Cardholder);
        }
        // Language is written as a child element holding the string, not as an attribute; the
        // parser reads it back from that child's text.
        if (m_Language != null) {
            xmlAddChild(_node, "sixml:Language", m_Language);
        }
        return _node;
    }

    /**
     * Parses a sixml:CardData node. Any attribute or child that is missing leaves its field at the
     * null default given in its declaration.
     */
    public CardData(XmlNode _node) {
        {
            // The same rule holds for every numeric attribute. A present but empty value is stored
            // as 0; otherwise the text is parsed, so "" gives 0 and "12" gives 12. Text that is
            // not a decimal number makes parseInt or parseLong throw NumberFormatException, which
            // ends construction.
            if (xmlHasAttribute(_node, "PosEntryMode")) {
                m_PosEntryMode = (!xmlGetAttribute(_node, "PosEntryMode").isEmpty()) ? Integer
                        .parseInt(xmlGetAttribute(_node, "PosEntryMode")) : 0;
            }
            if (xmlHasAttribute(_node, "Aid")) {
                m_Aid = xmlGetAttribute(_node, "Aid");
            }
            if (xmlHasAttribute(_node, "Acc")) {
                m_Acc = xmlGetAttribute(_node, "Acc");
            }
            if (xmlHasAttribute(_node, "CardNumber")) {
                m_CardNumber = xmlGetAttribute(_node, "CardNumber");
            }
            if (xmlHasAttribute(_node, "CardNumberPrintable")) {
                m_CardNumberPrintable = xmlGetAttribute(_node, "CardNumberPrintable");
            }
            if (xmlHasAttribute(_node, "CardNumberPrintableCardholder")) {
                m_CardNumberPrintableCardholder = xmlGetAttribute(_node, "CardNumberPrintableCardholder");
            }
            if (xmlHasAttribute(_node, "CardNumberEnc")) {
                // Hex text is decoded back into bytes, reversing the encoding in toXmlNode.
                m_CardNumberEnc = ConversionHelper.hexStringToByte(xmlGetAttribute(_node, "CardNumberEnc"));
            }
            if (xmlHasAttribute(_node, "CardNumberEncKeyIndex")) {
                m_CardNumberEncKeyIndex = (!xmlGetAttribute(_node, "CardNumberEncKeyIndex").isEmpty()) ? Long
                        .parseLong(xmlGetAttribute(_node, "CardNumberEncKeyIndex")) : 0;
            }
            if (xmlHasAttribute(_node, "CardExpiryDate")) {
                // Parsed with the same "MMyy" pattern used when writing, so "0327" becomes March
                // 2027.
                m_CardExpiryDate = new TimeDate("MMyy", xmlGetAttribute(_node, "CardExpiryDate"));
            }
            if (xmlHasAttribute(_node, "BrandName")) {
                m_BrandName = xmlGetAttribute(_node, "BrandName");
            }
            if (xmlHasAttribute(_node, "TenderName")) {
                m_TenderName = xmlGetAttribute(_node, "TenderName");
            }
            if (xmlHasAttribute(_node, "CardRef")) {
                m_CardRef = xmlGetAttribute(_node, "CardRef");
            }
            if (xmlHasAttribute(_node, "CardCountryCode")) {
                m_CardCountryCode = (!xmlGetAttribute(_node, "CardCountryCode").isEmpty()) ? Long
                        .parseLong(xmlGetAttribute(_node, "CardCountryCode")) : 0;
            }
            if (xmlHasAttribute(_node, "TerminalCountryCode")) {
                m_TerminalCountryCode = (!xmlGetAttribute(_node, "TerminalCountryCode").isEmpty()) ? Long
                        .parseLong(xmlGetAttribute(_node, "TerminalCountryCode")) : 0;
            }
        }
        {
            // Each sixml:CardTrackData child becomes one entry, in document order; with none, the
            // list stays empty.
            List<XmlNode> _nodes = xmlGetChildren(_node, "sixml:CardTrackData");
            for (XmlNode _child : _nodes) {
                m_CardTrackData.add(new CardTrackData(_child));
            }
        }
        // Only one LoyaltyInformationList child is read, and its parsing is left to that type's
        // node constructor.
        if (xmlHasChild(_node, "sixml:LoyaltyInformationList")) {
            m_LoyaltyInformationList = new LoyaltyInformationList(xmlGetChild(_node, "sixml:LoyaltyInformationList"));
        }
        if (xmlHasAttribute(_node, "ProcessingDisposition")) {
            m_ProcessingDisposition = xmlGetAttribute(_node, "ProcessingDisposition");
        }
        if (xmlHasAttribute(_node, "CardType")) {
            // CardType follows the same rule: empty becomes 0 and other text is parsed as a long.
            m_CardType = (!xmlGetAttribute(_node, "CardType").isEmpty()) ? Long.parseLong(xmlGetAttribute(_node, "CardType"))
                    : 0;
        }
        if (xmlHasAttribute(_node, "Cardholder")) {
            m_Cardholder = xmlGetAttribute(_node, "Cardholder");
        }
        if (xmlHasChild(_node, "sixml:Language")) {
            // The language is the child element's text content, matching how toXmlNode writes it.
            m_Language = xmlGetChild(_node, "sixml:Language").getTextContent();
        }
    }
}
