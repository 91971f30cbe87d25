package com.velneria.timapi.statemachine.sixml;
import com.velneria.timapi.CardData;
import com.velneria.timapi.ConfigData;
import com.velneria.timapi.HardwareInformationResponse;
import com.velneria.timapi.InitTransactionResponse;
import com.velneria.timapi.NetworkInformation;
import com.velneria.timapi.PrintData;
import com.velneria.timapi.ReceiptRequestResponse;
import com.velneria.timapi.ReconciliationResponse;
import com.velneria.timapi.SystemInformationResponse;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionInfoRequestResponse;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.KernelType;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.constants.UpdateStatus;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.constants.sixml.HardwareType;
import com.velneria.timapi.protocol.constants.sixml.Outcome;
import com.velneria.timapi.protocol.constants.sixml.Reason;
import com.velneria.timapi.protocol.constants.sixml.SecurityStatus;
import com.velneria.timapi.protocol.constants.sixml.SettingType;
import com.velneria.timapi.protocol.sixml.Hardware;
import com.velneria.timapi.protocol.sixml.KernelVersion;
import com.velneria.timapi.protocol.sixml.OriginalTransactionResponse;
import com.velneria.timapi.protocol.sixml.ReceiptHeader;
import com.velneria.timapi.protocol.sixml.Response_HardwareInformation;
import com.velneria.timapi.protocol.sixml.Response_InitTransaction;
import com.velneria.timapi.protocol.sixml.Response_ReceiptRequest;
import com.velneria.timapi.protocol.sixml.Response_Reconciliation;
import com.velneria.timapi.protocol.sixml.Response_Reconfig;
import com.velneria.timapi.protocol.sixml.Response_Rollback;
import com.velneria.timapi.protocol.sixml.Response_SoftwareUpdate;
import com.velneria.timapi.protocol.sixml.Response_SystemInformation;
import com.velneria.timapi.protocol.sixml.Response_TransactionInfoRequest;
import com.velneria.timapi.protocol.sixml.Setting;
import com.velneria.timapi.protocol.sixml.Statistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Statemachine for SIXml backend. */
public class StateMachine extends AbstractContext {

  /**
   * Used as the source class name in all entering and exiting log records of this state machine.
   */
  public static final String CLASS_NAME = StateMachine.class.getCanonicalName();
  /**
   * Every completion and failure of a running request is reported through this backend.
   */
  private final BackendSixml backend;

  /** Last message received from the terminal. */
  private XmlNode lastReceivedMessage = null;

  /** Temporary member to pass the system information response from one method to the next. */
  private SystemInformationResponse responseSysInfo = null;

  /** Transaction response waiting to be notified to the backend. */
  private TransactionResponse timResponseTransaction = null;

