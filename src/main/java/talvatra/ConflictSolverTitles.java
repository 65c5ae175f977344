/*
 * Builds the conflict solver's window titles; getTitleFor puts the path in brackets, so "a/b.txt"
 * gives "[a/b.txt] - Conflict Solver".
 */
package talvatra;

import java.text.MessageFormat;

public final class ConflictSolverTitles {

    public static String getTitle() {
        return "Conflict Solver";
    }

    public static String getTitleFor(String fileName) {
        return MessageFormat.format("[{0}] - Conflict Solver", fileName);
    }
}
