package com.velneria.timapi;

import com.velneria.timapi.constants.AllowedAccounts;
import com.velneria.timapi.constants.NgvMode;
import com.velneria.timapi.constants.TokenPanType;
import com.velneria.timapi.constants.TransactionReason;
import com.velneria.timapi.internal.TimSavedState;
import com.velneria.timapi.internal.TimSavedState.SavedStateLoader;

import java.util.EnumSet;
import java.util.List;

/**
 * This class contains data elements which can be used to influence the normal
 * processing of a transaction. All attributes default to the 'non-existing'
 * value of the type.
 */
public class TransactionData {
    /**
     * Wrapper types let null mean "not set", which the getter docs describe as leaving the default
     * behavior in place. Only ngvClearingDelay and saferpayRecurring are primitives, so they start
     * at 0 and false and can never be null.
     */
    private Boolean dccAllowed = null;
    private TimeDate trxOriginalDate = null;
    private Long ecrSeqCounter = null;
    private Boolean partialApprovalAllowed = null;
    private Long transRef = null;
    private Long transSeq = null;
    private String cardRef = null;
    private Long acqId = null;
    private String acqTransRef = null;
    private String trmTransRef = null;
    private Boolean tipAllowed = null;
    private String phoneAuthCode = null;
    private String language = null;
    private Boolean multiCurrencyFlag = null;
    private NgvMode ngvMode = null;
    private int ngvClearingDelay = 0;
    private String sixTrxRefNum = null;
    private String saferpayAlias = null;
    private boolean saferpayRecurring;
    private Long cvc2 = null;
    private TimeDate appExpirationDate = null;
    private Boolean installmentAllowed = null;
    private Boolean deferredAuthInd = null;
    private TransactionReason transactionReason = null;
    private List<SubTransaction> subTransactions;
    private EnumSet<AllowedAccounts> allowedAccounts = null;
    private String tokenPan = null;
    private TokenPanType tokenPanType = null;
    private String omnichannelPaymentId = null;
    private String omnichannelMerchantId = null;
    private Long ageToCheck = null;
    private String authCode = null;
    private Integer forcePosEntryModes = null;
    private List<String> allowedAppList = null;

    public TransactionData() {
    }

    /**
     * Shallow copy: every field is assigned by reference. The TimeDate values, the sub-transaction
     * list, the allowed-accounts set and the app list are therefore shared with source, and
     * changing one of those collections through either object shows in both. A null source throws
     * NullPointerException. A new field has to be added here as well as in toString,
     * createSavedState and the restoring constructor.
     */
    public TransactionData(TransactionData source) {

        dccAllowed = source.dccAllowed;
        trxOriginalDate = source.trxOriginalDate;
        ecrSeqCounter = source.ecrSeqCounter;
        partialApprovalAllowed = source.partialApprovalAllowed;
        transRef = source.transRef;
        transSeq = source.transSeq;
        cardRef = source.cardRef;
        acqId = source.acqId;
        acqTransRef = source.acqTransRef;
        trmTransRef = source.trmTransRef;
        tipAllowed = source.tipAllowed;
        phoneAuthCode = source.phoneAuthCode;
        language = source.language;
        sixTrxRefNum = source.sixTrxRefNum;
        saferpayAlias = source.saferpayAlias;
        saferpayRecurring = source.saferpayRecurring;
        multiCurrencyFlag = source.multiCurrencyFlag;
        ngvMode = source.ngvMode;
        ngvClearingDelay = source.ngvClearingDelay;
        cvc2 = source.cvc2;
        appExpirationDate = source.appExpirationDate;
        installmentAllowed = source.installmentAllowed;
        deferredAuthInd = source.deferredAuthInd;
        transactionReason = source.transactionReason;
        subTransactions = source.subTransactions;
        allowedAccounts = source.allowedAccounts;
        tokenPan = source.tokenPan;
        tokenPanType = source.tokenPanType;
        omnichannelPaymentId = source.omnichannelPaymentId;
        omnichannelMerchantId = source.omnichannelMerchantId;
        ageToCheck = source.ageToCheck;
        authCode = source.authCode;
        forcePosEntryModes = source.forcePosEntryModes;
        allowedAppList = source.allowedAppList;

    }
    
    /**
     * 
     * @return true if DCC is allowed, false if it is not allowed. null if the
     * default behavior is desired.
     */
    public Boolean getDccAllowed() {
        return dccAllowed;
    }

