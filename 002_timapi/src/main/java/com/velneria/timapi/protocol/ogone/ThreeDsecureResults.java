/*
 * Holds twelve optional string fields and maps them to and from a JsonNode whose root is named
 * "threeDSecureResults". The JsonNode constructor reads each key only if present, the copy
 * constructor copies every field, and toJsonNode writes only non-null fields. A field left null on
 * input therefore stays absent on output. Every field is a String, so no numeric or boolean
 * conversion happens in either direction.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

public class ThreeDsecureResults extends OgoneContainer {

    /* constructors */

    public ThreeDsecureResults() {
    }

    /**
     * Every field is an immutable String, so copying references gives an independent copy that
     * later setter calls on either object cannot affect.
     */
    public ThreeDsecureResults(final ThreeDsecureResults copy) {
        super(copy);
        m_Version = copy.m_Version;
        m_Flow = copy.m_Flow;
        m_Cavv = copy.m_Cavv;
        m_Eci = copy.m_Eci;
        m_SchemeEci = copy.m_SchemeEci;
        m_AuthenticationStatus = copy.m_AuthenticationStatus;
        m_AcsTransactionId = copy.m_AcsTransactionId;
        m_DsTransactionId = copy.m_DsTransactionId;
        m_Xid = copy.m_Xid;
        m_ChallengeIndicator = copy.m_ChallengeIndicator;
        m_Liability = copy.m_Liability;
        m_AppliedExemption = copy.m_AppliedExemption;
    }

    public ThreeDsecureResults(final JsonNode jsonNode) {
        // Each key is checked with jsonHasChild before reading, so a missing key leaves its field
        // null. The node's own name is not checked, so any node holding these keys is accepted.
        // Every value is cast to String: a numeric or boolean value under one of these keys throws
        // ClassCastException, while a null value passes the cast and leaves the field null.
        if (super.jsonHasChild(jsonNode, "version")) {
            m_Version = (String)super.jsonGetChild(jsonNode, "version").getValue();
        }
        if (super.jsonHasChild(jsonNode, "flow")) {
            m_Flow = (String)super.jsonGetChild(jsonNode, "flow").getValue();
        }
        if (super.jsonHasChild(jsonNode, "cavv")) {
            m_Cavv = (String)super.jsonGetChild(jsonNode, "cavv").getValue();
        }
        if (super.jsonHasChild(jsonNode, "eci")) {
            m_Eci = (String)super.jsonGetChild(jsonNode, "eci").getValue();
        }
        if (super.jsonHasChild(jsonNode, "schemeEci")) {
            m_SchemeEci = (String)super.jsonGetChild(jsonNode, "schemeEci").getValue();
        }
        if (super.jsonHasChild(jsonNode, "authenticationStatus")) {
            m_AuthenticationStatus = (String)super.jsonGetChild(jsonNode, "authenticationStatus").getValue();
        }
        if (super.jsonHasChild(jsonNode, "acsTransactionId")) {
            m_AcsTransactionId = (String)super.jsonGetChild(jsonNode, "acsTransactionId").getValue();
        }
        if (super.jsonHasChild(jsonNode, "dsTransactionId")) {
            m_DsTransactionId = (String)super.jsonGetChild(jsonNode, "dsTransactionId").getValue();
        }
        if (super.jsonHasChild(jsonNode, "xid")) {
            m_Xid = (String)super.jsonGetChild(jsonNode, "xid").getValue();
        }
        if (super.jsonHasChild(jsonNode, "challengeIndicator")) {
            m_ChallengeIndicator = (String)super.jsonGetChild(jsonNode, "challengeIndicator").getValue();
        }
        if (super.jsonHasChild(jsonNode, "liability")) {
            m_Liability = (String)super.jsonGetChild(jsonNode, "liability").getValue();
        }
        if (super.jsonHasChild(jsonNode, "appliedExemption")) {
            m_AppliedExemption = (String)super.jsonGetChild(jsonNode, "appliedExemption").getValue();
        }
    }

    /* getter/setter */

    public String getVersion() {
        return m_Version;
    }

    public void setVersion(final String version) {
        // The setters do no validation or trimming, so any string can be stored. An empty string
        // is still written by toJsonNode because only null is skipped.
        m_Version = version;
    }

    public String getFlow() {
        return m_Flow;
    }

    public void setFlow(final String flow) {
        m_Flow = flow;
    }

    public String getCavv() {
        return m_Cavv;
    }

    public void setCavv(final String cavv) {
        m_Cavv = cavv;
    }

    public String getEci() {
        return m_Eci;
    }

    public void setEci(final String eci) {
        m_Eci = eci;
    }

    public String getSchemeEci() {
        return m_SchemeEci;
    }

    public void setSchemeEci(final String schemeEci) {
        m_SchemeEci = schemeEci;
    }

    public String getAuthenticationStatus() {
        return m_AuthenticationStatus;
    }

    public void setAuthenticationStatus(final String authenticationStatus) {
        m_AuthenticationStatus = authenticationStatus;
    }

    public String getAcsTransactionId() {
        return m_AcsTransactionId;
    }

    public void setAcsTransactionId(final String acsTransactionId) {
        m_AcsTransactionId = acsTransactionId;
    }

    public String getDsTransactionId() {
        return m_DsTransactionId;
    }

    public void setDsTransactionId(final String dsTransactionId) {
        m_DsTransactionId = dsTransactionId;
    }

    public String getXid() {
        return m_Xid;
    }

    public void setXid(final String xid) {
        m_Xid = xid;
    }

    public String getChallengeIndicator() {
        return m_ChallengeIndicator;
    }

    public void setChallengeIndicator(final String challengeIndicator) {
        m_ChallengeIndicator = challengeIndicator;
    }

    public String getLiability() {
        return m_Liability;
    }

    public void setLiability(final String liability) {
        m_Liability = liability;
    }

    public String getAppliedExemption() {
        return m_AppliedExemption;
    }

    public void setAppliedExemption(final String appliedExemption) {
        m_AppliedExemption = appliedExemption;
    }

    /* attributes */

    private String m_Version = null;
    /**
     * Like m_Version above, these fields start null, which toJsonNode reads as "leave this key
     * out".
     */
    private String m_Flow = null;
    private String m_Cavv = null;
    private String m_Eci = null;
    private String m_SchemeEci = null;
    private String m_AuthenticationStatus = null;
    private String m_AcsTransactionId = null;
    private String m_DsTransactionId = null;
    private String m_Xid = null;
    private String m_ChallengeIndicator = null;
    private String m_Liability = null;
    private String m_AppliedExemption = null;

    /* OgoneContainer */

    @Override
    public JsonNode toJsonNode() {
        // The root name "threeDSecureResults" differs in capitalisation from the class name. Keys
        // are written in the same fixed order as the reads in the JsonNode constructor. For
        // example, an instance with only flow and xid set yields a root with two children, "flow"
        // before "xid", because flow is checked first.
        final JsonNode rootNode = new JsonNode("threeDSecureResults");
        if (m_Version != null) {
            super.jsonAddChild(rootNode, "version", m_Version);
        }
        if (m_Flow != null) {
            super.jsonAddChild(rootNode, "flow", m_Flow);
        }
        if (m_Cavv != null) {
            super.jsonAddChild(rootNode, "cavv", m_Cavv);
        }
        if (m_Eci != null) {
            super.jsonAddChild(rootNode, "eci", m_Eci);
        }
        if (m_SchemeEci != null) {
            super.jsonAddChild(rootNode, "schemeEci", m_SchemeEci);
        }
        if (m_AuthenticationStatus != null) {
            super.jsonAddChild(rootNode, "authenticationStatus", m_AuthenticationStatus);
        }
        if (m_AcsTransactionId != null) {
            super.jsonAddChild(rootNode, "acsTransactionId", m_AcsTransactionId);
        }
        if (m_DsTransactionId != null) {
            super.jsonAddChild(rootNode, "dsTransactionId", m_DsTransactionId);
        }
        if (m_Xid != null) {
            super.jsonAddChild(rootNode, "xid", m_Xid);
        }
        if (m_ChallengeIndicator != null) {
            super.jsonAddChild(rootNode, "challengeIndicator", m_ChallengeIndicator);
        }
        if (m_Liability != null) {
            super.jsonAddChild(rootNode, "liability", m_Liability);
        }
        if (m_AppliedExemption != null) {
            super.jsonAddChild(rootNode, "appliedExemption", m_AppliedExemption);
        }
        // With every field null, the returned root has no children.
        return rootNode;
    }
}
