package talvatra;

import org.jetbrains.annotations.NotNull;

/** The texts of the dialog that offers to lock files which need a lock before they are edited. */
public final class LockDialogText {

    private LockDialogText() {
    }

    /** The header of the dialog. */
    @NotNull
    public static String dialogStyle() {
        return Localizer.localize("Lock files before editing?");
    }

    @NotNull
    public static String helpText() {
        // The English text is the bundle key. Changing it drops existing translations until the
        // bundle is updated.
        return Localizer.localize("The files to be opened have the svn:needs-lock property set. Lock them now to make them writable and keep others from committing changes to them while you edit.");
    }

    /** The label of the lock comment. */
    @NotNull
    public static String messageTitle() {
        return Localizer.localize("Lock comment:");
    }

    @NotNull
    public static String lockCheckLabel() {
        return Localizer.localize("Lock the files recursively");
    }

    @NotNull
    public static String forceCheckLabel() {
        return Localizer.localize("Steal existing locks");
    }

    /** The button that locks and then opens the files. */
    @NotNull
    public static String okLabel() {
        return Localizer.localize("Lock and Edit");
    }

    /** The button that opens the files without locking them. */
    @NotNull
    public static String forceLabel() {
        // Not the steal option; that label comes from forceCheckLabel.
        return Localizer.localize("Edit without Lock");
    }
}