    /**
     * 
     * @param dccAllowed
     *            true if DCC is allowed, false if it is not allowed. null if
     *            the default behavior is desired.
     */
    public void setDccAllowed(Boolean dccAllowed) {
        this.dccAllowed = dccAllowed;
    }

    public TimeDate getTrxOriginalDate() {
        return trxOriginalDate;
    }

    /**
     * Specifies the date and time of a transaction to be cancelled or
     * reversed. Leave blank, for all other transactions.
     * 
     * @param trxOriginalDate
     *            date and time of original transaction
     * 
     */
    public void setTrxOriginalDate(TimeDate trxOriginalDate) {
        this.trxOriginalDate = trxOriginalDate;
    }

    public Long getEcrSeqCounter() {
        return ecrSeqCounter;
    }

    /**
     * Optional value that can be set by the Integrator. This value is
     * transmitted unaltered from request to response to allow the Integrator to
     * verify the right relation between messages.
     * 
     * @param ecrSeqCounter
     *            sequential counter for TIM requests
     *            
     */
    public void setEcrSeqCounter(Long ecrSeqCounter) {
        this.ecrSeqCounter = ecrSeqCounter;
    }

    public Boolean getPartialApprovalAllowed() {
        return partialApprovalAllowed;
    }
    
    /**
     * This flag needs to be set in order to enable the Partial Approval feature.
     * This is a pre-requisite, but it doesn't guarantee that the partial approval will be received.
     * 
     * @param partialApprovalAllowed
     *            true if partial approval is allowed
     * 
     */
    public void setPartialApprovalAllowed(Boolean partialApprovalAllowed) {
        this.partialApprovalAllowed = partialApprovalAllowed;
    }

    public Long getTransRef() {
        return transRef;
    }

    /**
     * Optional reference to a transaction.
     * 
     * @param transRef
     *            transaction reference
     * 
     */
    public void setTransRef(Long transRef) {
        this.transRef = transRef;
    }

    public Long getTransSeq() {
        return transSeq;
    }

    /**
     * Reference number to identify the transaction to undo for cancellation and
     * reversal transactions.
     * 
     * @param transSeq
     *            transaction number of the transaction to be reversed or
     *            cancelled
     * 
     */
    public void setTransSeq(Long transSeq) {
        this.transSeq = transSeq;
    }

    public String getCardRef() {
        return cardRef;
    }

    /**
     * Card reference.
     * 
     * @param cardRef
     *            card reference
     * 
     */
    public void setCardRef(String cardRef) {
        this.cardRef = cardRef;
    }

    public Long getAcqId() {
        return acqId;
    }

    /**
     * 
     * @param acqId
     *            The identifier of a supported acquirer as returned by the
     *            acquirer identification request.
     * 
     */
    public void setAcqId(Long acqId) {
        this.acqId = acqId;
    }

    public String getAcqTransRef() {
        return acqTransRef;
    }

    /**
     * Transaction Reference used at the Acquirer side.
     * 
     * @param acqTransRef
     *            value of the acquirer transaction reference
     * 
     */
    public void setAcqTransRef(String acqTransRef) {
        this.acqTransRef = acqTransRef;
    }

    /**
     * Builds the acquirer transaction reference from a reference number and a
     * value date.
     * 
     * @param refNumber
     *            number to be used for the processing reference
     * @param valueDate
     *            value date appended after the reference number
     * @throws IllegalArgumentException
     *             if refNumber or valueDate is negative
     * 
     * @see #setAcqTransRef(String acqTransRef)
     */
    public void setAcqTransRef(long refNumber, int valueDate) {
        // Negative inputs are rejected before formatting because %d would otherwise put a minus
        // sign into the reference.
        if (refNumber < 0 || valueDate < 0) {
            throw new IllegalArgumentException();
        }
        // The layout is "01", then the reference number zero-padded to at least 11 digits, then
        // the value date without padding. For example, refNumber 42 and valueDate 1231 give
        // "01000000000421231". The padding is only a minimum width, so a number longer than 11
        // digits lengthens the string instead of being cut. A value date of 105 adds three digits,
        // not four.
        setAcqTransRef(String.format("01%011d%d", refNumber, valueDate));
    }

    public String getTrmTransRef() {
        return trmTransRef;
    }

    /**
     * Transaction reference number used on the terminal side. The request and
     * the relevant response can be correlated using this field.
     * 
     * This field is case sensitive and shall be handled as a string.
     * 
     * @param trmTransRef
     *            transaction reference number used on the terminal side
     * 
     * 
     */
    public void setTrmTransRef(String trmTransRef) {
        this.trmTransRef = trmTransRef;
    }

