/*
 * Carries an error message, the source that reported it and a numeric code. All three are fixed at
 * construction and printed by toString for logs.
 */
package com.velneria.timapi;

/**
 * Immutable error reported by a lower layer (the terminal, a host or a native library).
 */
public class NativeError {

    private final String errorMessage;
    private final String errorSource;
    /**
     * Any int is stored as given, including zero or a negative value. This class attaches no
     * meaning to particular codes.
     */
    private final int errorCode;

    public NativeError(String errorMessage, String errorSource, int errorCode) {
        this.errorMessage = errorMessage;
        this.errorSource = errorSource;
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorSource() {
        return errorSource;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getClass().getCanonicalName());
        sb.append("(");
        sb.append("errorMessage=").append(errorMessage);
        sb.append(" errorSource=").append(errorSource);
        sb.append(" errorCode=").append(errorCode);
        sb.append(")");
        return sb.toString();
    }

}
