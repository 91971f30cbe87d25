package com.velneria.timapi;

import com.velneria.timapi.constants.ResultCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class for all TIM API exceptions. This exception reports a general error. Therefore, in addition to the instance of enumeration
 * {@link ResultCode}, some additional values are transferred.
 */
public class TimException extends Exception {

    /**
     * A fixed serialVersionUID keeps existing serialized instances readable after compatible
     * changes to this class. Changing it breaks deserialization of older data.
     */
    private static final long serialVersionUID = -4348442013266311780L;

    /**
     * Error code describing the error that occurred.
     */
    private final ResultCode resultCode;

    /**
     * An error message describing the reason of the Exception.
     */
    private final String errorMessage;

    /**
     * Indicates if an error appeared whilst communicating with the native library. See: {@link NativeError}
     */
    private final NativeError nativeError;

    /**
     * Provides information about the pp.
     */
    private final PpInfo ppInfo;

    /**
     * Map containing additional error information.
     */
    private final Map<String, String> additionalErrorInfo;

    /**
     * optional object containing receipt data.
     */
    private final PrintData printData;

    /**
     * object containing rejected basket object.
     */
    private final Basket rejectedBasket;

    /**
     * The API's own message for the result code, in the terminal's language; null unless given to
     * the widest constructor.
     */
    private String localizedErrorMessage = null;

    /**
     * Constructor to initialize exception. Only the resultCode will be set, additionalErrorInfo is empty and the other fields are null.
     *
     * @param resultCode the result code
     */
    public TimException(final ResultCode resultCode) {
        // Only resultCode is set. errorMessage is null, so getMessage() and getLocalizedMessage()
        // return null on this path.
        this.resultCode = resultCode;
        this.errorMessage = null;
        this.nativeError = null;
        this.ppInfo = null;
        // A fresh mutable HashMap, so getAdditionalErrorInfo() never returns null for instances
        // built by this constructor.
        this.additionalErrorInfo = new HashMap<String, String>();
        this.printData = null;
        this.rejectedBasket = null;
    }

    /**
     * Constructor assigning all exception field attributes.
     *
     * @param resultCode            the result code
     * @param errorMessage          a string describing the error that occurred
     * @param nativeError           saving info about native error
     * @param ppInfo                saving info about pp
     * @param additionalErrorInfo   additional error information
     * @param printData             optional parameter containing receipt data
     * @param rejectedBasket        optional parameter containing rejected basket object
     */
    public TimException(final ResultCode resultCode, final String errorMessage, final NativeError nativeError, final PpInfo ppInfo,
            final Map<String, String> additionalErrorInfo, final PrintData printData, final Basket rejectedBasket) {
        this.resultCode = resultCode;
        this.errorMessage = errorMessage;
        this.nativeError = nativeError;
        this.ppInfo = ppInfo;
        // The map is wrapped read-only but not copied, so later changes the caller makes to it
        // still show here. A null map throws NullPointerException.
        this.additionalErrorInfo = Collections.unmodifiableMap(additionalErrorInfo);
        this.printData = printData;
        this.rejectedBasket = rejectedBasket;
    }

    /**
     * As above, plus the API's own message for the result code in the terminal's language.
     *
     * @param localizedErrorMessage the API's message for the result code, may be null
     */
    public TimException(final ResultCode resultCode, final String errorMessage, final String localizedErrorMessage,
            final NativeError nativeError, final PpInfo ppInfo, final Map<String, String> additionalErrorInfo,
            final PrintData printData, final Basket rejectedBasket) {
        this(resultCode, errorMessage, nativeError, ppInfo, additionalErrorInfo, printData, rejectedBasket);
        this.localizedErrorMessage = localizedErrorMessage;
    }

    /**
     * Returns the error message
     */
    @Override
    public String getLocalizedMessage() {
        // Throwable's own detail message is never set by these constructors, so this override and
        // getMessage() are the only sources of the text.
        return errorMessage;
    }

    /**
     * Returns the error message
     */
    @Override
    public String getMessage() {
        return errorMessage;
    }

    /**
     * Returns error code describing the error that occurred.
     *
     * @return error code describing the error that occurred
     */
    public ResultCode getResultCode() {
        return resultCode;
    }

    /**
     * Returns a string describing the reason of the Exception.
     *
     * @return string describing the reason of the exception, can be null
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Returns an instance of {@link NativeError} if error appeared whilst communicating with native library.
     *
     * @return an instance of {@link NativeError} if error appeared whilst communicating with native library, can be null
     */
    public NativeError getNativeError() {
        return nativeError;
    }

    /**
     * Provides information about the pp.
     *
     * @return information about the pp.
     */
    public PpInfo getPpInfo() {
        return ppInfo;
    }

    /**
     * Map containing additional information for error.
     *
     * @return map containing additional information for error
     */
    public Map<String, String> getAdditionalErrorInfo() {
        // The returned map is read-only only when the full constructor built the instance. With
        // the single-argument constructor it is the mutable HashMap.
        return additionalErrorInfo;
    }

    /**
     * Returns an instance of {@link PrintData} that contains receipt data of the current transaction (if there is some.)
     *
     * @return an instance of {@link PrintData}, can be null if no receipt data is available
     */
    public PrintData getPrintData() {
        return printData;
    }

    /**
     * Returns an {@link Basket} that contains information about rejected items.
     *
     * @return an instance of {@link Basket}, can be null if no data is available
     */
    public Basket getRejectedBasket() {
        return rejectedBasket;
    }

    /**
     * Returns the API's own message for the result code in the terminal's language.
     *
     * @return the message, can be null
     */
    public String getLocalizedErrorMessage() {
        return localizedErrorMessage;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();

        sb.append(this.getClass().getCanonicalName());
        sb.append("(");
        // resultCode is always printed. Each other field appears only when it is non-null, which
        // keeps short exceptions short.
        sb.append("resultCode=").append(resultCode);
        if (errorMessage != null) {
            sb.append(" errorMessage='").append(errorMessage).append('\'');
        }
        if (localizedErrorMessage != null) {
            sb.append(" localizedErrorMessage='").append(localizedErrorMessage).append('\'');
        }
        if (nativeError != null) {
            sb.append(" nativeError=").append(nativeError);
        }
        if (ppInfo != null) {
            sb.append(" ppInfo=").append(ppInfo);
        }
        if (additionalErrorInfo != null) {
            sb.append(" additionalErrorInfo=").append(additionalErrorInfo);
        }
        if (printData != null) {
            sb.append(" printData=").append(printData);
        }
        if (rejectedBasket != null) {
            sb.append(" rejectedBasket=").append(rejectedBasket);
        }
        sb.append(")");

        return sb.toString();
    }
}