    public Boolean getTipAllowed() {
        return tipAllowed;
    }

    /**
     * Flag that indicates if tipping is allowed or not for a given transaction.
     * 
     * @param tipAllowed
     *            true if Tip shall be requested
     * 
     */
    public void setTipAllowed(Boolean tipAllowed) {
        this.tipAllowed = tipAllowed;
    }

    public String getPhoneAuthCode() {
        return phoneAuthCode;
    }

    /**
     * The authorization code obtained by the merchant by phone.
     * 
     * @param phoneAuthCode
     *            authorization code obtained by phone
     * 
     */
    public void setPhoneAuthCode(String phoneAuthCode) {
        this.phoneAuthCode = phoneAuthCode;
    }

    public String getLanguage() {
        return language;
    }

    /**
     * Optional language for the screens.
     * 
     * @param language
     *            language code
     * 
     */
    public void setLanguage(String language) {
        this.language = language;
    }

    public Boolean getMultiCurrencyFlag() {
        return multiCurrencyFlag;
    }

    /**
     * Optional flag for add-on currency.
     * 
     * @param multiCurrencyFlag
     *            addon currency
     * 
     */
    public void setMultiCurrencyFlag(Boolean multiCurrencyFlag) {
        this.multiCurrencyFlag = multiCurrencyFlag;
    }

    public NgvMode getNGVMode() {
        return ngvMode;
    }

    /**
     * NGV Mode
     * 
     * @param ngvMode
     *            NGV Mode
     * 
     */
    public void setNGVMode(NgvMode ngvMode) {
        this.ngvMode = ngvMode;
    }

    public int getNGVClearingDelay() {
        return ngvClearingDelay;
    }

    /**
     * Optional NGV clearing delay.
     * 
     * @param ngvClearingDelay
     *            NGV clearing delay
     * 
     */
    public void setNGVClearingDelay(int ngvClearingDelay) {
        this.ngvClearingDelay = ngvClearingDelay;
    }

    public String getSixTrxRefNum() {
        return sixTrxRefNum;
    }

    /**
     * In case there is a subsequent action on an existing transaction, which
     * has to be correlated, the sixTrxRefNum shall be transmitted as part of
     * the following requests.
     * 
     * @param sixTrxRefNum
     *            six transaction reference number
     * 
     */
    public void setSixTrxRefNum(String sixTrxRefNum) {
        this.sixTrxRefNum = sixTrxRefNum;
    }

    /**
     * Use this method for setting the SIX Transaction Reference Number
     * 
     * @param transactionNumber
     *            value set for the transaction
     * @param cardId
     *            actual ID of the card-presentation (get from the response
     *            fields of a previous transaction)
     * 
     */
    public void setSixTrxRefNum(long transactionNumber, String cardId) {
        // Both bounds are inclusive, so 100000 and 199999 take prefix 1. Every other value, zero
        // and negatives included, takes prefix 2. For example, 150000 with card id "A7" gives
        // "1:150000:1:A7", and 250000 gives "2:250000:1:A7". The third part is always 1. A null
        // cardId is written as the text "null". This overload replaces any value set through
        // setSixTrxRefNum(String).
        if (transactionNumber >= 100000 && transactionNumber <= 199999) {
            // numbers in this range use reference type 1
            sixTrxRefNum = String.format("1:%d:1:%s", transactionNumber,
                    cardId);
        } else {
            sixTrxRefNum = String.format("2:%d:1:%s", transactionNumber,
                    cardId);
        }
    }

    public String getSaferpayAlias() {
        return saferpayAlias;
    }

    /**
     * Must be set when paying via a Saferpay wallet
     * 
     * @param saferpayAlias
     *            created when the user registers the saferpay wallet
     * 
     */
    public void setSaferpayAlias(String saferpayAlias) {
        this.saferpayAlias = saferpayAlias;
    }

    public boolean getSaferpayRecurring() {
        return saferpayRecurring;
    }

    /**
     * Set when the session is a recurring payment
     * 
     * @param saferpayRecurring
     *            true if a recurring payment
     * 
     */
    public void setSaferpayRecurring(boolean saferpayRecurring) {
        this.saferpayRecurring = saferpayRecurring;
    }

    public Long getCvc2() {
        return cvc2;
    }

    /**
     * Card Validation Code to be checked.
     * 
     * @param cvc2
     *            card verification value
     * 
     */
    public void setCvc2(Long cvc2) {
        this.cvc2 = cvc2;
    }

