package talvatra;

import org.jetbrains.annotations.NotNull;

/** Texts of the create-patch dialog. */
public final class PatchStrings {
    private PatchStrings() {
    }

    @NotNull
    public static String title() {
        return Localizer.localize("Create Patch");
    }

    /** The help page of the dialog. */
    @NotNull
    public static String helpTopic() {
        // A help page id rather than shown text, so it is not localized.
        return "create-patch";
    }

    @NotNull
    public static String patchFileLabel() {
        return Localizer.localize("Patch file:");
    }
}
