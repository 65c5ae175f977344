package talvatra;

import org.jetbrains.annotations.NotNull;

/** The operation under which a previewed merge runs and reports its failures in the output. */
public final class MergeFailures {

    private MergeFailures() {
    }

    @NotNull
    public static Operation create() {
        // Makes a new Operation on each call.
        return Operation.of(MessageCatalog.get("Merge", true));
    }
}
