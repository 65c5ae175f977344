/*
 * Supplies the title, hint and break-locks checkbox text of the unlock dialog, each localized from
 * its English text.
 */
package talvatra;

/** The texts of the unlock dialog. */
public final class UnlockStrings {

    private UnlockStrings() {
    }

    public static String getTitle() {
        return Localizer.localize("Unlock");
    }

    public static String getHint() {
        return Localizer.localize("Releases the locks of the selected files, and of the files below the selected directories.");
    }

    public static String getCheckBoxLabel() {
        // This checkbox text asks whether locks held by other users or other working copies are
        // broken too.
        return Localizer.localize("Break locks held by other users or working copies");
    }
}