    public TimeDate getAppExpirationDate() {
        return appExpirationDate;
    }

    /**
     * Expiration date of the payment application to be checked.
     * 
     * @param appExpirationDate
     *            application expiration date
     * 
     */
    public void setAppExpirationDate(TimeDate appExpirationDate) {
        this.appExpirationDate = appExpirationDate;
    }

    public Boolean getInstallmentAllowed() {
        return installmentAllowed;
    }

    /**
     * Optional flag used to override the installment setting per
     * transaction.
     * 
     * @param installmentAllowed
     *            true to allow installments, false to disable them, null for
     *            the default behavior
     * 
     */
    public void setInstallmentAllowed(Boolean installmentAllowed) {
        this.installmentAllowed = installmentAllowed;
    }

    public Boolean getDeferredAuthInd() {
        return deferredAuthInd;
    }

    /**
     * It indicates if a Test Auth is performed as part of the payment 
     * transaction.
     * 
     * @param deferredAuthInd
     *            deferred authorization indicator
     * 
     */
    public void setDeferredAuthInd(Boolean deferredAuthInd) {
        this.deferredAuthInd = deferredAuthInd;
    }

    public TransactionReason getTransactionReason() {
        return transactionReason;
    }

    /**
     * Reason of the transaction.
     * 
     * @param transactionReason
     *            transaction reason
     * 
     */
    public void setTransactionReason(TransactionReason transactionReason) {
        this.transactionReason = transactionReason;
    }

    public List<SubTransaction> getSubTransactions() {
        return subTransactions;
    }

    /**
     * Optional sub transactions.
     * 
     * @param subTransactions
     *            sub transactions
     * 
     */
    public void setSubTransactions(List<SubTransaction> subTransactions) {
        this.subTransactions = subTransactions;
    }

    public EnumSet<AllowedAccounts> getAllowedAccounts() {
        return allowedAccounts;
    }

    /**
     * Optional set of allowed accounts.
     * 
     * @param allowedAccounts
     *           optional set of allowed accounts
     * 
     */
    public void setAllowedAccounts(EnumSet<AllowedAccounts> allowedAccounts) {
        this.allowedAccounts = allowedAccounts;
    }

    public String getTokenPan() {
        return tokenPan;
    }

    /**
     * Token PAN.
     * 
     * @param tokenPan
     *            token PAN
     * 
     */
    public void setTokenPan(String tokenPan) {
        this.tokenPan = tokenPan;
    }

    public TokenPanType getTokenPanType() {
        return tokenPanType;
    }

    /**
     * Type of tokenization.
     * 
     * @param tokenPanType
     *            token PAN type
     * 
     */
    public void setTokenPanType(TokenPanType tokenPanType) {
        this.tokenPanType = tokenPanType;
    }

    public String getOmnichannelPaymentId() {
        return omnichannelPaymentId;
    }

    /**
     * Omnichannel Payment Id value.
     * 
     * @param omnichannelPaymentId
     *            Payment Id
     * 
     */
    public void setOmnichannelPaymentId(String omnichannelPaymentId) {
        this.omnichannelPaymentId = omnichannelPaymentId;
    }

    public String getOmnichannelMerchantId() {
        return omnichannelMerchantId;
    }

    /**
     * Omnichannel Merchant Id value.
     * 
     * @param omnichannelMerchantId
     *            Merchant Id
     * 
     */
    public void setOmnichannelMerchantId(String omnichannelMerchantId) {
        this.omnichannelMerchantId = omnichannelMerchantId;
    }

    public void setAgeToCheck(Long ageToCheck) {
        this.ageToCheck = ageToCheck;
    }

