package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The model of a choice field: the files it offers in its list and how another file is picked. */
final class ChoiceModels {
    private final List choices;
    @NotNull
    private final CertificateChoices chooser;
    @NotNull
    private final DialogDisplayer owner;

    private ChoiceModels(@NotNull List choices, @NotNull CertificateChoices chooser, @NotNull DialogDisplayer owner) {
        this.choices = choices;
        this.chooser = chooser;
        this.owner = owner;
    }

    /** A model offering the earlier choices (none when null) and picking others with chooser, for owner's window. */
    @NotNull
    static ChoiceModels create(@Nullable List earlierChoices, @NotNull CertificateChoices chooser, @NotNull DialogDisplayer owner) {
        // Copied, so adding choices leaves the caller's list unchanged; null gives an empty list.
        return new ChoiceModels(earlierChoices != null ? new ArrayList(earlierChoices) : new ArrayList(), chooser, owner);
    }

    /** The files offered in the field's list. */
    @NotNull
    List getChoices() {
        // A read-only view; choices change only through choose.
        return Collections.unmodifiableList(choices);
    }

    /** Lets the user pick a file, starting at current; a picked file joins the choices. Null when cancelled. */
    @Nullable
    File choose(@NotNull Shell fieldShell, @Nullable File current) {
        // When the owner's window is already closed, no chooser opens and the answer is null.
        if (owner.getShell() != null && owner.getShell().isDisposed()) {
            return null;
        }
        File chosen = chooser.choose(fieldShell, current);
        // A newly picked file goes to the front. A file already listed keeps its place, so there
        // are no duplicates.
        if (chosen != null && !choices.contains(chosen)) {
            choices.add(0, chosen);
        }
        return chosen;
    }
}
