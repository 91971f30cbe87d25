package com.velneria.timapi.statemachine.saferpay;

import com.velneria.timapi.Amount;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TransactionData;
import com.velneria.timapi.backends.SixTransactionReference;
import com.velneria.timapi.protocol.saferpay.Alias;
import com.velneria.timapi.protocol.saferpay.PaymentMeans;
import com.velneria.timapi.protocol.saferpay.RequestHeader;
import com.velneria.timapi.protocol.saferpay.TransactionReference;

import java.math.BigDecimal;

/**
 * Static helpers that map TIM API objects onto the parts of Saferpay requests.
 */
public class ConvertTimApi2Saferpay {

    /**
     * The header carries the configured customer id. Request id and retry indicator are left for
     * the state machine, which sets them right before sending.
     */
    public static RequestHeader createRequestHeader(Terminal terminal) {
        RequestHeader result = new RequestHeader();
        result.setCustomerId(terminal.getSettings().getSaferpayCustomerId());
        return result;
    }

    /**
     * The value is given in minor units of the currency, e.g. 12.50 CHF becomes "1250", whatever
     * exponent the amount was built with.
     */
    public static com.velneria.timapi.protocol.saferpay.Amount convertAmount(Amount amount) {
        com.velneria.timapi.protocol.saferpay.Amount result = new com.velneria.timapi.protocol.saferpay.Amount();
        result.setValue(Long.toString(new BigDecimal(amount.getAmount())
                .scaleByPowerOfTen(amount.getCurrency().exponent - amount.getExponent()).longValue()));
        result.setCurrencyCode(amount.getCurrency().code);
        return result;
    }

    /**
     * The transaction id is the reference part of the SixTrxRefNum, e.g. "abc" for "0:0:3:abc".
     * A malformed SixTrxRefNum throws IllegalArgumentException.
     */
    public static TransactionReference createTransactionReference(TransactionData transactionData) {
        TransactionReference result = new TransactionReference();
        result.setTransactionId(new SixTransactionReference(transactionData.getSixTrxRefNum()).getReference());
        return result;
    }

    /**
     * The payment means is named by the Saferpay alias of the transaction data.
     */
    public static PaymentMeans createPaymentMeans(TransactionData transactionData) {
        Alias alias = new Alias();
        alias.setId(transactionData.getSaferpayAlias());
        PaymentMeans result = new PaymentMeans();
        result.setAlias(alias);
        return result;
    }

}
