/*
 * Command-line tool that builds a terminal from the ID in the first argument, runs the operation
 * named by the second argument, and prints either "Success!" or a short message for the error that
 * stopped it.
 */
package pay;

import com.velneria.timapi.Amount;
import com.velneria.timapi.Terminal;
import com.velneria.timapi.TerminalSettings;
import com.velneria.timapi.TimException;
import com.velneria.timapi.constants.Currency;
import com.velneria.timapi.constants.TransactionType;

class Pay {
    public static void main(String[] args) {
        try {
            TerminalSettings settings = new TerminalSettings();
            // With no arguments, args[0] throws ArrayIndexOutOfBoundsException, which is caught
            // below and prints "Not enough arguments."
            settings.setTerminalId(args[0]);
            Terminal terminal = new Terminal(settings);
            switch (args[1]) {
                case "purchase" -> {
                    // The purchase runs between activate and deactivate; args[2] is parsed as a
                    // euro amount, so "12.50" becomes 12.5.
                    terminal.activate();
                    terminal.transaction(TransactionType.PURCHASE, new Amount(Double.parseDouble(args[2]), Currency.EUR));
                    terminal.deactivate();
                    System.out.println("Success!");
                }
                case "balance" -> {
                    terminal.balance();
                    System.out.println("Success!");
                }
                case "cancel" -> {
                    terminal.cancel();
                    System.out.println("Success!");
                }
                case "reboot" -> {
                    terminal.reboot();
                    System.out.println("Success!");
                }
                default -> System.out.println("Wrong argument");
            }
            // Reached after any branch, including an unknown argument, as long as nothing threw.
            terminal.dispose();
        } catch (TimException te) {
            // Prints only the result code carried by the exception.
            System.out.println(te.getResultCode());
        } catch (ArrayIndexOutOfBoundsException ae) {
            System.out.println("Not enough arguments.");
        } catch (NumberFormatException ne) {
            System.out.println("Wrong Number format for amount.");
        }
    }
}