    public Long getAgeToCheck() {
        return ageToCheck;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public Integer getForcePosEntryModes() {
        return forcePosEntryModes;
    }

    public void setForcePosEntryModes(Integer posEntryModes) {
        this.forcePosEntryModes = posEntryModes;
    }

    public List<String> getAllowedAppList() {
        return allowedAppList;
    }

    public void setAllowedAppList(List<String> allowedAppList) {
        this.allowedAppList = allowedAppList;
    }

    @Override
    public String toString() {
        // Fields are printed in declaration order, each name preceded by a space. Null values
        // appear as "null", and collections print through their own toString.
        StringBuilder builder = new StringBuilder();
        builder.append(this.getClass().getCanonicalName());
        builder.append("(");
        builder.append("dccAllowed=").append(dccAllowed);
        builder.append(" trxOriginalDate=").append(trxOriginalDate);
        builder.append(" ecrSeqCounter=").append(ecrSeqCounter);
        builder.append(" partialApprovalAllowed=").append(partialApprovalAllowed);
        builder.append(" transRef=").append(transRef);
        builder.append(" transSeq=").append(transSeq);
        builder.append(" cardRef=").append(cardRef);
        builder.append(" acqId=").append(acqId);
        builder.append(" acqTransRef=").append(acqTransRef);
        builder.append(" trmTransRef=").append(trmTransRef);
        builder.append(" tipAllowed=").append(tipAllowed);
        builder.append(" phoneAuthCode=").append(phoneAuthCode);
        builder.append(" language=").append(language);
        builder.append(" multiCurrencyFlag=").append(multiCurrencyFlag);
        builder.append(" ngvMode=").append(ngvMode);
        builder.append(" ngvClearingDelay=").append(ngvClearingDelay);
        builder.append(" sixTrxRefNum=").append(sixTrxRefNum);
        builder.append(" saferpayAlias=").append(saferpayAlias);
        builder.append(" saferpayRecurring=").append(saferpayRecurring);
        builder.append(" cvc2=").append(cvc2);
        builder.append(" appExpirationDate=").append(appExpirationDate);
        builder.append(" installmentAllowed=").append(installmentAllowed);
        builder.append(" deferredAuthInd=").append(deferredAuthInd);
        builder.append(" transactionReason=").append(transactionReason);
        builder.append(" subTransactions=").append(subTransactions);
        builder.append(" allowedAccounts=").append(allowedAccounts);
        builder.append(" tokenPan=").append(tokenPan);
        builder.append(" tokenPanType=").append(tokenPanType);
        builder.append(" omnichannelPaymentId=").append(omnichannelPaymentId);
        builder.append(" omnichannelMerchantId=").append(omnichannelMerchantId);
        builder.append(" ageToCheck=").append(ageToCheck);
        builder.append(" authCode=").append(authCode);
        builder.append(" forcePosEntryModes=").append(forcePosEntryModes);
        builder.append(" allowedAppList=").append(allowedAppList);
        builder.append(")");
        return builder.toString();
    }

    /**
     * @return the state
     */
    public TimSavedState createSavedState() {
        // Each entry is keyed by the field's name, and the restoring constructor reads the same
        // keys. A key changed on only one side no longer round-trips.
        TimSavedState ts = new TimSavedState("transactionData");
        ts.addBoolean("dccAllowed", dccAllowed);
        // TimeDate values become nested states and are added only when set, because
        // createSavedState is called on the value itself.
        if (trxOriginalDate != null) {
            ts.addSavedState(trxOriginalDate.createSavedState("trxOriginalDate"));
        }
        ts.addLong("ecrSeqCounter", ecrSeqCounter);
        ts.addBoolean("partialApprovalAllowed", partialApprovalAllowed);
        ts.addLong("transRef", transRef);
        ts.addLong("transSeq", transSeq);
        ts.addString("cardRef", cardRef);
        ts.addLong("acqId", acqId);
        ts.addString("acqTransRef", acqTransRef);
        ts.addString("trmTransRef", trmTransRef);
        ts.addBoolean("tipAllowed", tipAllowed);
        ts.addString("phoneAuthCode", phoneAuthCode);
        ts.addString("language", language);
        ts.addBoolean("multiCurrencyFlag", multiCurrencyFlag);
        ts.addEnum("ngvMode", ngvMode);
        // ngvClearingDelay and saferpayRecurring are primitives, so they are always written, even
        // when they hold 0 and false.
        ts.addInteger("ngvClearingDelay",ngvClearingDelay);
        ts.addString("sixTrxRefNum", sixTrxRefNum);
        ts.addString("saferpayAlias", saferpayAlias);
        ts.addBoolean("saferpayRecurring", saferpayRecurring);
        ts.addLong("cvc2", cvc2);
        if (appExpirationDate != null) {
            ts.addSavedState(appExpirationDate.createSavedState("appExpirationDate"));
        }
        ts.addBoolean("installmentAllowed", installmentAllowed);
        ts.addBoolean("deferredAuthInd", deferredAuthInd);
        ts.addEnum("transactionReason", transactionReason);
        // A null list adds no entry at all, while an empty list still adds an empty
        // "subTransactions" container.
        if (subTransactions != null) {
            TimSavedState tst = new TimSavedState("subTransactions");
            for (SubTransaction subTransaction:subTransactions) {
                // Each element supplies its own nested state, so a null element in the list throws
                // NullPointerException here.
                tst.addSavedState(subTransaction.createSavedState());
            }
            ts.addSavedState(tst);
        }
        ts.addString("tokenPan", tokenPan);
        ts.addEnum("tokenPanType", tokenPanType);
        ts.addString("omnichannelPaymentId", omnichannelPaymentId);
        ts.addString("omnichannelMerchantId", omnichannelMerchantId);
        ts.addLong("ageToCheck", ageToCheck);
        ts.addString("authCode", authCode);
        ts.addInteger("forcePosEntryModes", forcePosEntryModes);
        ts.addEnumSet("allowedAccounts", allowedAccounts);
        if (allowedAppList != null) {
            TimSavedState tsl = new TimSavedState("allowedAppList");
            tsl.addStrings("allowedApp", allowedAppList);
            ts.addSavedState(tsl);
        }
        return ts;
    }

    @SuppressWarnings("unchecked")
    public TransactionData(TimSavedState ts) {

        // One loader rebuilds both TimeDate fields, trxOriginalDate and appExpirationDate, from
        // their nested states.
        SavedStateLoader<TimeDate> timeDateLoader = new SavedStateLoader<TimeDate>() {
            @Override
            public TimeDate load(TimSavedState tst) {
                return new TimeDate(tst);
            }
        };

        // Keys and value types here mirror createSavedState one for one.
        dccAllowed = ts.getBoolean("dccAllowed");
        trxOriginalDate = ts.getSavedState("trxOriginalDate", timeDateLoader);
        ecrSeqCounter = ts.getLong("ecrSeqCounter");
        partialApprovalAllowed = ts.getBoolean("partialApprovalAllowed");
        transRef = ts.getLong("transRef");
        transSeq = ts.getLong("transSeq");
        cardRef = ts.getString("cardRef");
        acqId = ts.getLong("acqId");
        acqTransRef = ts.getString("acqTransRef");
        trmTransRef = ts.getString("trmTransRef");
        tipAllowed = ts.getBoolean("tipAllowed");
        phoneAuthCode = ts.getString("phoneAuthCode");
        language = ts.getString("language");
        multiCurrencyFlag = ts.getBoolean("multiCurrencyFlag");
        ngvMode = ts.getEnum("ngvMode", NgvMode.class);
        // The fallback 0 matches the field's initial value, because this primitive field cannot
        // take null.
        ngvClearingDelay = ts.getInteger("ngvClearingDelay",0);
        sixTrxRefNum = ts.getString("sixTrxRefNum");
        saferpayAlias = ts.getString("saferpayAlias");
        // The fallback false matches what a new instance starts with, because this primitive field
        // cannot take null.
        saferpayRecurring = ts.getBoolean("saferpayRecurring",false);
        cvc2 = ts.getLong("cvc2");
        appExpirationDate = ts.getSavedState("appExpirationDate", timeDateLoader);
        installmentAllowed = ts.getBoolean("installmentAllowed");
        deferredAuthInd = ts.getBoolean("deferredAuthInd");
        transactionReason = ts.getEnum("transactionReason", TransactionReason.class);
        subTransactions = ts.getSavedState("subTransactions", new SavedStateLoader<List<SubTransaction>>() {
            @Override
            public List<SubTransaction> load(TimSavedState tst) {
                // Children are collected under the name "subTransaction", so each SubTransaction
                // state has to be stored under that name for it to be read back.
                return tst.allSavedState("subTransaction", new SavedStateLoader<SubTransaction>() {
                    @Override
                    public SubTransaction load(TimSavedState tst) {
                        return new SubTransaction(tst);
                    }
                });
            }
        });
        tokenPan = ts.getString("tokenPan");
        tokenPanType = ts.getEnum("tokenPanType", TokenPanType.class);
        omnichannelPaymentId = ts.getString("omnichannelPaymentId");
        omnichannelMerchantId = ts.getString("omnichannelMerchantId");
        ageToCheck = ts.getLong("ageToCheck");
        authCode = ts.getString("authCode");
        forcePosEntryModes = ts.getInteger("forcePosEntryModes");
        allowedAccounts = ts.getEnumSet("allowedAccounts", AllowedAccounts.class, null);
        allowedAppList = ts.getSavedState("allowedAppList", new SavedStateLoader<List<String>>() {
            @Override
            public List<String> load(TimSavedState tsl) {
                return tsl.allString("allowedApp");
            }
        });
    }

}
