/*
 * Represents one sixml:Counter element with two string attributes (BrandName, PaymentProtocol),
 * four numeric ones (AcqId, Count, CountDcc, CountForeign) and a list of Total children. The
 * XmlNode constructor fills only the attributes that are present and leaves the rest null.
 * toXmlNode emits only the non-null attributes, followed by the Total children in list order, so
 * absent values round-trip as absent. Copying duplicates the scalar fields directly, which is
 * enough because String and Long are immutable, and rebuilds each Total through its copy
 * constructor.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class Counter extends SixmlContainer {

    
    public Counter() {
        
    }

    public Counter (final Counter original) {
        super(original);
        this.m_BrandName = original.m_BrandName;
        this.m_PaymentProtocol = original.m_PaymentProtocol;
        this.m_AcqId = original.m_AcqId;
        this.m_Count = original.m_Count;
        this.m_CountDcc = original.m_CountDcc;
        this.m_CountForeign = original.m_CountForeign;
        // The Total list is rebuilt entry by entry so that later edits to a copied Total do not
        // affect original; null entries are kept as null.
        for (final Total x : original.m_Total) {
            this.m_Total.add(x != null ? new Total(x) : null);
        }
    }

    public Counter(final XmlNode xmlnode) {
        if (this.xmlHasAttribute(xmlnode, "BrandName")) {
            this.m_BrandName = this.xmlGetAttribute(xmlnode, "BrandName");
        }
        if (this.xmlHasAttribute(xmlnode, "PaymentProtocol")) {
            this.m_PaymentProtocol = this.xmlGetAttribute(xmlnode, "PaymentProtocol");
        }
        if (this.xmlHasAttribute(xmlnode, "AcqId")) {
            // Each numeric attribute follows the same rule: present but empty gives 0, and present
            // with digits is parsed, so AcqId="17" yields 17L and AcqId="" yields 0L. Text that is
            // not a valid long, such as "1.5" or a value above 9223372036854775807, makes
            // Long.parseLong throw NumberFormatException.
            this.m_AcqId = !this.xmlGetAttribute(xmlnode, "AcqId").isEmpty() ? Long.parseLong(this.xmlGetAttribute(xmlnode, "AcqId")) : 0L;
        }
        if (this.xmlHasAttribute(xmlnode, "Count")) {
            this.m_Count = !this.xmlGetAttribute(xmlnode, "Count").isEmpty() ? Long.parseLong(this.xmlGetAttribute(xmlnode, "Count")) : 0L;
        }
        if (this.xmlHasAttribute(xmlnode, "CountDcc")) {
            this.m_CountDcc = !this.xmlGetAttribute(xmlnode, "CountDcc").isEmpty() ? Long.parseLong(this.xmlGetAttribute(xmlnode, "CountDcc")) : 0L;
        }
        if (this.xmlHasAttribute(xmlnode, "CountForeign")) {
            this.m_CountForeign = !this.xmlGetAttribute(xmlnode, "CountForeign").isEmpty() ? Long.parseLong(this.xmlGetAttribute(xmlnode, "CountForeign")) : 0L;
        }
        // Every sixml:Total child becomes a Total, in the order xmlGetChildren returns them; with
        // none present the list stays empty.
        for (final XmlNode child : this.xmlGetChildren(xmlnode, "sixml:Total")) {
            this.m_Total.add(new Total(child));
        }
    }

    @Override
    public XmlNode toXmlNode() {
        final XmlNode xmlnode = new XmlNode("sixml:Counter");
        if (this.m_BrandName != null) {
            this.xmlSetAttribute(xmlnode, "BrandName", this.m_BrandName);
        }
        if (this.m_PaymentProtocol != null) {
            this.xmlSetAttribute(xmlnode, "PaymentProtocol", this.m_PaymentProtocol);
        }
        // Numbers are written with Long.toString, so a parsed empty attribute comes back as "0".
        // Leading zeros or a plus sign in the input are not preserved: "007" is written as "7".
        if (this.m_AcqId != null) {
            this.xmlSetAttribute(xmlnode, "AcqId", this.m_AcqId.toString());
        }
        if (this.m_Count != null) {
            this.xmlSetAttribute(xmlnode, "Count", this.m_Count.toString());
        }
        if (this.m_CountDcc != null) {
            this.xmlSetAttribute(xmlnode, "CountDcc", this.m_CountDcc.toString());
        }
        if (this.m_CountForeign != null) {
            this.xmlSetAttribute(xmlnode, "CountForeign", this.m_CountForeign.toString());
        }
        for (final Total child : this.m_Total) {
            this.xmlAddChild(xmlnode, "sixml:Total", child);
        }
        return xmlnode;
    }

    public String getBrandName() {
        return this.m_BrandName;
    }

    public void setBrandName(final String brandName) {
        this.m_BrandName = brandName;
    }

    public String getPaymentProtocol() {
        return this.m_PaymentProtocol;
    }

    public void setPaymentProtocol(final String paymentProtocol) {
        this.m_PaymentProtocol = paymentProtocol;
    }

    public Long getAcqId() {
        return this.m_AcqId;
    }

    public void setAcqId(final Long acqId) {
        this.m_AcqId = acqId;
    }

    public Long getCount() {
        return this.m_Count;
    }

    public void setCount(final Long count) {
        this.m_Count = count;
    }

    public Long getCountDcc() {
        return this.m_CountDcc;
    }

    public void setCountDcc(final Long countDcc) {
        this.m_CountDcc = countDcc;
    }

    public Long getCountForeign() {
        return this.m_CountForeign;
    }

    public void setCountForeign(final Long countForeign) {
        this.m_CountForeign = countForeign;
    }

    /**
     * Returns the internal list itself; there is no setter, so Totals are added or removed through
     * this reference.
     */
    public List<Total> getTotal() {
        return this.m_Total;
    }
    
    private String m_BrandName = null;
    private String m_PaymentProtocol = null;
    private Long m_AcqId = null;
    private Long m_Count = null;
    private Long m_CountDcc = null;
    private Long m_CountForeign = null;
    private final List<Total> m_Total = new ArrayList<Total>();
    
}
