/*
 * Holds the details of one completed card transaction in final fields that are set once by a
 * constructor and read back through getters with no further logic. The shorter constructor
 * forwards to the full one and passes null for the omnichannel payment ID, scheme transaction ID,
 * age check result and own risk 2 outcome. Because of that, those four getters return null for
 * objects built that way. Objects passed in are stored by reference and are not copied, so a
 * TimeDate or SignatureInformation handed over stays shared with the caller.
 */
package com.velneria.timapi;

import com.velneria.timapi.constants.AgeCheckResult;
import com.velneria.timapi.constants.Cvm;
import com.velneria.timapi.constants.MerchantAction;
import com.velneria.timapi.constants.PosEntryMode;

public class TransactionInformation {

	private final PosEntryMode posEntryMode;

	private final Cvm cvm;

	private final MerchantAction merchantAction;

	private final String authCode;

	private final TimeDate timeStamp;

	private final Long transRef;

	private final Long transSeq;

	/**
	 * acqId is a primitive long, so it always has a value. transRef, transSeq and personOid are
	 * boxed and may be null.
	 */
	private final long acqId;

	private final SignatureInformation signatureInformation;

	private final String trmTransRef;

	private final String acqTransRef;

	private final String sixTrxRefNum;

	private final String cardholderName;

	private final String clientIdentifier;

	private final String accountNumber;

	private final Long personOid;

	private final String cardId;

	/**
	 * Boxed so it has three states. It is null when the caller passed null, so code that unboxes
	 * the result of getNGVUsedFlag must check for null first.
	 */
	private final Boolean ngvUsedFlag;

	private final String omnichannelPaymentId;

	private final String schemeTrxId;

	private final AgeCheckResult ageCheckResult;

	private final String ownRisk2Outcome;

	/**
	 * acqId arrives as an int and is widened to long when forwarded (42 becomes 42L). A caller
	 * holding a long acquirer ID must use the full constructor.
	 */
	public TransactionInformation(PosEntryMode posEntryMode, Cvm cvm, MerchantAction merchantAction, String authCode, TimeDate timeStamp, Long transRef, Long transSeq, int acqId, SignatureInformation signatureInformation, String trmTransRef, String acqTransRef, String sixTrxRefNum, String cardholderName, String clientIdentifier, String accountNumber, Long personOid, String cardId, Boolean ngvUsedFlag) {
		this(posEntryMode, cvm, merchantAction, authCode, timeStamp, transRef, transSeq, acqId, signatureInformation, trmTransRef, acqTransRef, sixTrxRefNum, cardholderName, clientIdentifier, accountNumber, personOid, cardId, ngvUsedFlag, null, null, null, null);
	}

	/**
	 * As above, plus the omnichannel payment ID, the scheme transaction ID, the age check result
	 * and the own risk 2 outcome.
	 */
	public TransactionInformation(PosEntryMode posEntryMode, Cvm cvm, MerchantAction merchantAction, String authCode, TimeDate timeStamp, Long transRef, Long transSeq, long acqId, SignatureInformation signatureInformation, String trmTransRef, String acqTransRef, String sixTrxRefNum, String cardholderName, String clientIdentifier, String accountNumber, Long personOid, String cardId, Boolean ngvUsedFlag, String omnichannelPaymentId, String schemeTrxId, AgeCheckResult ageCheckResult, String ownRisk2Outcome) {
      // Every field is assigned straight from its parameter with no null checks or defaults.
      // Whatever was passed, null included, is exactly what the matching getter returns.
      this.posEntryMode = posEntryMode;
      this.cvm = cvm;
      this.merchantAction = merchantAction;
      this.authCode = authCode;
      this.timeStamp = timeStamp;
      this.transRef = transRef;
      this.transSeq = transSeq;
      this.acqId = acqId;
      this.signatureInformation = signatureInformation;
      this.trmTransRef = trmTransRef;
      this.acqTransRef = acqTransRef;
      this.sixTrxRefNum = sixTrxRefNum;
      this.cardholderName = cardholderName;
      this.clientIdentifier = clientIdentifier;
      this.accountNumber = accountNumber;
      this.personOid = personOid;
      this.cardId = cardId;
      this.ngvUsedFlag = ngvUsedFlag;
      this.omnichannelPaymentId = omnichannelPaymentId;
      this.schemeTrxId = schemeTrxId;
      this.ageCheckResult = ageCheckResult;
      this.ownRisk2Outcome = ownRisk2Outcome;
   }

	public PosEntryMode getPosEntryMode() {
      return posEntryMode;
   }

	public Cvm getCvm() {
      return cvm;
   }

	public MerchantAction getMerchantAction() {
      return merchantAction;
   }

	public String getAuthCode() {
      return authCode;
   }

	public TimeDate getTimeStamp() {
      return timeStamp;
   }

	public Long getTransRef() {
      return transRef;
   }

	public Long getTransSeq() {
      return transSeq;
   }

	public long getAcqId() {
      return acqId;
   }

	public SignatureInformation getSignatureInformation() {
      return signatureInformation;
   }

	public String getTrmTransRef() {
      return trmTransRef;
   }

	public String getAcqTransRef() {
      return acqTransRef;
   }

	public String getSixTrxRefNum() {
      return sixTrxRefNum;
   }

	public String getCardholderName() {
      return cardholderName;
   }

	public String getClientIdentifier() {
      return clientIdentifier;
   }

	public String getAccountNumber() {
      return accountNumber;
   }

	public Long getPersonOid() {
      return personOid;
   }

	public String getCardId() {
      return cardId;
   }

	/**
	 * Returns the stored Boolean unchanged; no false default is applied when it is null.
	 */
	public Boolean getNGVUsedFlag() {
      return ngvUsedFlag;
   }

	public String getOmnichannelPaymentId() {
      return omnichannelPaymentId;
   }

	public String getSchemeTrxId() {
      return schemeTrxId;
   }

	public AgeCheckResult getAgeCheckResult() {
      return ageCheckResult;
   }

	/**
	 * Last of the four fields that the shorter constructor leaves null.
	 */
	public String getOwnRisk2Outcome() {
      return ownRisk2Outcome;
   }

}
