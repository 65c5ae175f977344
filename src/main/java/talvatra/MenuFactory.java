package talvatra;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.jetbrains.annotations.NotNull;

/** Makes the menus of a compare window and the entries they need. */
public final class MenuFactory {

    private MenuFactory() {
    }

    /** A menu titled title; with navigation it starts with the jumps to the previous and the next difference. */
    @NotNull
    public static ActionState2 create(@NotNull String title, boolean navigation, @NotNull ActionManager entries) {
        ActionState2 menu = new ActionState2(title);
        if (navigation) {
            menu.add(TextActions.PREVIOUS_DIFFERENCE);
            // Shift+F7 jumps back, F7 alone jumps forward.
            entries.getEntry(TextActions.PREVIOUS_DIFFERENCE, Localizer.localize("Previous Difference")).setAccelerator(SWT.SHIFT, SWT.F7);
            menu.add(TextActions.NEXT_DIFFERENCE);
            entries.getEntry(TextActions.NEXT_DIFFERENCE, Localizer.localize("Next Difference")).setAccelerator(0, SWT.F7);
        }
        return menu;
    }

    /** The Tools menu titled title: the customization of the tool bar. */
    @NotNull
    public static ActionState2 create(@NotNull String title, @NotNull ActionManager entries) {
        // Made without navigation, so the customize entry is the only one.
        ActionState2 menu = create(title, false, entries);
        menu.add(ToolbarCustomizer.KEY);
        entries.getEntry(ToolbarCustomizer.KEY, Localizer.localize("Customize Toolbar..."));
        return menu;
    }

    /** Gives every action of menu that has no entry yet one, labelled by its key. */
    public static void populate(@NotNull ActionState2 menu, @NotNull ActionManager entries) {
        for (Iterator iterator = menu.getActionKeys().iterator(); iterator.hasNext(); ) {
            ActionKey key = (ActionKey) iterator.next();
            // Entries that exist keep their labels; only missing ones are made, with the raw key
            // id as label.
            if (entries.getEntry(key) == null) {
                entries.getEntry(key, key.getId());
            }
        }
    }
}
