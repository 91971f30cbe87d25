package com.velneria.timapi;

import com.velneria.timapi.constants.PaymentProtocol;

/**
 * Payment protocol data object.
 *
 */
public class PpInfo {
   /**
    * All fields are nullable wrappers; null means the value was not supplied.
    */
   private final PaymentProtocol paymentProtocol;
   private final Long ppEp2TransSeqCntOrig;
   private final Long ppEp2TransSeqCnt;
   private final Long ppEp2AuthReslt;
   private final String ppEp2AuthRespC;

   /**
    * Full constructor
    *
    * @param paymentProtocol protocol selection
    * @param ppEp2TransSeqCntOrig EMV transaction number of original transaction
    * @param ppEp2TransSeqCnt EMV transaction number of actual transaction
    * @param ppEp2AuthReslt EMV authorisation result
    * @param ppEp2AuthRespC EMV authorisation response code
    */
   public PpInfo(PaymentProtocol paymentProtocol,
                 Long ppEp2TransSeqCntOrig,
                 Long ppEp2TransSeqCnt,
                 Long ppEp2AuthReslt,
                 String ppEp2AuthRespC) {
      this.paymentProtocol = paymentProtocol;
      this.ppEp2TransSeqCntOrig = ppEp2TransSeqCntOrig;
      this.ppEp2TransSeqCnt = ppEp2TransSeqCnt;
      this.ppEp2AuthReslt = ppEp2AuthReslt;
      this.ppEp2AuthRespC = ppEp2AuthRespC;
   }

   /**
    * @return the paymentProtocol
    */
   public PaymentProtocol getPaymentProtocol() {
      return paymentProtocol;
   }

   /**
    * @return the ppEp2TransSeqCntOrig
    */
   public Long getPpEp2TransSeqCntOrig() {
      return ppEp2TransSeqCntOrig;
   }

   /**
    * @return the ppEp2TransSeqCnt
    */
   public Long getPpEp2TransSeqCnt() {
      return ppEp2TransSeqCnt;
   }

   /**
    * @return the ppEp2AuthReslt
    */
   public Long getPpEp2AuthReslt() {
      return ppEp2AuthReslt;
   }

   /**
    * @return the ppEp2AuthRespC
    */
   public String getPpEp2AuthRespC() {
      return ppEp2AuthRespC;
   }

   @Override
   public String toString() {
      final StringBuilder sb = new StringBuilder();

      sb.append(this.getClass().getCanonicalName());
      sb.append("(");
      // Null fields are left out. When paymentProtocol is null, the text after "(" starts with a
      // space.
      if (paymentProtocol != null) {
         sb.append("paymentProtocol=").append(paymentProtocol);
      }
      if (ppEp2TransSeqCntOrig != null) {
         sb.append(" ppEp2TransSeqCntOrig='").append(ppEp2TransSeqCntOrig).append('\'');
      }
      if (ppEp2TransSeqCnt != null) {
         sb.append(" ppEp2TransSeqCnt='").append(ppEp2TransSeqCnt).append('\'');
      }
      if (ppEp2AuthReslt != null) {
         sb.append(" ppEp2AuthReslt=").append(ppEp2AuthReslt);
      }
      if (ppEp2AuthRespC != null) {
         sb.append(" ppEp2AuthRespC=").append(ppEp2AuthRespC);
      }

      sb.append(")");

      return sb.toString();
   }
}
