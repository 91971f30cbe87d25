package com.velneria.timapi;

import com.velneria.timapi.constants.NgvMode;

/**
 * Class contains different properties related to performing a transaction; object properties are null as default.
 */
public class TransactionData {

    /**
     * selected option of "DCC" checkbox, null = don't know.
     */
    private Boolean dccAllowed;

    /**
     * The transaction date from original transaction (previous transaction).
     */
    private TimeDate trxOriginalDate;

    /**
     * Counter used by the ECR between successive transactions. Null = tag is missing.
     */
    private Long ecrSeqCounter;

    /**
     * optional, selected option of "Partial" checkbox, null = don't know.
     */
    private Boolean partialApprovalAllowed;

    /**
     * Transaction reference number (previous transaction).
     */
    private Long transRef;

    /**
     * Sequence number of the transaction (previous transaction).
     */
    private Long transSeq;

    /**
     * Card reference/PAN (Primary Account Number) used for refunds without original transaction.
     */
    private String cardRef;

    /**
     * Acquirer id
     */
    private Long acqId;

    /**
     * acqTransRef acquirer transaction reference in BCD representation
     */
    private String acqTransRef;

    /**
     * Reference number given to the transaction (previous transaction).
     */
    private String trmTransRef;

    /**
     * optional, allowing specification of a tip, null = don't know.
     */
    private Boolean tipAllowed;

    /**
     * Approval code for the transaction.
     */
    private String phoneAuthCode;

    /**
     * language setting for terminal
     */
    private String language;

    /**
     * flag indicates whether multicurrency is enabled or not in case of pre-authorization case null = don't know.(optional)
     */
    private Boolean multiCurrencyFlag;

    /**
     * type of the 'New Generation Vouchers' transaction
     */
    private NgvMode ngvMode;

    /**
     * delay in days between acceptance and actual clearing (for NGV loyalty transactions)
     */
    private int ngvClearingDelay;

    /**
     * The SIX transaction reference number.
     */
    private String sixTrxRefNum;

    /**
     * Previous unique transaction identifier.
     */
    private String saferpayAlias;

    /**
     * Whether the card is allowed to be used to make recurring payments, e.g. subscriptions.
     */
    private boolean saferpayRecurring;

    /**
     * Every object field starts as null, meaning "not set". ngvClearingDelay starts at 0.
     * saferpayRecurring is not assigned here, so it keeps the default false.
     */
    public TransactionData() {
        dccAllowed = null;
        trxOriginalDate = null;
        ecrSeqCounter = null;
        partialApprovalAllowed = null;
        transRef = null;
        transSeq = null;
        cardRef = null;
        acqId = null;
        acqTransRef = null;
        trmTransRef = null;
        tipAllowed = null;
        phoneAuthCode = null;
        language = null;
        sixTrxRefNum = null;
        saferpayAlias = null;
        multiCurrencyFlag = null;
        ngvMode = null;
        ngvClearingDelay = 0;
    }

    /**
     * Field-by-field copy. Strings, boxed numbers and the trxOriginalDate instance are shared with
     * the source, and TimeDate has only final fields. A null data argument throws
     * NullPointerException.
     */
    public TransactionData(final TransactionData data) {
        this.dccAllowed = data.dccAllowed;
        this.trxOriginalDate = data.trxOriginalDate;
        this.ecrSeqCounter = data.ecrSeqCounter;
        this.partialApprovalAllowed = data.partialApprovalAllowed;
        this.transRef = data.transRef;
        this.transSeq = data.transSeq;
        this.cardRef = data.cardRef;
        this.acqId = data.acqId;
        this.acqTransRef = data.acqTransRef;
        this.trmTransRef = data.trmTransRef;
        this.tipAllowed = data.tipAllowed;
        this.phoneAuthCode = data.phoneAuthCode;
        this.language = data.language;
        this.sixTrxRefNum = data.sixTrxRefNum;
        this.saferpayAlias = data.saferpayAlias;
        // saferpayRecurring is copied, although the no-argument constructor leaves it at its
        // default. Any new field must be added to this constructor as well, or copies lose it.
        this.saferpayRecurring = data.saferpayRecurring;
        this.multiCurrencyFlag = data.multiCurrencyFlag;
        this.ngvMode = data.ngvMode;
        this.ngvClearingDelay = data.ngvClearingDelay;
    }

