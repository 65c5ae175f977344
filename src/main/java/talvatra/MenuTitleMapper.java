package talvatra;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Builds the id-to-title map of a completed main menu. */
public final class MenuTitleMapper {

    /**
     * Only the static map method; no instances.
     */
    private MenuTitleMapper() {
    }

    /** The titles of the menu links and of every item registered for the menu bar, by id. */
    @NotNull
    public static Map map(@NotNull MenuBar menuBar, @NotNull TitleRegistry titles) {
        // The menu bar is checked only for being finished; the map itself comes from the registry.
        if (!menuBar.isFinished()) {
            throw new IllegalStateException("The menu bar is not complete yet");
        }
        return titles.getTitles();
    }
}
