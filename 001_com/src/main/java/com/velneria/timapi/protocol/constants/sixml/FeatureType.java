/*
 * Lists the feature identifiers, each constant carrying its namespaced protocol string such as
 * "sixml:Guides" or "hw:Printer:Installed". Incoming strings are turned back into constants by a
 * linear scan that compares them against those strings. The two lookups differ only in what
 * happens when nothing matches.
 */
package com.velneria.timapi.protocol.constants.sixml;

public enum FeatureType {
  SIXML_GUIDES("sixml:Guides"),

  SIXML_PROTOCOL_LEVEL("sixml:ProtocolLevel"),

  SIXML_STATUS_FUNCTIONS("sixml:StatusFunctions"),

  SIXML_ADMIN_FUNCTIONS("sixml:AdminFunctions"),

  SIXML_FINANCIAL_TRANSACTIONS("sixml:FinancialTransactions"),

  SIXML_NON_FINANCIAL_TRANSACTIONS("sixml:NonFinancialTransactions"),

  SIXML_REMOTE_FUNCTIONS("sixml:RemoteFunctions"),

  SIXML_DIALOG_FUNCTIONS("sixml:DialogFunctions"),

  SIXML_AUTO_COMMIT("sixml:AutoCommit"),

  SIXML_AUTO_SHIFT_MANAGEMENT("sixml:AutoShiftManagement"),

  SIXML_AUTO_SHUTTER_MANAGEMENT("sixml:AutoShutterManagement"),

  SIXML_SLEEP_TIMER("sixml:SleepTimer"),

  SIXML_SW_UPDATE_INFORMATION("sixml:SwUpdateInformation"),

  SIXML_REQUEST_REPETITION("sixml:RequestRepetition"),

  /**
   * The protocol string is not derived from the constant name, so lookups must go through the
   * value field rather than valueOf.
   */
  SIXML_ALLOW_CLOSED_CARD_INSERTION("sixml:AllowClosedCardInsert"),

  PAYMENT_DCC("pay:Dcc"),

  PAYMENT_DECLINED_RECEIPTS("pay:DeclinedReceipts"),

  PAYMENT_PARTIAL_APPROVAL("pay:PartialApproval"),

  PAYMENT_PARTIAL_COMMIT("pay:PartialCommit"),

  EP2_AVAILABLE("pp:ep2:Available"),

  EP2_DCC("pp:ep2:Dcc"),

  EP2_DECLINED_RECEIPTS("pp:ep2:DeclinedReceipts"),

  EP2_MULTI_ACCOUNT_SELECTION("pp:ep2:MultiAccountSelection"),

  EP2_MULTI_CONTRACT_SELECTION("pp:ep2:MultiContractSelection"),

  HARDWARE_PRINTER_INSTALLED("hw:Printer:Installed"),

  HARDWARE_DISPLAY_CARDHOLDER_INSTALLED("hw:Display:Cardholder:Installed"),

  HARDWARE_DISPLAY_MERCHANT_INSTALLED("hw:Display:Merchant:Installed"),

  HARDWARE_SETTING_DISPLAY_BRIGHTNESS("hw:Setting:Display:Brightness"),

  HARDWARE_SETTING_DISPLAY_CONTRAST("hw:Setting:Display:Contrast"),

  HARDWARE_SETTING_TONES_ALERT("hw:Setting:Tones:Alert"),

  HARDWARE_SETTING_TONES_KEYPAD("hw:Setting:Tones:Keypad"),

  SIXML_FAST_NOTIFICATION_MODE("sixml:FastNtfMode"),

  SIXML_PERSISTENT_STATE("sixml:PersistentState"),

  SIXML_CUSTOM_INIT_TRANSACTION_SCREEN("sixml:CustomInitTransactionScreen"),

  SIXML_WAKE_UP("sixml:WakeUp"),

  SIXML_LONG_ECR_INFO_SUPPORTED("sixml:LongEcrInfoSupported"),

  THIRD_PARTY_APPS("sixml:ThirdPartyApps"),

  PAYMENT_ACCOUNT_SELECTION("pay:AccountSelection"),

  PAYMENT_MCR("pay:Mcr"),

  PAYMENT_SURCHARGE("pay:Surcharge"),

  DEFERRED_AUTHORISATION("pay:DeferredAuthorisation"),

  CREDENTIAL_ON_FILE("pay:CredentialOnFile"),

  EP2_INSTALLMENT("pp:ep2:Installment"),

  EP2_GIFTCARD_FUNCTIONS("pp:ep2:GiftcardFunctions"),

  EP2_AGE_CHECK("pp:ep2:AgeCheck"),

  EP2_REFERENCED_TRANSACTIONS("pp:ep2:ReferencedTransactions"),

  EP2_DEFERRED_AUTHORISATION("pp:ep2:DeferredAuthorisation"),

  EP2_CREDENTIAL_ON_FILE("pp:ep2:CredentialOnFile"),

  OWN_RISK2_TRANSACTIONS("pp:ep2:OwnRisk2Transactions"),

  CTAP_AVAILABLE("pp:ctap:Available"),

  HARDWARE_SETTING_POWER_MANAGEMENT_MODE("hw:Setting:PowerManagementMode"),

  HARDWARE_LIST_SUPPORTED_DISPLAY_LANGUAGES("hw:List:SupportedDisplayLanguages");

  /**
   * Protocol identifier of the feature.
   */
  public final String value;

  private FeatureType(String value) {
    this.value = value;
  }

  /**
   * Scans every constant in declaration order and returns the first whose value equals the
   * argument exactly, with case taken into account. A string that matches none, or null, ends in
   * an IllegalArgumentException with no message; callers that expect unknown features should use
   * the IfValid variant.
   */
  public static FeatureType withValue(String value) {
    // values() returns a fresh copy of the array on every call, so each lookup costs a clone plus
    // up to one comparison per constant.
    FeatureType[] features = values();

    for (FeatureType f : features) {
      if (f.value.equals(value)) {
        return f;
      }
    }

    throw new IllegalArgumentException();
  }

  /**
   * Runs the same scan as withValue but returns null for an unmatched or null string, so unknown
   * identifiers can be skipped instead of caught.
   */
  public static FeatureType withValueIfValid(String value) {
    FeatureType[] features = values();

    for (FeatureType f : features) {
      if (f.value.equals(value)) {
        return f;
      }
    }

    return null;
  }
}
