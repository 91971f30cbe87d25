package com.velneria.timapi.statemachine.sixml;

import com.velneria.timapi.Amount;
import com.velneria.timapi.TimException;
import com.velneria.timapi.TransactionResponse;
import com.velneria.timapi.backends.BackendSixml;
import com.velneria.timapi.constants.Guides;
import com.velneria.timapi.constants.ResultCode;
import com.velneria.timapi.constants.TransactionType;
import com.velneria.timapi.protocol.XmlNode;
import com.velneria.timapi.protocol.constants.sixml.Function;
import com.velneria.timapi.protocol.sixml.Response_AccountVerification;
import com.velneria.timapi.protocol.sixml.Response_ActivateCard;
import com.velneria.timapi.protocol.sixml.Response_AdjustReservation;
import com.velneria.timapi.protocol.sixml.Response_AuthorizeCredit;
import com.velneria.timapi.protocol.sixml.Response_AuthorizeDeposit;
import com.velneria.timapi.protocol.sixml.Response_CancelReservation;
import com.velneria.timapi.protocol.sixml.Response_CashAdvance;
import com.velneria.timapi.protocol.sixml.Response_CollectPoints;
import com.velneria.timapi.protocol.sixml.Response_Combined;
import com.velneria.timapi.protocol.sixml.Response_Credit;
import com.velneria.timapi.protocol.sixml.Response_DebtRecovery;
import com.velneria.timapi.protocol.sixml.Response_FinalizePurchase;
import com.velneria.timapi.protocol.sixml.Response_Funding;
import com.velneria.timapi.protocol.sixml.Response_Giro;
import com.velneria.timapi.protocol.sixml.Response_Load;
import com.velneria.timapi.protocol.sixml.Response_LoadVoucher;
import com.velneria.timapi.protocol.sixml.Response_PreAuthorization;
import com.velneria.timapi.protocol.sixml.Response_Purchase;
import com.velneria.timapi.protocol.sixml.Response_PurchaseForcedAcceptance;
import com.velneria.timapi.protocol.sixml.Response_PurchaseMailOrdered;
import com.velneria.timapi.protocol.sixml.Response_PurchasePhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Response_PurchasePhoneOrdered;
import com.velneria.timapi.protocol.sixml.Response_PurchaseReservation;
import com.velneria.timapi.protocol.sixml.Response_PurchaseReservationPhoneAuthorized;
import com.velneria.timapi.protocol.sixml.Response_PurchaseWithCashback;
import com.velneria.timapi.protocol.sixml.Response_Refunding;
import com.velneria.timapi.protocol.sixml.Response_Reservation;
import com.velneria.timapi.protocol.sixml.Response_Reversal;
import com.velneria.timapi.protocol.sixml.Response_Unload;
import java.util.EnumSet;
import java.util.HashMap;

/**
 * Extends the AbstractContext with state dependent actions.
 */
public class StateMachine extends AbstractContext {

  /**
   * Used as the source class in the logger's entering and exiting records.
   */
  public static final String CLASS_NAME = StateMachine.class.getCanonicalName();

  /**
   * The running request is failed on this backend when an answer cannot be mapped.
   */
  private final BackendSixml backend;


  /** Current last received SIXml message. */
  private XmlNode lastReceivedMessage = null;

  /** Current last received transaction response. */
  private TransactionResponse timResponseTransaction = null;



