package talvatra;

import org.jetbrains.annotations.NotNull;

/** Fixed English texts of the project list's actions. */
public final class ProjectActionTexts {
    private ProjectActionTexts() {
    }

    @NotNull
    public static TreeAction.Descriptor renameDescriptor() {
        // A new descriptor on each call; the texts are not localized here.
        return new TreeAction.Descriptor("Rename...", "Rename the selected group or project.");
    }
}
