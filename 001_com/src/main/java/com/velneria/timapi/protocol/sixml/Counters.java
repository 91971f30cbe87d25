/*
 * Holds a sixml:Counters element: a CounterType string, two numeric sequence attributes
 * (ActSeqCounter, PeriodSeqCounter) and a list of Counter children. Parsing reads each attribute
 * only if present and turns every sixml:Counter child into a Counter, which in turn parses its own
 * Totals, so one call builds the whole tree. toXmlNode mirrors this, emitting the non-null
 * attributes and then each Counter's subtree in list order. The copy constructor deep-copies the
 * Counters and, through them, their Totals.
 */
package com.velneria.timapi.protocol.sixml;

import com.velneria.timapi.protocol.SixmlContainer;
import com.velneria.timapi.protocol.XmlNode;

import java.util.ArrayList;
import java.util.List;

public class Counters extends SixmlContainer {

    public Counters() {
        
    }

    public Counters(final Counters original) {
        super(original);
    
        this.m_CounterType = original.m_CounterType;
        this.m_ActSeqCounter = original.m_ActSeqCounter;
        this.m_PeriodSeqCounter = original.m_PeriodSeqCounter;
        
        // Copying through Counter's copy constructor also rebuilds each Counter's Total list, so
        // the copy shares no mutable objects with original; null entries remain null.
        for (final Counter x : original.m_Counter) {
            this.m_Counter.add(x != null ? new Counter(x) : null);
        }
       
    }

    public Counters(final XmlNode xmlnode) {
        if (this.xmlHasAttribute(xmlnode, "CounterType")) {
            this.m_CounterType = this.xmlGetAttribute(xmlnode, "CounterType");
        }
        if (this.xmlHasAttribute(xmlnode, "ActSeqCounter")) {
            // An empty ActSeqCounter or PeriodSeqCounter attribute is read as 0, so
            // ActSeqCounter="" gives 0L and is written back as "0". A non-numeric value throws
            // NumberFormatException from Long.parseLong.
            this.m_ActSeqCounter = !this.xmlGetAttribute(xmlnode, "ActSeqCounter").isEmpty() ? Long.parseLong(this.xmlGetAttribute(xmlnode, "ActSeqCounter")) : 0L;
        }
        if (this.xmlHasAttribute(xmlnode, "PeriodSeqCounter")) {
            this.m_PeriodSeqCounter = !this.xmlGetAttribute(xmlnode, "PeriodSeqCounter").isEmpty() ? Long.parseLong(this.xmlGetAttribute(xmlnode, "PeriodSeqCounter")) : 0L;
        }
        for (final XmlNode child : this.xmlGetChildren(xmlnode, "sixml:Counter")) {
            this.m_Counter.add(new Counter(child));
        }
    }

    @Override
    public XmlNode toXmlNode() {
        final XmlNode xmlnode = new XmlNode("sixml:Counters");
        if (this.m_CounterType != null) {
            this.xmlSetAttribute(xmlnode, "CounterType", this.m_CounterType);
        }
        if (this.m_ActSeqCounter != null) {
            this.xmlSetAttribute(xmlnode, "ActSeqCounter", this.m_ActSeqCounter.toString());
        }
        if (this.m_PeriodSeqCounter != null) {
            this.xmlSetAttribute(xmlnode, "PeriodSeqCounter", this.m_PeriodSeqCounter.toString());
        }
        for (final Counter child : this.m_Counter) {
            this.xmlAddChild(xmlnode, "sixml:Counter", child);
        }
        return xmlnode;
    }

    public String getCounterType() {
        return this.m_CounterType;
    }

    public void setCounterType(final String counterType) {
        this.m_CounterType = counterType;
    }

    public Long getActSeqCounter() {
        return this.m_ActSeqCounter;
    }

    public void setActSeqCounter(final Long actSeqCounter) {
        this.m_ActSeqCounter = actSeqCounter;
    }

    public Long getPeriodSeqCounter() {
        return this.m_PeriodSeqCounter;
    }

    public void setPeriodSeqCounter(final Long periodSeqCounter) {
        this.m_PeriodSeqCounter = periodSeqCounter;
    }

    /**
     * Returns the live internal list; edits made through it are reflected in later toXmlNode
     * output.
     */
    public List<Counter> getCounter() {
        return this.m_Counter;
    }
    
    private String m_CounterType = null;
    private Long m_ActSeqCounter = null;
    private Long m_PeriodSeqCounter = null;
    private final List<Counter> m_Counter = new ArrayList<Counter>();
    
}