    /**
     * Gets selected option of "DCC" checkbox.
     *
     * @return selected option of "DCC" checkbox, null means input "undefined"
     */
    public Boolean getDccAllowed() {
        return dccAllowed;
    }

    /**
     * Sets selected option of "DCC" checkbox.
     *
     * @param dccAllowed selected option
     */
    public void setDccAllowed(Boolean dccAllowed) {
        this.dccAllowed = dccAllowed;
    }

    /**
     * Returns value of the transaction date from original transaction (previous transaction).
     *
     * @return value of the transaction date from original transaction (previous transaction)
     */
    public TimeDate getTrxOriginalDate() {
        return trxOriginalDate;
    }

    /**
     * Sets value of the transaction date from original transaction (previous transaction).
     *
     * @param trxOriginalDate value of the transaction date from original transaction (previous transaction)
     */
    public void setTrxOriginalDate(TimeDate trxOriginalDate) {
        this.trxOriginalDate = trxOriginalDate;
    }

    /**
     * Returns value of counter used by the ECR between successive transactions.
     *
     * @return value of counter used by the ECR between successive transactions.
     */
    public Long getEcrSeqCounter() {
        return ecrSeqCounter;
    }

    /**
     * Sets value of counter used by the ECR between successive transactions.
     *
     * @param ecrSeqCounter value between successive transactions
     */
    public void setEcrSeqCounter(Long ecrSeqCounter) {
        this.ecrSeqCounter = ecrSeqCounter;
    }

    /**
     * Returns selected option of "Partial" checkbox, null means that that value is undefined (optional).
     *
     * @return selected option of "Partial" checkbox, null means that that value is undefined (optional)
     */
    public Boolean getPartialApprovalAllowed() {
        return partialApprovalAllowed;
    }

    /**
     * Sets selected option of "Partial" checkbox, null means that that value is undefined (optional).
     *
     * @param partialApprovalAllowed selected option of "Partial" checkbox
     */
    public void setPartialApprovalAllowed(Boolean partialApprovalAllowed) {
        this.partialApprovalAllowed = partialApprovalAllowed;
    }

    /**
     * @return value of transaction reference number
     */
    public Long getTransRef() {
        return transRef;
    }

    /**
     * Sets value of transaction reference number (previous transaction).
     *
     * @param transRef value of transaction reference number
     */
    public void setTransRef(Long transRef) {
        this.transRef = transRef;
    }

    /**
     * Returns value of sequence number of the transaction (previous transaction).
     *
     * @return value of sequence number of the transaction
     */
    public Long getTransSeq() {
        return transSeq;
    }

    /**
     * Sets value of sequence number of the transaction (previous transaction).
     *
     * @param transSeq sequence number of the transaction
     */
    public void setTransSeq(Long transSeq) {
        this.transSeq = transSeq;
    }

    /**
     * Returns card reference/PAN (Primary Account Number) used for refunds without original transaction.
     *
     * @return card reference/PAN (Primary Account Number) used for refunds without original transaction.
     */
    public String getCardRef() {
        return cardRef;
    }

    /**
     * Sets card reference/PAN (Primary Account Number) used for refunds without original transaction.
     *
     * @param cardRef card reference/PAN (Primary Account Number) used for refunds without original transaction.
     */
    public void setCardRef(String cardRef) {
        this.cardRef = cardRef;
    }

    /**
     * @return Acquirer id
     */
    public Long getAcqId() {
        return acqId;
    }

    /**
     * @param acqId acquirer id
     */
    public void setAcqId(Long acqId) {
        this.acqId = acqId;
    }

    /**
     * @return acqTransRef acquirer transaction reference in BCD representation
     */
    public String getAcqTransRef() {
        return acqTransRef;
    }

    /**
     * Acquirer Transaction Reference in BCD format
     *
     * @param acqTransRef acquirer transaction reference in BCD representation
     */
    public void setAcqTransRef(String acqTransRef) {
        // Replaces any value set earlier, including one composed by the int overload. The last
        // call wins.
        this.acqTransRef = acqTransRef;
    }

