package talvatra;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/** The navigation, display and selection entries of the main menu's changes menu (the preview of a file's changes). */
public final class ChangesMenuContributors {

    public static final ActionKey PREVIOUS_CHANGE = ActionKey.of("changes-previous");
    public static final ActionKey NEXT_CHANGE = ActionKey.of("changes-next");
    public static final ActionKey SELECT_ALL = ActionKey.of("changes-select-all");
    public static final ActionKey COPY = ActionKey.of("changes-copy");

    private ChangesMenuContributors() {
    }

    /** Adds the jumps to the previous and the next change, bound to the given key strokes. */
    public static void addNavigationItems(int previousKey, int nextKey, @NotNull ActionState2 menu, @NotNull TitleRegistry titles) {
        // Each key stroke packs modifiers and key into one int; the SWT masks split it into the
        // two parts setAccelerator takes.
        add(menu, titles, PREVIOUS_CHANGE, "Previous Change").setAccelerator(previousKey & SWT.MODIFIER_MASK, previousKey & SWT.KEY_MASK);
        add(menu, titles, NEXT_CHANGE, "Next Change").setAccelerator(nextKey & SWT.MODIFIER_MASK, nextKey & SWT.KEY_MASK);
    }

    /** Adds the compare options that decide which differences count. */
    public static void addDisplayItems(@NotNull ActionState2 menu, @NotNull TitleRegistry titles) {
        add(menu, titles, Actions.IGNORE_CASE, "Ignore Case");
        add(menu, titles, Actions.IGNORE_LINE_ENDINGS, "Ignore Line Endings");
        add(menu, titles, Actions.IGNORE_LEADING_WHITESPACE, "Ignore Leading Whitespace");
        add(menu, titles, Actions.IGNORE_TRAILING_WHITESPACE, "Ignore Trailing Whitespace");
        add(menu, titles, Actions.IGNORE_INNER_WHITESPACE, "Ignore Inner Whitespace");
    }

    /** Adds copying and selecting the previewed text. */
    public static void addSelectionItems(@NotNull ActionState2 menu, @NotNull TitleRegistry titles) {
        // Copy and Select All get fixed Ctrl strokes, unlike the navigation items, whose keys the
        // caller chooses.
        add(menu, titles, COPY, "Copy").setAccelerator(KeyMasks.CTRL, 'C');
        add(menu, titles, SELECT_ALL, "Select All").setAccelerator(KeyMasks.CTRL, 'A');
    }

    /**
     * Translates the title, so callers pass the English text; the item is returned so callers can
     * set an accelerator.
     */
    static MenuItem add(ActionState2 menu, TitleRegistry titles, ActionKey key, String title) {
        menu.addAction(key);
        return titles.createItem(key, Localizer.localize(title));
    }
}
