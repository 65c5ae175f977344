package talvatra;

import org.jetbrains.annotations.NotNull;

/** The export entry at the end of the main menu's changes menu. */
public final class DiffMenuExtras {

    private DiffMenuExtras() {
    }

    /** Adds the export of the previewed changes as HTML. */
    public static void addItems(@NotNull ActionState2 menu, @NotNull TitleRegistry titles) {
        // Adds a single item that runs the HTML export action.
        ChangesMenuContributors.add(menu, titles, CompareMenuBuilder.EXPORT_HTML_ACTION, "Export as HTML...");
    }
}
