package talvatra;

import org.jetbrains.annotations.NotNull;

/** Where the texts of a confirmation come from: the name under which the program refers to itself. */
public interface MessageContext {
    /**
     * The program's own name, as it appears in the texts of a confirmation.
     */
    @NotNull
    String getApplicationName();
}
