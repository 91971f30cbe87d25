/*
 * Holds a status result made of an optional error list and six optional scalar fields, and
 * converts it to and from the shared JsonNode tree. The JsonNode constructor reads each known key
 * only when it is present. The copy constructor builds an instance with its own error list.
 * toJsonNode writes back only the fields that are non-null, so null means "absent" on both paths,
 * and the getters and setters pass values through without validation.
 */
package com.velneria.timapi.protocol.ogone;

import com.velneria.timapi.protocol.JsonNode;
import com.velneria.timapi.protocol.OgoneContainer;

import java.util.ArrayList;
import java.util.List;

public class StatusOutput extends OgoneContainer {

    /* constructors */

    public StatusOutput() {
    }

    /**
     * Error entries are copied one by one through the Errors copy constructor, so the new list
     * shares no Errors objects with the source, and a null entry stays null at the same index. The
     * remaining fields are String, Boolean or Long, which are immutable, so copying their
     * references is enough.
     */
    public StatusOutput(final StatusOutput copy) {
        super(copy);
        if (copy.m_Errors != null) {
            m_Errors = new ArrayList<>();
            for (final Errors child : copy.m_Errors) {
                m_Errors.add(child != null ? new Errors(child) : null);
            }
        }
        m_IsCancellable = copy.m_IsCancellable;
        m_StatusCategory = copy.m_StatusCategory;
        m_StatusCode = copy.m_StatusCode;
        m_StatusCodeChangeDateTime = copy.m_StatusCodeChangeDateTime;
        m_IsAuthorized = copy.m_IsAuthorized;
        m_IsRefundable = copy.m_IsRefundable;
    }

    public StatusOutput(final JsonNode jsonNode) {
        // A present "errors" key with no children yields an empty list rather than null.
        // toJsonNode writes that back as an empty "errors" node, so absent and empty stay distinct
        // across a round trip.
        if (super.jsonHasChild(jsonNode, "errors")) {
            m_Errors = new ArrayList<>();
            final JsonNode jsonList = super.jsonGetChild(jsonNode, "errors");
            for (final JsonNode jsonChild : jsonList.getChildren()) {
                m_Errors.add(new Errors(jsonChild));
            }
        }
        if (super.jsonHasChild(jsonNode, "isCancellable")) {
            // The stored value must be a Boolean: another type throws ClassCastException, and a
            // null value throws NullPointerException at booleanValue().
            m_IsCancellable = ((Boolean)super.jsonGetChild(jsonNode, "isCancellable").getValue()).booleanValue();
        }
        if (super.jsonHasChild(jsonNode, "statusCategory")) {
            m_StatusCategory = (String)super.jsonGetChild(jsonNode, "statusCategory").getValue();
        }
        if (super.jsonHasChild(jsonNode, "statusCode")) {
            // The cast requires a Long exactly, so a number held as another boxed type such as
            // Integer throws ClassCastException.
            m_StatusCode = ((Long)super.jsonGetChild(jsonNode, "statusCode").getValue()).longValue();
        }
        if (super.jsonHasChild(jsonNode, "statusCodeChangeDateTime")) {
            m_StatusCodeChangeDateTime = (String)super.jsonGetChild(jsonNode, "statusCodeChangeDateTime").getValue();
        }
        if (super.jsonHasChild(jsonNode, "isAuthorized")) {
            m_IsAuthorized = ((Boolean)super.jsonGetChild(jsonNode, "isAuthorized").getValue()).booleanValue();
        }
        if (super.jsonHasChild(jsonNode, "isRefundable")) {
            m_IsRefundable = ((Boolean)super.jsonGetChild(jsonNode, "isRefundable").getValue()).booleanValue();
        }
    }

    /* getter/setter */

    public List<Errors> getErrors() {
        // Returns the stored list itself, so changes made through it show up in later toJsonNode
        // output.
        return m_Errors;
    }

    public void setErrors(final List<Errors> errors) {
        // Keeps the caller's list by reference, and passing null drops the "errors" key from the
        // serialized output.
        m_Errors = errors;
    }

    public Boolean getIsCancellable() {
        return m_IsCancellable;
    }

    public void setIsCancellable(final Boolean isCancellable) {
        m_IsCancellable = isCancellable;
    }

    public String getStatusCategory() {
        return m_StatusCategory;
    }

    public void setStatusCategory(final String statusCategory) {
        m_StatusCategory = statusCategory;
    }

    public Long getStatusCode() {
        return m_StatusCode;
    }

    public void setStatusCode(final Long statusCode) {
        m_StatusCode = statusCode;
    }

    public String getStatusCodeChangeDateTime() {
        return m_StatusCodeChangeDateTime;
    }

    public void setStatusCodeChangeDateTime(final String statusCodeChangeDateTime) {
        m_StatusCodeChangeDateTime = statusCodeChangeDateTime;
    }

    public Boolean getIsAuthorized() {
        return m_IsAuthorized;
    }

    public void setIsAuthorized(final Boolean isAuthorized) {
        m_IsAuthorized = isAuthorized;
    }

    public Boolean getIsRefundable() {
        return m_IsRefundable;
    }

    public void setIsRefundable(final Boolean isRefundable) {
        m_IsRefundable = isRefundable;
    }

    /* attributes */

    private List<Errors> m_Errors = null;
    private Boolean m_IsCancellable = null;
    private String m_StatusCategory = null;
    private Long m_StatusCode = null;
    private String m_StatusCodeChangeDateTime = null;
    private Boolean m_IsAuthorized = null;
    private Boolean m_IsRefundable = null;

    /* OgoneContainer */

    @Override
    public JsonNode toJsonNode() {
        // The root is named "statusOutput", and keys are written in the order of the checks below.
        // For example, an instance with only statusCode set to 5 yields a root with the single
        // child "statusCode" holding 5.
        final JsonNode rootNode = new JsonNode("statusOutput");
        if (m_Errors != null) {
            final JsonNode listNode = new JsonNode("errors");
            // Each list entry, null ones included, is handed to jsonAddListChild in list order
            // under this node flagged with setIsDictionary(false).
            listNode.setIsDictionary(false);
            for (final Errors child : m_Errors) {
                super.jsonAddListChild(listNode, child);
            }
            rootNode.getChildren().add(listNode);
        }
        if (m_IsCancellable != null) {
            super.jsonAddChild(rootNode, "isCancellable", m_IsCancellable);
        }
        if (m_StatusCategory != null) {
            super.jsonAddChild(rootNode, "statusCategory", m_StatusCategory);
        }
        if (m_StatusCode != null) {
            super.jsonAddChild(rootNode, "statusCode", m_StatusCode);
        }
        if (m_StatusCodeChangeDateTime != null) {
            super.jsonAddChild(rootNode, "statusCodeChangeDateTime", m_StatusCodeChangeDateTime);
        }
        if (m_IsAuthorized != null) {
            super.jsonAddChild(rootNode, "isAuthorized", m_IsAuthorized);
        }
        if (m_IsRefundable != null) {
            super.jsonAddChild(rootNode, "isRefundable", m_IsRefundable);
        }
        return rootNode;
    }
}
