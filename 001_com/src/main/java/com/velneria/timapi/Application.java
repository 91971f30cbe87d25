/*
 * Holds the ID and label of one card application as two final strings fixed at construction, and
 * formats them for logs.
 */
package com.velneria.timapi;

/**
 * Immutable card application of a brand: its application ID and label.
 */
public class Application {

    private final String aid;
    private final String label;

    public Application(String aid, String label) {
        this.aid = aid;
        this.label = label;
    }

    public String getAid() {
        return aid;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        // A null field prints as the word null, because StringBuilder.append of a null String
        // appends that text.
        sb.append("aid=").append(aid);
        sb.append(" label=").append(label);
        sb.append(")");
        return sb.toString();
    }

}
