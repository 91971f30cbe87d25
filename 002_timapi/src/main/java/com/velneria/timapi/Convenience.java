package com.velneria.timapi;

import com.velneria.timapi.constants.Cvm;
import com.velneria.timapi.receipts.ReceiptFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * The Convenience class provides a container for static public helper functions<br>
 */
public class Convenience {

    /**
     * true in case cvm needs signature<br>
     * <p>
     * @param cvm current cvm
     * @return whether treated as signature CVM or not
     */
    public static boolean needsSignature(Cvm cvm) {
        // cvm must not be null, because a switch on a null enum throws NullPointerException.
        switch (cvm) {
            case SIGNATURE:
            case PIN_SIGNATURE:
                return true;
        }
        return false;
    }

    /**
     * Function to process PrintData with the registered ReceiptFormatter<br>
     * In case there is no ReceiptFormatter registered, then the input data is returned unaltered.
     * <p>
     * @param terminal terminal instance
     * @param data input PrintData will be the base for the new PrintData
     * @return the new PrintData
     */
    public static PrintData processPrintReceipts(final Terminal terminal, final PrintData data) {
        if (data == null) {
            return null;
        }
        // With no receipt items the formatter is never consulted, so terminal is only dereferenced
        // when there is something to format.
        if (data.getReceiptItems().isEmpty()) {
            return data;
        }
        final ReceiptFormatter receiptFormatter = terminal.getReceiptFormatter();
        if (receiptFormatter == null) {
            return data;
        }
        List<Printable> printables = new ArrayList<>();
        for (ReceiptItems item : data.getReceiptItems()) {
            // Printables keep the order of the receipt items, and the original items are passed on
            // alongside them.
            printables.addAll(receiptFormatter.formatReceipt(terminal, item));
        }
        return new PrintData(printables, data.getReceiptItems());
    }
}