  /** Action: processResponseTransaction. */
  @Override
  public void actionProcessResponseTransaction() throws Exception {
    logger.entering(CLASS_NAME, "actionProcessResponseTransaction");

    try {
      // The guides are read once, before the switch and inside the try. Only the branches that
      // carry a tip consult them, but a failure while reading the settings still goes through the
      // catch.
      EnumSet<Guides> guides = getBackend().getTerminal().getSettings().getGuides();

      // The Function attribute of the last received message selects the branch. A null
      // lastReceivedMessage throws NullPointerException here. If the lookup yields null, the
      // switch itself throws NullPointerException. Both cases are handled by the catch like any
      // other invalid answer.
      Function function = Function.withValue(lastReceivedMessage.getAttributes().get("Function"));

      // Each branch wraps its own SIXml response class around the same message and builds a
      // TransactionResponse from positional arguments. In order they are: type, amount, amount
      // other, amount due, DCC amount, saldo, transaction information, DCC disclaimer, card data,
      // print data, tip, additional info, basket, loyalty cashback and surcharge. The field is
      // assigned only after the constructor returns, so if any conversion throws,
      // timResponseTransaction keeps whatever value it held before.
      switch (function) {
        // Each case has its own braces, so the local named sixml can be redeclared with a
        // different response type in every branch.
        case CREDIT: {
          Response_Credit sixml = new Response_Credit(lastReceivedMessage);
          // Credit accepts a missing amount because it uses convertAmountOrNull, as do refunding,
          // load and reversal. Signature receipt items are merged into the print data before it is
          // converted. Additional info is an empty map here, not a converted list.
          timResponseTransaction = new TransactionResponse(
              TransactionType.CREDIT,
              ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmount()),
              null,
              null,
              ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
              ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
              ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                        sixml.getTransactionInformation(),
                                                        true,
                                                        sixml.getCardData()),
              sixml.getDccDisclaimer(),
              ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
              ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(),
                      ConvertSIXml2TimApi.addSignatureReceiptItems(Function.CREDIT,
                              sixml.getTransactionInformation(),
                              sixml.getPrintData())),
              null,
              new HashMap<>(),
              ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
              null,
              null);
          }
          break;

        case PRE_AUTHORIZATION: {
          Response_PreAuthorization sixml = new Response_PreAuthorization(lastReceivedMessage);
          // This is the only branch that uses convertTransactionInformation instead of
          // convertTransactionInformationOrNull. Besides purchase, it is the only branch that
          // converts the additional info list from the message. Every other branch passes either
          // an empty map or null.
          timResponseTransaction = new TransactionResponse(
              TransactionType.PRE_AUTHORIZATION,
              ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
              null,
              null,
              ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
              ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
              ConvertSIXml2TimApi.convertTransactionInformation(getBackend().getTerminalId(),
                                                      sixml.getTransactionInformation(),
                                                      true,
                                                      sixml.getCardData()),
              sixml.getDccDisclaimer(),
              ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
              ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
              null,
              ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(sixml.getAdditionalInfoList()),
              ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
              null,
              null);
          }
          break;

