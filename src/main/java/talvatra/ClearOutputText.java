/*
 * Supplies the fixed name and description text of the Clear Output command.
 */
package talvatra;

public final class ClearOutputText {
    public static String clearOutputName() {
        return "Clear Output";
    }

    public static String clearOutputDescription() {
        return "Clear the Output tool window.";
    }
}