  @Override
  public void actionProcessResponseHardwareInformation() throws Exception {
    final String M_NAME = "actionProcessResponseHardwareInformation";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      Response_HardwareInformation msgHWInfo = new Response_HardwareInformation(lastReceivedMessage);

      List<com.velneria.timapi.Hardware> newHardwareList = new ArrayList<>();
      for (Hardware oldHardware :
          msgHWInfo.getHardwareList().getHardware()) {
        // Hardware entries whose type convertIfValid rejects are skipped, so convert() below only
        // sees known types.
        if (HardwareType.convertIfValid(oldHardware.getHardwareType()) == null) {
          // ignore hardware types which are currently not handled by the statemachine
          continue;
        }

        newHardwareList.add(
            new com.velneria.timapi.Hardware(
                HardwareType.convert(oldHardware.getHardwareType()),
                oldHardware.getSerialNumber(),
                ConvertSIXml2TimApi.convertTimeDateOrNull(oldHardware.getProductionDate()),
                oldHardware.getProductVersion(),
                oldHardware.getFirmwareVersion(),
                SecurityStatus.convertIfValid(oldHardware.getSecurityStatus()),
                ConvertSIXml2TimApi.convertTimeDateOrNull(oldHardware.getLastCleaningDate()),
                oldHardware.getImsi(),
                oldHardware.getImei(),
                oldHardware.getIccid(),
                oldHardware.getHardwareAddress(),
                oldHardware.getHardwareDescription()));
      }

      Map<KernelType, String> kernelVersions = new HashMap<>();
      if (msgHWInfo.getKernelVersionList() != null) {
        for (KernelVersion oldVer : msgHWInfo.getKernelVersionList().getKernelVersion()) {
          // Unknown kernel types are dropped. If a kernel type repeats, the last version reported
          // wins.
          KernelType timKernelType =
              com.velneria.timapi.protocol.constants.sixml.KernelType.convertIfValid(
                  oldVer.getKernelType());
          if (timKernelType != null) {
            kernelVersions.put(timKernelType, oldVer.getValue());
          }
        }
      }

      Map<com.velneria.timapi.constants.SettingType, Boolean> newSettings = new HashMap<>();
      if (msgHWInfo.getSettingsList() != null) {
        // The same setting type reported twice keeps only the last value.
        for (Setting oldSetting : msgHWInfo.getSettingsList().getSetting()) {
          newSettings.put(
              SettingType.convert(
                  oldSetting.getSettingType()),
              oldSetting.getValue());
        }
      }

      Map newStatistics = new HashMap<>();
      // Statistics are collected only when the terminal runs with the UNATTENDED guide. Otherwise
      // the map stays empty even if the terminal sent statistics.
      if (backend.getTerminal().getSettings().getGuides().contains(Guides.UNATTENDED)
          && msgHWInfo.getStatisticsList() != null) {
        for (Statistic oldStat : msgHWInfo.getStatisticsList().getStatistic()) {
          newStatistics.put(oldStat.getStatisticType(), oldStat.getValue());
        }
      }

      // These defaults are reported when the response carries no battery information.
      int batteryLevel = 100;
      boolean batteryCharging = true;
      if (msgHWInfo.getBatteryInformation() != null) {
        batteryLevel = msgHWInfo.getBatteryInformation().getBatteryLevel().intValue();
        batteryCharging = msgHWInfo.getBatteryInformation().getBatteryChargingFlag();
      }

      // The hardware, kernel and settings collections are always non-null and are empty when the
      // terminal reported nothing for them.
      result =
          new HardwareInformationResponse(
              newHardwareList,
              kernelVersions,
              newSettings,
              newStatistics,
              batteryLevel,
              batteryCharging);

    } catch (Exception e) {
      // A response that cannot be parsed fails the running request with API_INVALID_ANSWER before
      // the exception is rethrown. The notify call below is outside the try, so it runs only on
      // success, and an exception thrown by it is not turned into API_INVALID_ANSWER.
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    // This cast is reached only after the try completed, so result holds the response built above.
    backend.notifyHardwareInformationCompleted(null, (HardwareInformationResponse) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseInitTransaction() throws Exception {
    final String M_NAME = "actionProcessResponseInitTransaction";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      Response_InitTransaction msgInitTrans =
          new Response_InitTransaction(lastReceivedMessage);
      // Only the card data is reported for a plain init transaction. The dialog variant below also
      // reports the reason.
      result = ConvertSIXml2TimApi.convertCardDataOrNull(msgInitTrans.getCardData());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyInitTransactionCompleted(null, (CardData) result);

    logger.exiting(CLASS_NAME, M_NAME, result);
  }

  @Override
  public void actionProcessResponseInitTransactionWithDialog() throws Exception {
    final String M_NAME = "actionProcessResponseInitTransactionWithDialog";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      Response_InitTransaction msgInitTrans =
          new Response_InitTransaction(lastReceivedMessage);
      result =
          new InitTransactionResponse(
              Reason.convert(msgInitTrans.getReason()),
              ConvertSIXml2TimApi.convertCardDataOrNull(msgInitTrans.getCardData()));
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyInitTransactionWithDialogCompleted(null, (InitTransactionResponse) result);

    logger.exiting(CLASS_NAME, M_NAME, result);
  }

  @Override
  public void actionProcessResponseLogin() throws Exception {
    // Login produces no data and no completion notification from this action.
    final String M_NAME = "actionProcessResponseLogin";
    logger.entering(CLASS_NAME, M_NAME);

    // there is no response with data

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseLogout() throws Exception {
    final String M_NAME = "actionProcessResponseLogout";
    logger.entering(CLASS_NAME, M_NAME);

    // Logout and reboot responses carry no payload, so only completion is notified.
    backend.notifyLogoutCompleted(null);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseReboot() throws Exception {
    final String M_NAME = "actionProcessResponseReboot";
    logger.entering(CLASS_NAME, M_NAME);

    backend.notifyRebootCompleted(null);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseRollback() throws Exception {
    final String M_NAME = "actionProcessResponseRollback";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      Response_Rollback msgRollback = new Response_Rollback(lastReceivedMessage);
      // Rollback, reconfig and reconciliation report the terminal's print data, which the
      // converter may return as null.
      result = ConvertSIXml2TimApi.convertPrintDataOrNull(msgRollback.getPrintData());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyRollbackCompleted(null, (PrintData) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseReceiptRequest() throws Exception {
    final String M_NAME = "actionProcessResponseReceiptRequest";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      Response_ReceiptRequest msgReceiptRequest = new Response_ReceiptRequest(lastReceivedMessage);

      result =
          new ReceiptRequestResponse(
              ConvertSIXml2TimApi.convertPrintDataOrNull(msgReceiptRequest.getPrintData()),
              msgReceiptRequest.getHasMoreReceipts());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyReceiptRequestCompleted(null, (ReceiptRequestResponse) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseTransactionInfoRequest() throws Exception {
    final String M_NAME = "actionProcessResponseTransactionInfoRequest";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      final Response_TransactionInfoRequest msgTransInfo =
          new Response_TransactionInfoRequest(lastReceivedMessage);

      final OriginalTransactionResponse origTransResp =
          msgTransInfo.getOriginalTransactionResponse();

      com.velneria.timapi.protocol.sixml.PrintData lastStatusReceipt = null;
      // The receipts are copied into a protocol PrintData so the same PrintData converter can be
      // used for them. The variable stays null when the terminal sent no last status receipt.
      if (msgTransInfo.getLastStatusReceipt() != null) {
        lastStatusReceipt = new com.velneria.timapi.protocol.sixml.PrintData();
        lastStatusReceipt.getReceipt().addAll(msgTransInfo.getLastStatusReceipt().getReceipt());
      }

      if (origTransResp != null) {

        TransactionType timTransType = null;
        // Each supported SIXml function maps to the TransactionType of the same name. Any other
        // function throws IllegalArgumentException, which the catch below turns into
        // API_INVALID_ANSWER. Add a case here whenever a new transaction type must be reportable.
        switch (Function.withValue(origTransResp.getFunction())) {
          case CREDIT:
            timTransType = TransactionType.CREDIT;
            break;
          case COMBINED:
            timTransType = TransactionType.COMBINED;
            break;
          case GIRO:
            timTransType = TransactionType.GIRO;
            break;
          case FINALIZE_PURCHASE:
            timTransType = TransactionType.FINALIZE_PURCHASE;
            break;
          case PURCHASE:
            timTransType = TransactionType.PURCHASE;
            break;
          case PURCHASE_FORCED_ACCEPTANCE:
            timTransType = TransactionType.PURCHASE_FORCED_ACCEPTANCE;
            break;
          case PURCHASE_PHONE_AUTHORIZED:
            timTransType = TransactionType.PURCHASE_PHONE_AUTHORIZED;
            break;
          case PURCHASE_PHONE_ORDERED:
            timTransType = TransactionType.PURCHASE_PHONE_ORDERED;
            break;
          case PURCHASE_MAIL_ORDERED:
            timTransType = TransactionType.PURCHASE_MAIL_ORDERED;
            break;
          case PURCHASE_RESERVATION:
            timTransType = TransactionType.PURCHASE_RESERVATION;
            break;
          case PURCHASE_WITH_CASHBACK:
            timTransType = TransactionType.PURCHASE_WITH_CASHBACK;
            break;
          case PURCHASE_RESERVATION_PHONE_AUTHORIZED:
            timTransType = TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED;
            break;
          case CASH_ADVANCE:
            timTransType = TransactionType.CASH_ADVANCE;
            break;
          case COLLECT_POINTS:
            timTransType = TransactionType.COLLECT_POINTS;
            break;
          case LOAD_VOUCHER:
            timTransType = TransactionType.LOAD_VOUCHER;
            break;
          case DEBT_RECOVERY:
            timTransType = TransactionType.DEBT_RECOVERY;
            break;
          case ACTIVATE_CARD:
            timTransType = TransactionType.ACTIVATE_CARD;
            break;
          case FUNDING:
            timTransType = TransactionType.FUNDING;
            break;
          case LOAD:
            timTransType = TransactionType.LOAD;
            break;
          case REFUNDING:
            timTransType = TransactionType.REFUNDING;
            break;
          case UNLOAD:
            timTransType = TransactionType.UNLOAD;
            break;
          case AUTHORIZE_CREDIT:
            timTransType = TransactionType.AUTHORIZE_CREDIT;
            break;
          case AUTHORIZE_DEPOSIT:
            timTransType = TransactionType.AUTHORIZE_DEPOSIT;
            break;
          case ADJUST_RESERVATION:
            timTransType = TransactionType.ADJUST_RESERVATION;
            break;
          case CANCEL_RESERVATION:
            timTransType = TransactionType.CANCEL_RESERVATION;
            break;
          case PRE_AUTHORIZATION:
            timTransType = TransactionType.PRE_AUTHORIZATION;
            break;
          case RESERVATION:
            timTransType = TransactionType.RESERVATION;
            break;
          case REVERSAL:
            timTransType = TransactionType.REVERSAL;
            break;
          case ACCOUNT_VERIFICATION:
            timTransType = TransactionType.ACCOUNT_VERIFICATION;
            break;
          default:
            throw new IllegalArgumentException();
        }

        // Result code 0 means the original transaction succeeded and is reported with its
        // converted outcome and full response. Any other code is reported as FAILED with a
        // TimException instead of a TransactionResponse. A missing result code throws here and is
        // reported as API_INVALID_ANSWER.
        if (origTransResp.getResultCode().longValue() == 0L) {

          TransactionInfoRequestResponse transInfoResp =
              new TransactionInfoRequestResponse(
                  timTransType,
                  Outcome.convert(origTransResp.getOutcome()),
                  new TransactionResponse(
                      timTransType,
                      ConvertSIXml2TimApi.convertAmountOrNull(origTransResp.getAmount()),
                      ConvertSIXml2TimApi.convertAmountOrNull(origTransResp.getAmountOther()),
                      ConvertSIXml2TimApi.convertAmountOrNull(origTransResp.getAmountDue()),
                      ConvertSIXml2TimApi.convertAmountDccOrNull(origTransResp.getAmountDcc()),
                      ConvertSIXml2TimApi.convertAmountOrNull(origTransResp.getAmountSaldo()),
                      ConvertSIXml2TimApi.convertTransactionInformationOrNull(
                        getBackend().getTerminalId(), origTransResp.getTransactionInformation(), true, origTransResp.getCardData()),
                      origTransResp.getDccDisclaimer(),
                      ConvertSIXml2TimApi.convertCardDataOrNull(origTransResp.getCardData()),
                      ConvertSIXml2TimApi.convertPrintDataOrNull(this.getTerminal(), origTransResp.getPrintData()),
                      ConvertSIXml2TimApi.convertAmountTipOrNull(origTransResp.getAmountTip()),
                      ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(origTransResp.getAdditionalInfoList()),
                      ConvertSIXml2TimApi.convertBasketOrNull(origTransResp.getBasket()),
                      ConvertSIXml2TimApi.convertAmountOrNull(origTransResp.getLoyaltyCashbackAmount()),
                      ConvertSIXml2TimApi.convertAmountOrNull(origTransResp.getAmountSurcharge())
                  ),
                  null,
                  ConvertSIXml2TimApi.convertPrintDataOrNull(lastStatusReceipt));

          result = transInfoResp;

        } else {
          // The numeric SIXml result code is mapped to the API ResultCode carried by the
          // TimException.
          final ResultCode resultCode =
              com.velneria.timapi.protocol.constants.sixml.ResultCode.convert(
                  origTransResp.getResultCode().intValue());

          TransactionInfoRequestResponse transInfoResp =
              new TransactionInfoRequestResponse(
                  timTransType,
                  com.velneria.timapi.constants.Outcome.FAILED,
                  null,
                  new TimException(
                      resultCode,
                      origTransResp.getErrorMessage(),
                      ConvertSIXml2TimApi.convertNativeErrorOrNull(
                          origTransResp.getNativeError()),
                      ConvertSIXml2TimApi.convertPpInfoOrNull(origTransResp.getPpInfo()),
                      ConvertSIXml2TimApi.convertAdditionalErrorInfoOrNull(
                          origTransResp.getAdditionalErrorInfoList()),
                      ConvertSIXml2TimApi.convertPrintDataOrNull(origTransResp.getPrintData()),
                      ConvertSIXml2TimApi.convertBasketOrNull(origTransResp.getBasket())),
                  ConvertSIXml2TimApi.convertPrintDataOrNull(lastStatusReceipt));
          result = transInfoResp;

        }
      } else {
        // no original transaction response: only the last status receipt is reported

        final TransactionInfoRequestResponse transInfoResp =
            new TransactionInfoRequestResponse(
                null,
                null,
                null,
                null,
                ConvertSIXml2TimApi.convertPrintDataOrNull(lastStatusReceipt));
        result = transInfoResp;
      }

    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    // Only one of the three shapes built above reaches the backend: success, failure, or receipt
    // only.
    backend.notifyTransactionInfoRequestCompleted(null, (TransactionInfoRequestResponse) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseReconciliation() throws Exception {
    final String M_NAME = "actionProcessResponseReconciliation";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      final Response_Reconciliation msgRecon = new Response_Reconciliation(lastReceivedMessage);

      result =
          new ReconciliationResponse(
              ConvertSIXml2TimApi.convertCountersOrNull(msgRecon.getCounters()),
              ConvertSIXml2TimApi.convertPrintDataOrNull(msgRecon.getPrintData()));

    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyReconciliationCompleted(null, (ReconciliationResponse) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseReconfig() throws Exception {
    final String M_NAME = "actionProcessResponseReconfig";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      Response_Reconfig msgReconf = new Response_Reconfig(lastReceivedMessage);
      result = ConvertSIXml2TimApi.convertPrintDataOrNull(msgReconf.getPrintData());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifyReconfigCompleted(null, (PrintData) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseSoftwareUpdate() throws Exception {
    final String M_NAME = "actionProcessResponseSoftwareUpdate";
    logger.entering(CLASS_NAME, M_NAME);

    Object result = null;
    try {
      Response_SoftwareUpdate msgSwUp = new Response_SoftwareUpdate(lastReceivedMessage);
      // The terminal's update status is converted to the API UpdateStatus that is notified below.
      result =
          com.velneria.timapi.protocol.constants.sixml.UpdateStatus.convert(
              msgSwUp.getUpdateStatus());
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    backend.notifySoftwareUpdateCompleted(null, (UpdateStatus) result);

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionProcessResponseSystemInformation() throws Exception {
    final String M_NAME = "actionProcessResponseSystemInformation";
    logger.entering(CLASS_NAME, M_NAME);

    try {
      Response_SystemInformation msgSysInfo = new Response_SystemInformation(lastReceivedMessage);

      // merge response lines and leave missing lines empty

      final List<String> receiptHeaderContent = new ArrayList<>();

      if (msgSysInfo.getConfigData().getReceiptHeader() != null) {
        for (ReceiptHeader receiptHeader :
            msgSysInfo.getConfigData().getReceiptHeader()) {

          // fill up the list with empty strings until the receiptHeaderLineNum is reached
          while (receiptHeaderContent.size() < receiptHeader.getLineNum().intValue()) {
            receiptHeaderContent.add("");
          }

          // Receipt header line numbers are 1-based, and the list is padded with empty strings up
          // to each line number, so lines may arrive in any order or with gaps. For example, lines
          // 3 and 1 with values "c" and "a" give ["a", "", "c"]. If a line number repeats, the
          // later value wins. A line number of 0 makes set() throw, which ends the request as
          // API_INVALID_ANSWER.
          receiptHeaderContent.set(receiptHeader.getLineNum().intValue() - 1, receiptHeader.getValue());
        }
      }

      // The config data is stored on the backend during processing, before the system information
      // notification is sent.
      backend.setConfigData(
          new ConfigData(
              receiptHeaderContent,
              msgSysInfo.getConfigData().getLanguage()));

      if (msgSysInfo.getNetworkInformation() != null) {
        // The response is only stored here. actionNotifySystemInformationCompleted hands it to the
        // backend afterwards, so that action must run after this one.
        responseSysInfo =
          new SystemInformationResponse(
            new NetworkInformation(
                    msgSysInfo.getNetworkInformation().getTerminalIp(),
                    msgSysInfo.getNetworkInformation().getTerminalIpMask(),
                    msgSysInfo.getNetworkInformation().getTerminalIpGw(),
                    msgSysInfo.getNetworkInformation().getTerminalIpDns()
            )
        );
      } else {
        // Without network information from the terminal, fixed placeholder addresses are reported,
        // so the response never carries a null NetworkInformation.
        responseSysInfo = new SystemInformationResponse(new NetworkInformation(
                "0.0.0.0", "255.255.255.255", "0.0.0.0", "0.0.0.0"));
      }
    } catch (Exception e) {
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      throw e;
    }

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionNotifySystemInformationCompleted() throws Exception {
    final String M_NAME = "actionNotifySystemInformationCompleted";
    logger.entering(CLASS_NAME, M_NAME);

    backend.notifySystemInformationCompleted(null, responseSysInfo);
    // Cleared after notifying, so a later notify without fresh processing passes null instead of a
    // stale response.
    responseSysInfo = null;

    logger.exiting(CLASS_NAME, M_NAME);
  }

  @Override
  public void actionNotifyTransactionCompleted() throws Exception {
    // Null means no transaction response is pending. Clearing it after notifying ensures each
    // stored response reaches the backend at most once.
    if (timResponseTransaction != null) {
      backend.notifyTransactionCompleted(null, timResponseTransaction);
      timResponseTransaction = null;
    }
  }
}
