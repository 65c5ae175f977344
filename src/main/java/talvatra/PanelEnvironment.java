package talvatra;

import java.text.DateFormat;

import org.jetbrains.annotations.NotNull;

/** What the revisions panel takes from its window: the user's date format settings and the formats the revision tree is built with. */
public interface PanelEnvironment {

    @NotNull
    DateFormatSettings getDateFormatSettings();

    /**
     * The formats the revision tree is built with.
     */
    @NotNull
    Formats getFormats();

    /** The formats of the panel's texts. */
    interface Formats {

        /** The format the dates of the revision tree's groups are written in. */
        @NotNull
        DateFormat getDateFormat();
    }
}
