/*
 * Lists the function names exchanged in protocol messages, each constant holding the exact string
 * used in the protocol, such as "Purchase" or "KeepAlive". Strings from messages are mapped back
 * to constants by scanning all constants and comparing those strings. withValue treats no match as
 * an error, while withValueIfValid returns null.
 */
package com.velneria.timapi.protocol.constants.sixml;

public enum Function {
  /**
   * Values are case-sensitive strings, and lookups compare them exactly, so "purchase" matches
   * nothing.
   */
  TERMINAL_STATUS("TerminalStatus"),

  FEATURE_REQUEST("FeatureRequest"),

  SYSTEM_INFORMATION("SystemInformation"),

  APPLICATION_INFORMATION("ApplicationInformation"),

  HARDWARE_INFORMATION("HardwareInformation"),

  KEEP_ALIVE("KeepAlive"),

  LICENSE_CHANGED("LicenseChanged"),

  LOGIN("Login"),

  LOGOUT("Logout"),

  RECONFIG("Reconfig"),

  REBOOT("Reboot"),

  SOFTWARE_UPDATE("SoftwareUpdate"),

  CHANGE_SETTINGS("ChangeSettings"),

  ACTIVATE("Activate"),

  DEACTIVATE("Deactivate"),

  COUNTER_REQUEST("CounterRequest"),

  RECONCILIATION("Reconciliation"),

  BALANCE("Balance"),

  DCC_RATES("DccRates"),

  CANCEL("Cancel"),

  PURCHASE("Purchase"),

  CREDIT("Credit"),

  REVERSAL("Reversal"),

  COMMIT("Commit"),

  ROLLBACK("Rollback"),

  RECEIPT_REQUEST("ReceiptRequest"),

  PRE_AUTHORIZATION("PreAuthorization"),

  FINALIZE_PURCHASE("FinalizePurchase"),

  INIT_TRANSACTION("InitTransaction"),

  CLOSE_READER("CloseReader"),

  OPEN_READER("OpenReader"),

  EJECT_CARD("EjectCard"),

  OPEN_MAINTENANCE_WINDOW("OpenMaintenanceWindow"),

  HOLD_COMMIT("HoldCommit"),

  CLOSE_MAINTENANCE_WINDOW("CloseMaintenanceWindow"),

  ACTIVATE_SERVICE_MENU("ActivateServiceMenu"),

  BALANCE_INQUIRY("BalanceInquiry"),

  CASH_ADVANCE("CashAdvance"),

  PURCHASE_FORCED_ACCEPTANCE("PurchaseForcedAcceptance"),

  PURCHASE_WITH_CASHBACK("PurchaseWithCashback"),

  PURCHASE_PHONE_AUTHORIZED("PurchasePhoneAuthorized"),

  GIRO("Giro"),

  COMBINED("Combined"),

  AUTHORIZE_CREDIT("AuthorizeCredit"),

  AUTHORIZE_DEPOSIT("AuthorizeDeposit"),

  OPEN_DIALOG_MODE("OpenDialogMode"),

  CLOSE_DIALOG_MODE("CloseDialogMode"),

  SHOW_SIGNATURE_CAPTURE("ShowSignatureCapture"),

  SHOW_DIALOG("ShowDialog"),

  SEND_CARD_COMMAND("SendCardCommand"),

  TRANSMIT_LOG("TransmitLog"),

  SCREENSHOT("Screenshot"),

  RESERVATION("Reservation"),

  ADJUST_RESERVATION("AdjustReservation"),

  CANCEL_RESERVATION("CancelReservation"),

  PURCHASE_RESERVATION("PurchaseReservation"),

  PURCHASE_RESERVATION_PHONE_AUTHORIZED("PurchaseReservationPhoneAuthorized"),

  LOAD_VOUCHER("LoadVoucher"),

  COLLECT_POINTS("CollectPoints"),

  LOYALTY_DATA("LoyaltyData"),

  START_CHECKOUT("StartCheckout"),

  FINISH_CHECKOUT("FinishCheckout"),

  ACCOUNT_VERIFICATION("AccountVerification"),

  ACTIVATE_CARD("ActivateCard"),

  AGE_CHECK("AgeCheck"),

  /**
   * The value keeps the constant name's abbreviated form, so "AmtAdjustment" is the string lookups
   * must receive.
   */
  AMT_ADJUSTMENT("AmtAdjustment"),

  CHANGE_LANGUAGE("ChangeLanguage"),

  CLIENT_IDENTIFICATION("ClientIdentification"),

  CONFIGURATION_CHANGED("ConfigurationChanged"),

  DEBT_RECOVERY("DebtRecovery"),

  DEFERRED_AUTH("DeferredAuth"),

  DEVICE_MAINTENANCE("DeviceMaintenance"),

  ERROR("Error"),

  FUNDING("Funding"),

  KEY_PRESS("KeyPress"),

  LOAD("Load"),

  MOBILE_TOPUP_ISSUER_INFO("MobileTopupIssuerInfo"),

  MOBILE_TOPUP_PURCHASE("MobileTopupPurchase"),

  MOBILE_TOPUP_REVERSAL("MobileTopupReversal"),

  PRINT_ON_TERMINAL("PrintOnTerminal"),

  PROVIDE_VAS_RESULT("ProvideVasResult"),

  PURCHASE_MAIL_ORDERED("PurchaseMailOrdered"),

  PURCHASE_PHONE_ORDERED("PurchasePhoneOrdered"),

  REFUNDING("Refunding"),

  THIRD_PARTY_APP_DATA("ThirdPartyAppData"),

  TRANSACTION_INFO_REQUEST("TransactionInfoRequest"),

  UNLOAD("Unload"),

  VAS_INFO("VasInfo"),

  WAKE_UP("WakeUp"),

  PROVIDE_LOYALTY_BASKET("ProvideLoyaltyBasket");

  /**
   * Protocol name of the function.
   */
  public final String value;

  /**
   * The value is fixed when the class loads and, as a final field, never changes afterwards.
   */
  private Function(String value) {
    this.value = value;
  }

  /**
   * Runs a linear scan over a fresh copy of values() and returns the first constant whose value
   * equals the argument; no two constants here share a value, so the first match is the only one.
   */
  public static Function withValue(String value) {
    Function[] functions = values();

    for (Function f : functions) {
      if (f.value.equals(value)) {
        return f;
      }
    }

    // Reached for null or any unlisted string; the exception carries no message, so callers that
    // want to skip unknown functions should use withValueIfValid.
    throw new IllegalArgumentException();
  }

  /**
   * Runs the identical scan, returning null instead of throwing when nothing matches.
   */
  public static Function withValueIfValid(String value) {
    Function[] functions = values();

    for (Function f : functions) {
      if (f.value.equals(value)) {
        return f;
      }
    }

    // Null here means the name is not one this enum lists, so callers must check before use.
    return null;
  }
}
