package talvatra;

import org.jetbrains.annotations.NotNull;

/** Adds the display options of a compare window's View menu. */
public final class ViewMenus {

    private ViewMenus() {
    }

    /** A separator and the check entry that ignores whitespace in the compare. */
    public static void addItems(@NotNull ActionState2 menu, @NotNull ActionManager entries) {
        menu.addSeparator();
        menu.add(TextActions.IGNORE_WHITESPACE);
        // Registered under the same action that was added to the menu, and made checkable so the
        // entry shows as a toggle.
        entries.getEntry(TextActions.IGNORE_WHITESPACE, Localizer.localize("Ignore Whitespace")).setCheckable(true);
    }
}