        case RESERVATION: {
          Response_Reservation sixml = new Response_Reservation(lastReceivedMessage);
          // Reservation maps amount due and the DCC amount and disclaimer, but never the saldo.
          timResponseTransaction = new TransactionResponse(
              TransactionType.RESERVATION,
              ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
              null,
              ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
              ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
              null,
              ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                        sixml.getTransactionInformation(),
                                                        true,
                                                        sixml.getCardData()),
              sixml.getDccDisclaimer(),
              ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
              ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
              null,
              new HashMap<>(),
              null,
              null,
              null);
          }
          break;

          case FUNDING: {
            Response_Funding sixml = new Response_Funding(lastReceivedMessage);
            // Funding maps amount due, the DCC fields and saldo. It has no basket or tip.
            timResponseTransaction = new TransactionResponse(
                TransactionType.FUNDING,
                ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                null,
                ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                          sixml.getTransactionInformation(),
                                                          true,
                                                          sixml.getCardData()),
                                                          sixml.getDccDisclaimer(),
                ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                null,
                new HashMap<>(),
                null,
                null,
                null);
            }
            break;

          case CASH_ADVANCE: {
            Response_CashAdvance sixml = new Response_CashAdvance(lastReceivedMessage);
            // Cash advance merges signature receipt items tagged with Function.CASH_ADVANCE into
            // the print data, and it maps the basket.
            timResponseTransaction = new TransactionResponse(
                TransactionType.CASH_ADVANCE,
                ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                null,
                ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                          sixml.getTransactionInformation(),
                                                          true,
                                                          sixml.getCardData()),
                                                          sixml.getDccDisclaimer(),
                ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(),
                        ConvertSIXml2TimApi.addSignatureReceiptItems(Function.CASH_ADVANCE,
                                sixml.getTransactionInformation(),
                                sixml.getPrintData())),
                null,
                new HashMap<>(),
                ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                null,
                null);
            }
            break;

            case ADJUST_RESERVATION: {
              Response_AdjustReservation sixml = new Response_AdjustReservation(lastReceivedMessage);
              // Adjust reservation has the same shape as reservation: amount due and DCC fields,
              // no saldo, no basket.
              timResponseTransaction = new TransactionResponse(
                  TransactionType.ADJUST_RESERVATION,
                  ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                  null,
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                  ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                  null,
                  ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                            sixml.getTransactionInformation(),
                                                            true,
                                                            sixml.getCardData()),
                                                            sixml.getDccDisclaimer(),
                  ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                  ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                  null,
                  new HashMap<>(),
                  null,
                  null,
                  null);
              }
              break;

              case CANCEL_RESERVATION: {
                Response_CancelReservation sixml = new Response_CancelReservation(lastReceivedMessage);
                // Cancel reservation reads no card data: null goes both into the
                // transaction-information conversion and into the card-data argument. DCC, saldo
                // and amount due are not read.
                timResponseTransaction = new TransactionResponse(
                    TransactionType.CANCEL_RESERVATION,
                    ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                    null,
                    null,
                    null,
                    null,
                    ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                              sixml.getTransactionInformation(),
                                                              true,
                                                              null),
                                                              null,
                    null,
                    ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                    null,
                    new HashMap<>(),
                    null,
                    null,
                    null);
                }
                break;

              case PURCHASE_RESERVATION:{
                Response_PurchaseReservation sixml = new Response_PurchaseReservation(lastReceivedMessage);
                Amount amountTip = null;
                if (guides.contains(Guides.GASTRO)) {
                  // Same GASTRO rule as for purchase: without that guide, the reported tip is null
                  // whatever the message holds.
                  amountTip = ConvertSIXml2TimApi.convertAmountTipOrNull(sixml.getAmountTip());
                }
                  // Purchase reservation, like reservation, reports no saldo. The tip computed
                  // above is passed only here in the tip position.
                  timResponseTransaction = new TransactionResponse(
                      TransactionType.PURCHASE_RESERVATION,
                      ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                      null,
                      ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                      ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                      null,
                      ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                sixml.getTransactionInformation(),
                                                                true,
                                                                sixml.getCardData()),
                                                                sixml.getDccDisclaimer(),
                      ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                      ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                      amountTip,
                      new HashMap<>(),
                      null,
                      null,
                      null);
                  }
                  break;

              case PURCHASE:{
                  Response_Purchase sixml = new Response_Purchase(lastReceivedMessage);
                  Amount amountTip = null;
                  if (guides.contains(Guides.GASTRO)) {
                    // The tip is taken from the answer only while the GASTRO guide is active.
                    // Otherwise the tip argument stays null, even if the message carries a tip.
                    amountTip = ConvertSIXml2TimApi.convertAmountTipOrNull(sixml.getAmountTip());
                  }
                    // Purchase is the only branch that fills every optional trailing argument:
                    // tip, converted additional info, basket, loyalty cashback amount and
                    // surcharge. It also merges signature receipt items into the print data.
                    timResponseTransaction = new TransactionResponse(
                        TransactionType.PURCHASE,
                        ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                        null,
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                  sixml.getTransactionInformation(),
                                                                  true,
                                                                  sixml.getCardData()),
                                                                  sixml.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(),
                                ConvertSIXml2TimApi.addSignatureReceiptItems(Function.PURCHASE,
                                        sixml.getTransactionInformation(),
                                        sixml.getPrintData())),
                        amountTip,
                        ConvertSIXml2TimApi.convertAdditionalInfoOrEmpty(sixml.getAdditionalInfoList()),
                        ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getLoyaltyCashbackAmount()),
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSurcharge()));
                    }
                    break;

                case COLLECT_POINTS: {
                  Response_CollectPoints sixml = new Response_CollectPoints(lastReceivedMessage);
                  // For collect points, the saldo goes through convertAmount rather than the
                  // OrNull variant. No amount due, DCC amount or disclaimer is read, and
                  // additional info is null rather than an empty map.
                  timResponseTransaction = new TransactionResponse(
                      TransactionType.COLLECT_POINTS,
                      ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                      null,
                      null,
                      null,
                      ConvertSIXml2TimApi.convertAmount(sixml.getAmountSaldo()),
                      ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                sixml.getTransactionInformation(),
                                                                true,
                                                                sixml.getCardData()),
                                                                null,
                      ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                      ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                      null,
                      null,
                      null,
                      null,
                      null);
                  }
                  break;

                case PURCHASE_FORCED_ACCEPTANCE:{
                    Response_PurchaseForcedAcceptance sixml = new Response_PurchaseForcedAcceptance(lastReceivedMessage);
                    // Forced acceptance maps the full amount set plus the basket. Its print data
                    // is converted without signature receipt items.
                    timResponseTransaction = new TransactionResponse(
                        TransactionType.PURCHASE_FORCED_ACCEPTANCE,
                        ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                        null,
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                  sixml.getTransactionInformation(),
                                                                  true,
                                                                  sixml.getCardData()),
                                                                  sixml.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                        null,
                        new HashMap<>(),
                        ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                        null,
                        null);
                    }
                    break;

                case DEBT_RECOVERY: {
                      Response_DebtRecovery sixml = new Response_DebtRecovery(lastReceivedMessage);
                      // Debt recovery maps amount due and saldo but no DCC fields. Additional info
                      // is null, not an empty map.
                      timResponseTransaction = new TransactionResponse(
                          TransactionType.DEBT_RECOVERY,
                          ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                          null,
                          ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                          null,
                          ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                          ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                    sixml.getTransactionInformation(),
                                                                    true,
                                                                    sixml.getCardData()),
                                                                    null,
                          ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                          ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                          null,
                          null,
                          null,
                          null,
                          null);
                      }
                      break;

                case LOAD_VOUCHER:{
                   Response_LoadVoucher sixml = new Response_LoadVoucher(lastReceivedMessage);
                   // Load voucher has the same shape as collect points: saldo through
                   // convertAmount, no DCC fields, and null additional info.
                   timResponseTransaction = new TransactionResponse(
                       TransactionType.LOAD_VOUCHER,
                       ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                       null,
                       null,
                       null,
                       ConvertSIXml2TimApi.convertAmount(sixml.getAmountSaldo()),
                       ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                 sixml.getTransactionInformation(),
                                                                 true,
                                                                 sixml.getCardData()),
                                                                 null,
                       ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                       ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                       null,
                       null,
                       null,
                       null,
                       null);
                   }
                   break;

            case PURCHASE_WITH_CASHBACK:{
                Response_PurchaseWithCashback sixml = new Response_PurchaseWithCashback(lastReceivedMessage);
                // Purchase with cashback puts the cashback part into the amount-other argument.
                // That argument goes through convertAmount, just like the main amount. Surcharge
                // is mapped, but loyalty cashback is left null.
                timResponseTransaction = new TransactionResponse(
                    TransactionType.PURCHASE_WITH_CASHBACK,
                    ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                    ConvertSIXml2TimApi.convertAmount(sixml.getAmountOther()),
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                    ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                    ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                              sixml.getTransactionInformation(),
                                                              true,
                                                              sixml.getCardData()),
                                                              sixml.getDccDisclaimer(),
                    ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                    ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(),
                            ConvertSIXml2TimApi.addSignatureReceiptItems(Function.PURCHASE_WITH_CASHBACK,
                                    sixml.getTransactionInformation(),
                                    sixml.getPrintData())),
                    null,
                    new HashMap<>(),
                    ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                    null,
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSurcharge()));
                }
                break;

             case PURCHASE_PHONE_ORDERED: {
                Response_PurchasePhoneOrdered sixml = new Response_PurchasePhoneOrdered(lastReceivedMessage);
                // Phone-ordered purchase maps the basket. Its print data is converted as received,
                // without signature receipt items.
                timResponseTransaction = new TransactionResponse(
                    TransactionType.PURCHASE_PHONE_ORDERED,
                    ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                    null,
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                    ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                    ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                              sixml.getTransactionInformation(),
                                                              true,
                                                              sixml.getCardData()),
                                                              sixml.getDccDisclaimer(),
                    ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                    ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                    null,
                    new HashMap<>(),
                    ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                    null,
                    null);
                }
                break;

             case PURCHASE_MAIL_ORDERED: {
                Response_PurchaseMailOrdered sixml = new Response_PurchaseMailOrdered(lastReceivedMessage);
                // Mail-ordered purchase has the same shape as the phone-ordered branch: basket
                // mapped, print data unchanged.
                timResponseTransaction = new TransactionResponse(
                    TransactionType.PURCHASE_MAIL_ORDERED,
                    ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                    null,
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                    ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                    ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                              sixml.getTransactionInformation(),
                                                              true,
                                                              sixml.getCardData()),
                                                              sixml.getDccDisclaimer(),
                    ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                    ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                    null,
                    new HashMap<>(),
                    ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                    null,
                    null);
                }
                break;

             case PURCHASE_PHONE_AUTHORIZED: {
                Response_PurchasePhoneAuthorized sixml = new Response_PurchasePhoneAuthorized(lastReceivedMessage);
                // Phone-authorized purchase, unlike the phone- and mail-ordered branches, merges
                // signature receipt items into the print data before converting it.
                timResponseTransaction = new TransactionResponse(
                    TransactionType.PURCHASE_PHONE_AUTHORIZED,
                    ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                    null,
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                    ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                    ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                    ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                              sixml.getTransactionInformation(),
                                                              true,
                                                              sixml.getCardData()),
                                                              sixml.getDccDisclaimer(),
                    ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                    ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(),
                            ConvertSIXml2TimApi.addSignatureReceiptItems(Function.PURCHASE,
                                    sixml.getTransactionInformation(),
                                    sixml.getPrintData())),
                    null,
                    new HashMap<>(),
                    ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                    null,
                    null);
                }
                break;

                case GIRO: {
                  Response_Giro sixml = new Response_Giro(lastReceivedMessage);
                  // Giro maps the amount and saldo only. It has no DCC fields or amount due, and
                  // additional info is an empty map.
                  timResponseTransaction = new TransactionResponse(
                      TransactionType.GIRO,
                      ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                      null,
                      null,
                      null,
                      ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                      ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                sixml.getTransactionInformation(),
                                                                true,
                                                                sixml.getCardData()),
                                                                null,
                      ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                      ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                      null,
                      new HashMap<>(),
                      null,
                      null,
                      null);
                  }
                  break;

                case ACCOUNT_VERIFICATION: {
                  Response_AccountVerification sixml = new Response_AccountVerification(lastReceivedMessage);
                  // Account verification maps no amounts at all, only transaction information,
                  // card data and print data. Additional info is null.
                  timResponseTransaction = new TransactionResponse(
                      TransactionType.ACCOUNT_VERIFICATION,
                      null,
                      null,
                      null,
                      null,
                      null,
                      ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                sixml.getTransactionInformation(),
                                                                true,
                                                                sixml.getCardData()),
                                                                null,
                      ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                      ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                      null,
                      null,
                      null,
                      null,
                      null);
                  }
                  break;

                case FINALIZE_PURCHASE: {
                  Response_FinalizePurchase sixml = new Response_FinalizePurchase(lastReceivedMessage);
                  // Finalize purchase also runs without card data, like cancel reservation, but it
                  // does map the basket.
                  timResponseTransaction = new TransactionResponse(
                      TransactionType.FINALIZE_PURCHASE,
                      ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                      null,
                      null,
                      null,
                      null,
                      ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                sixml.getTransactionInformation(),
                                                                true,
                                                                null),
                                                                null,
                      null,
                      ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                      null,
                      new HashMap<>(),
                      ConvertSIXml2TimApi.convertBasketOrNull(sixml.getBasket()),
                      null,
                      null);
                  }
                  break;

                case REFUNDING:{
                    Response_Refunding sixml = new Response_Refunding(lastReceivedMessage);
                    // Refunding accepts a missing amount. It maps the DCC fields and saldo, but no
                    // amount due or basket.
                    timResponseTransaction = new TransactionResponse(
                        TransactionType.REFUNDING,
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmount()),
                        null,
                        null,
                        ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                  sixml.getTransactionInformation(),
                                                                  true,
                                                                  sixml.getCardData()),
                                                                  sixml.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                        null,
                        new HashMap<>(),
                        null,
                        null,
                        null);
                    }
                    break;

                case UNLOAD:{
                    Response_Unload sixml = new Response_Unload(lastReceivedMessage);
                    // Unload maps the full amount set, including amount due, DCC and saldo, but no
                    // basket.
                    timResponseTransaction = new TransactionResponse(
                        TransactionType.UNLOAD,
                        ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                        null,
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                        ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                        ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                        ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                  sixml.getTransactionInformation(),
                                                                  true,
                                                                  sixml.getCardData()),
                                                                  sixml.getDccDisclaimer(),
                        ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                        ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                        null,
                        new HashMap<>(),
                        null,
                        null,
                        null);
                    }
                    break;

                case LOAD: {
                   Response_Load sixml = new Response_Load(lastReceivedMessage);
                   // Load accepts a missing amount and has no amount due. It otherwise has the
                   // same shape as refunding.
                   timResponseTransaction = new TransactionResponse(
                       TransactionType.LOAD,
                       ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmount()),
                       null,
                       null,
                       ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                       ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                       ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                                 sixml.getTransactionInformation(),
                                                                 true,
                                                                 sixml.getCardData()),
                                                                 sixml.getDccDisclaimer(),
                       ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                       ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                       null,
                       new HashMap<>(),
                       null,
                       null,
                       null);
                    }
                    break;

          case ACTIVATE_CARD:{
              Response_ActivateCard sixml = new Response_ActivateCard(lastReceivedMessage);
              // Activate card maps the full amount set, including DCC amount and disclaimer.
              timResponseTransaction = new TransactionResponse(
                  TransactionType.ACTIVATE_CARD,
                  ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                  null,
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                  ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                  ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                            sixml.getTransactionInformation(),
                                                            true,
                                                            sixml.getCardData()),
                                                            sixml.getDccDisclaimer(),
                  ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                  ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                  null,
                  new HashMap<>(),
                  null,
                  null,
                  null);
              }
              break;

          case AUTHORIZE_DEPOSIT:{
              Response_AuthorizeDeposit sixml = new Response_AuthorizeDeposit(lastReceivedMessage);
              // Authorize deposit maps the amount and saldo only. No DCC disclaimer is passed.
              timResponseTransaction = new TransactionResponse(
                  TransactionType.AUTHORIZE_DEPOSIT,
                  ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                  null,
                  null,
                  null,
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                  ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                            sixml.getTransactionInformation(),
                                                            true,
                                                            sixml.getCardData()),
                                                            null,
                  ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                  ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                  null,
                  new HashMap<>(),
                  null,
                  null,
                  null);
              }
              break;

        case PURCHASE_RESERVATION_PHONE_AUTHORIZED:{
            Response_PurchaseReservationPhoneAuthorized sixml = new Response_PurchaseReservationPhoneAuthorized(lastReceivedMessage);
            Amount amountTip = null;
            if (guides.contains(Guides.GASTRO)) {
              // Same GASTRO rule for the phone-authorized reservation purchase: without the guide,
              // no tip is reported.
              amountTip = ConvertSIXml2TimApi.convertAmountTipOrNull(sixml.getAmountTip());
            }
            timResponseTransaction = new TransactionResponse(
                TransactionType.PURCHASE_RESERVATION_PHONE_AUTHORIZED,
                ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                null,
                ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountDue()),
                ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                null,
                ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                          sixml.getTransactionInformation(),
                                                          true,
                                                          sixml.getCardData()),
                                                          sixml.getDccDisclaimer(),
                ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                amountTip,
                new HashMap<>(),
                null,
                null,
                null);
            }
            break;

            case REVERSAL:{
              Response_Reversal sixml = new Response_Reversal(lastReceivedMessage);
              // Reversal runs without card data too, but it maps the DCC amount, disclaimer and
              // saldo, and it accepts a missing amount.
              timResponseTransaction = new TransactionResponse(
                  TransactionType.REVERSAL,
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmount()),
                  null,
                  null,
                  ConvertSIXml2TimApi.convertAmountDccOrNull(sixml.getAmountDcc()),
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                  ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                            sixml.getTransactionInformation(),
                                                            true,
                                                            null),
                                                            sixml.getDccDisclaimer(),
                  null,
                  ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                  null,
                  new HashMap<>(),
                  null,
                  null,
                  null);
              }
              break;

        case AUTHORIZE_CREDIT: {
              Response_AuthorizeCredit sixml = new Response_AuthorizeCredit(lastReceivedMessage);
              // Authorize credit has the same shape as authorize deposit: amount and saldo, no DCC
              // fields.
              timResponseTransaction = new TransactionResponse(
                  TransactionType.AUTHORIZE_CREDIT,
                  ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                  null,
                  null,
                  null,
                  ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                  ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                            sixml.getTransactionInformation(),
                                                            true,
                                                            sixml.getCardData()),
                                                            null,
                  ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                  ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                  null,
                  new HashMap<>(),
                  null,
                  null,
                  null);
              }
              break;

          case COMBINED: {
            Response_Combined sixml = new Response_Combined(lastReceivedMessage);
            // Combined has the same shape as authorize credit: amount and saldo, no DCC fields,
            // and an empty additional-info map.
            timResponseTransaction = new TransactionResponse(
                TransactionType.COMBINED,
                ConvertSIXml2TimApi.convertAmount(sixml.getAmount()),
                null,
                null,
                null,
                ConvertSIXml2TimApi.convertAmountOrNull(sixml.getAmountSaldo()),
                ConvertSIXml2TimApi.convertTransactionInformationOrNull(getBackend().getTerminalId(),
                                                          sixml.getTransactionInformation(),
                                                          true,
                                                          sixml.getCardData()),
                                                          null,
                ConvertSIXml2TimApi.convertCardDataOrNull(sixml.getCardData()),
                ConvertSIXml2TimApi.convertPrintDataOrNull(getTerminal(), sixml.getPrintData()),
                null,
                new HashMap<>(),
                null,
                null,
                null);
            }
            break;

        default:
            // An unhandled function throws inside the try. The catch below therefore reports it to
            // the running request as API_INVALID_ANSWER, the same as any other malformed answer.
            throw new IllegalArgumentException();
      }
    } catch (Exception e) {
      // Any exception thrown while mapping the answer ends the running request with
      // API_INVALID_ANSWER. This includes a null message, an unhandled function, or a converter or
      // response-class failure. The request is failed first and the original exception is then
      // rethrown, so this method's caller still sees the real cause while the request result
      // carries only the generic code.
      backend.failRunningRequest(new TimException(ResultCode.API_INVALID_ANSWER));
      // A plain rethrow keeps the original exception type. The method declares throws Exception,
      // so no wrapping is needed.
      throw e;
    }
    // This line is reached only on success. When an exception is rethrown, no exiting record is
    // logged, so an entering record without a matching exit marks a failed mapping.
    logger.exiting(CLASS_NAME, "actionProcessResponseTransaction");
  }
}
