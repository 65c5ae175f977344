package talvatra;

import org.jetbrains.annotations.NotNull;

/** The operation under which writing merge-info changes runs and reports its failures in the output. */
public final class MergeFailures {

    private MergeFailures() {
    }

    @NotNull
    public static Operation create() {
        return Operation.of(Localizer.localize("Set Merge Info"));
    }
}