    /**
     * Composes the Acquirer Transaction Reference in {@link String} format from "01" followed by the POS capabilities and the
     * reference number.
     *
     * @param posCap posCap
     * @param refNum refNum
     * @throws IllegalArgumentException in case any of the 2 values are lower than 0
     */
    public void setAcqTransRef(int posCap, int refNum) {
        // Negative values are rejected, so no minus sign ever ends up inside the composed
        // reference.
        if ((posCap < 0) || (refNum < 0)) {
            throw new IllegalArgumentException();
        }
        // The numbers are joined without padding or separator. posCap 5 and refNum 123 give
        // "015123", and so do posCap 51 and refNum 23.
        setAcqTransRef(String.format("01%d%d", posCap, refNum));
    }

    /**
     * Returns reference number of the transaction.
     *
     * @return reference number of the transaction
     */
    public String getTrmTransRef() {
        return trmTransRef;
    }

    /**
     * Sets reference number of the transaction.
     *
     * @param trmTransRef value to set reference number of the transaction
     */
    public void setTrmTransRef(String trmTransRef) {
        this.trmTransRef = trmTransRef;
    }

    /**
     * Allowing specification of the tip, null means that that value is undefined (optional)
     *
     * @return allowing specification of the tip, null means that that value is undefined (optional)
     */
    public Boolean getTipAllowed() {
        return tipAllowed;
    }

    /**
     * Allowing specification of the tip, null means that that value is undefined (optional)
     *
     * @param tipAllowed allowing specification of the tip, null means that that value is undefined
     */
    public void setTipAllowed(Boolean tipAllowed) {
        this.tipAllowed = tipAllowed;
    }

    /**
     * Gets phoneAuthCode
     *
     * @return phoneAuthCode
     */
    public String getPhoneAuthCode() {
        return phoneAuthCode;
    }

    /**
     * Sets the phoneAuthCode
     *
     * @param phoneAuthCode approval code for the transaction
     */
    public void setPhoneAuthCode(String phoneAuthCode) {
        this.phoneAuthCode = phoneAuthCode;
    }

    /**
     * Gets the terminal's language.
     *
     * @return terminal's language
     */
    public String getLanguage() {
        return this.language;
    }

    /**
     * Sets the terminal's language.
     *
     * @param value the terminal's language.
     */
    public void setLanguage(String value) {
        this.language = value;
    }

    /**
     * flag indicates whether multicurrency is enabled or not in case of pre-authorization case
     *
     * @return null = don't know
     */
    public Boolean getMultiCurrencyFlag() {
        return multiCurrencyFlag;
    }

    /**
     * flag indicates whether multicurrency is enabled or not in case of pre-authorization case
     *
     * @param multiCurrencyFlag null = don't know
     */
    public void setMultiCurrencyFlag(Boolean multiCurrencyFlag) {
        this.multiCurrencyFlag = multiCurrencyFlag;
    }

    /**
     * @return type of the 'New Generation Vouchers' transaction
     */
    public NgvMode getNGVMode() {
        return ngvMode;
    }

    /**
     * @param mode Type of the 'New Generation Vouchers' transaction.
     */
    public void setNGVMode(NgvMode mode) {
        ngvMode = mode;
    }

    /**
     * @return Delay in days between acceptance and actual clearing (for NGV Loyalty transaction)
     */
    public int getNGVClearingDelay() {
        return ngvClearingDelay;
    }

    /**
     * @param delay Delay in days between acceptance and actual clearing (for NGV Loyalty transaction)
     */
    public void setNGVClearingDelay(int delay) {
        // The delay is stored without a range check; 0 is the default from the constructor.
        ngvClearingDelay = delay;
    }

    public String getSixTrxRefNum() {
        return sixTrxRefNum;
    }

    public void setSixTrxRefNum(String value) {
        sixTrxRefNum = value;
    }

    public String getSaferpayAlias() {
        return saferpayAlias;
    }

    public void setSaferpayAlias(String value) {
        saferpayAlias = value;
    }

    /**
     * A primitive boolean, unlike the other flags. It has no null "don't know" state and reads
     * false until set.
     */
    public boolean getSaferpayRecurring() {
        return saferpayRecurring;
    }

    public void setSaferpayRecurring(boolean value) {
        saferpayRecurring = value;
    }
}
