/*
 * Gives a commit's working-copy info the text of the changelist it commits.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** Working-copy info that names the changelist a commit commits. */
public final class ChangelistInfo extends WorkingCopyInfo {
    private final Changelist changelist;

    public ChangelistInfo(@NotNull Changelist changelist) {
        this.changelist = changelist;
    }

    @NotNull
    @Override
    public String getText() {
        // The text is the translated word, the name and the file count, such as "Changelist: docs
        // (3)" for three files.
        return Localizer.localize("Changelist") + ": " + changelist.getName() + " (" + changelist.getFiles().size() + ")";
    }
}
