package talvatra;

import org.jetbrains.annotations.NotNull;

/** The layouts of the context menus and the tool bar before the user customizes them. */
public final class UiDefaults {

    private UiDefaults() {
    }

    /** The context menu of the directory tree. */
    @NotNull
    public static ActionState2 directoryPopupMenu() {
        // Each method builds a fresh layout on every call, so customizing one result never changes
        // another.
        ActionState2 menu = new ActionState2("Directory");
        menu.add(ActionIds.update);
        menu.add(ActionIds.commit);
        menu.addSeparator();
        menu.add(ActionIds.add);
        menu.add(ActionIds.createDirectory);
        menu.add(ActionIds.remove);
        menu.add(ActionIds.delete);
        menu.addSeparator();
        menu.add(ActionIds.log);
        menu.add(ActionIds.revisionGraph);
        menu.addSeparator();
        menu.add(ActionIds.showInfo);
        menu.add(ActionIds.properties);
        // finish is called after the last entry has been added.
        menu.finish();
        return menu;
    }

    /** The context menu of a change set. */
    @NotNull
    public static ActionState2 changeSetPopupMenu() {
        ActionState2 menu = new ActionState2("Change Set");
        // Commit stands alone above the change set's own editing commands.
        menu.add(ActionIds.commit);
        menu.addSeparator();
        menu.add(ActionIds.editChangeSet);
        menu.add(ActionIds.deleteChangeSet);
        menu.finish();
        return menu;
    }

    /** The context menu of the file table. */
    @NotNull
    public static ActionState2 filePopupMenu() {
        ActionState2 menu = new ActionState2("File");
        menu.add(ActionIds.open);
        menu.add(ActionIds.compare);
        menu.addSeparator();
        menu.add(ActionIds.update);
        menu.add(ActionIds.commit);
        menu.add(ActionIds.moveToChangeSet);
        menu.addSeparator();
        menu.add(ActionIds.log);
        menu.add(ActionIds.showInfo);
        menu.finish();
        return menu;
    }

    /** The main tool bar, its buttons with text. */
    @NotNull
    public static ToolBarState toolBar() {
        ActionState2 layout = new ActionState2("Toolbar");
        layout.add(ActionIds.update);
        layout.add(ActionIds.commit);
        layout.addSeparator();
        layout.add(ActionIds.compare);
        layout.add(ActionIds.log);
        layout.add(ActionIds.revisionGraph);
        layout.addSeparator();
        layout.add(ActionIds.stop);
        layout.finish();
        // Passing true makes the tool bar buttons show their text.
        return new ToolBarState(layout, true);
    }
}
