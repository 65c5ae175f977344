package talvatra;

import org.jetbrains.annotations.NotNull;

/** Fixed English texts of the revisions panel. */
public final class RevisionMessages {
    private RevisionMessages() {
    }

    /** The text shown before the first refresh. */
    @NotNull
    public static String getInitialMessage() {
        // The English text is handed to Localizer.getText, which supplies what is shown.
        return Localizer.getText("Waiting for the first refresh");
    }
}
