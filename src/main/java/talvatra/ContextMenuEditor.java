package talvatra;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Edits the context menu that the context menu page has selected, keeping the edits of every menu shown until refresh writes them into the menus. */
public final class ContextMenuEditor {
    /*
     * On one side are the actions that apply to the menu's items and the menus of the menu bar that
     * can be linked in as submenus, on the other the entries of the menu, with buttons to add,
     * remove and move entries, add separators and go back to the default entries.
     */
    private static final String SEPARATOR = "-";
    /**
     * An entry is "-" for a separator, "action:" plus an action id, or "menu:" plus a menu id;
     * describe also reads an entry without a prefix as an action id.
     */
    private static final String ACTION_PREFIX = "action:";
    private static final String MENU_PREFIX = "menu:";

    private final MenuBar menuBar;
    private final TitleRegistry titles;
    private final DialogDisplayer dialogs;
    /** The edited entries of each menu shown, by the menu. */
    private final Map edits = new IdentityHashMap();
    /** The encoded entries the available list offers, in its order. */
    private final List available = new ArrayList();
    @Nullable
    private ActionState2 current;
    @Nullable
    private ActionState2 base;
    @Nullable
    private Set flags;
    private org.eclipse.swt.widgets.List availableList;
    private org.eclipse.swt.widgets.List entryList;

    public ContextMenuEditor(@NotNull MenuBar menuBar, @NotNull TitleRegistry titles, @NotNull DialogDisplayer dialogs) {
        this.menuBar = menuBar;
        this.titles = titles;
        this.dialogs = dialogs;
    }

    /** Builds the editor; its labels and buttons take their mnemonics with the others of the model. */
    @NotNull
    public Control createControl(@NotNull OptionsModel model, @NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        // Three columns: the available list, the buttons and the entry list; the empty label fills
        // the middle column of the label row.
        panel.setLayout(new GridLayout(3, false));

        Label availableLabel = new Label(panel, SWT.NONE);
        availableLabel.setText("Available entries:");
        new Label(panel, SWT.NONE);
        Label entryLabel = new Label(panel, SWT.NONE);
        entryLabel.setText("Menu entries:");
        model.register(availableLabel);
        model.register(entryLabel);

        // Several available entries can be added at once, while the entry actions work on a single
        // selected entry.
        availableList = new org.eclipse.swt.widgets.List(panel, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        availableList.setLayoutData(listData());

        Composite buttons = new Composite(panel, SWT.NONE);
        buttons.setLayout(new GridLayout(1, true));
        buttons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true));
        model.register(button(buttons, "Add >", this::addSelected));
        model.register(button(buttons, "< Remove", this::removeSelected));
        model.register(button(buttons, "Separator", this::addSeparator));
        model.register(button(buttons, "Up", () -> moveSelected(-1)));
        model.register(button(buttons, "Down", () -> moveSelected(1)));
        model.register(button(buttons, "Reset", this::reset));

        entryList = new org.eclipse.swt.widgets.List(panel, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
        entryList.setLayoutData(listData());
        showEntries();
        return panel;
    }

    /**
     * Shows the menu; base holds the default entries Reset goes back to, and flags the actions
     * (ActionKey) that apply to the menu's items, or null when none does.
     */
    public void show(@NotNull ActionState2 current, @NotNull ActionState2 base, @Nullable Set flags) {
        this.current = current;
        this.base = base;
        this.flags = flags;
        // The menu's entries are taken only on its first show; later shows keep the edits made so
        // far.
        if (!edits.containsKey(current)) {
            edits.put(current, current.getEntries());
        }
        showEntries();
    }

    /** Writes the edits into the menus they were made for. */
    public void refresh() {
        // Writes every menu shown, edited or not; edits is never cleared, so each refresh writes
        // all of them again.
        for (Iterator it = edits.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry edit = (Map.Entry) it.next();
            ((ActionState2) edit.getKey()).setEntries((List) edit.getValue());
        }
    }

    private static GridData listData() {
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.widthHint = 200;
        data.heightHint = 260;
        return data;
    }

    @NotNull
    private static Button button(@NotNull Composite parent, @NotNull String text, @NotNull Runnable action) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        button.addListener(SWT.Selection, event -> action.run());
        return button;
    }

    /** The edited entries of the menu shown, or null before one is shown. */
    @Nullable
    private List entries() {
        return current != null ? (List) edits.get(current) : null;
    }

    private void addSelected() {
        List entries = entries();
        if (entries == null) {
            return;
        }
        int[] selected = availableList.getSelectionIndices();
        // New entries go right after the selected entry, or at the end when none is selected; e.g.
        // with entry 2 selected, three picks land at 3, 4 and 5 in the available list's order.
        int at = entryList.getSelectionIndex() >= 0 ? entryList.getSelectionIndex() + 1 : entries.size();
        for (int i = 0; i < selected.length; i++) {
            // available holds the entries in the same order as availableList, so a list index maps
            // straight to its entry.
            entries.add(at + i, available.get(selected[i]));
        }
        showEntries();
    }

    private void removeSelected() {
        List entries = entries();
        int index = entryList.getSelectionIndex();
        if (entries != null && index >= 0) {
            // A removed action or menu shows up again in the available list; a removed separator
            // does not.
            entries.remove(index);
            showEntries();
            // Selects the entry that moved up into the place, or the new last one; on an empty
            // list -1 is out of range and SWT ignores it.
            entryList.select(Math.min(index, entries.size() - 1));
        }
    }

    private void addSeparator() {
        List entries = entries();
        if (entries != null) {
            int index = entryList.getSelectionIndex();
            // Like added entries, a separator goes after the selection or at the end; separators
            // may repeat, as offer never lists one.
            entries.add(index >= 0 ? index + 1 : entries.size(), SEPARATOR);
            showEntries();
        }
    }

    private void moveSelected(int delta) {
        List entries = entries();
        int index = entryList.getSelectionIndex();
        int target = index + delta;
        // Moves past either end are ignored, so Up on the first entry and Down on the last do
        // nothing.
        if (entries == null || index < 0 || target < 0 || target >= entries.size()) {
            return;
        }
        // Swaps the entry with its neighbour; e.g. [a,b,c,d] with c moved Down: c is removed,
        // giving [a,b,d], then inserted at 3, giving [a,b,d,c].
        entries.add(target, entries.remove(index));
        showEntries();
        // The moved entry stays selected, so repeated Up or Down keeps moving it.
        entryList.select(target);
    }

    /** Goes back to the default entries once the user agrees. */
    private void reset() {
        List entries = entries();
        // Nothing to do before a menu is shown or without defaults to go back to.
        if (entries == null || base == null) {
            return;
        }
        if (MessageDialogs.confirm("Context Menus", "Reset the '" + current.getTitle() + "' context menu to its default entries?",
                null, "Reset", true, dialogs)) {
            // Refills the edited list in place, so edits keeps this menu's list; the menu itself
            // changes only on refresh.
            entries.clear();
            entries.addAll(base.getEntries());
            showEntries();
        }
    }

    /** Fills the lists from the menu shown; does nothing before createControl. */
    private void showEntries() {
        // show may run before createControl or after the widgets are disposed; then it only
        // records the menu.
        if (entryList == null || entryList.isDisposed()) {
            return;
        }
        Map names = titles.getTitles();
        List entries = entries();
        // Both lists and available are cleared together, which keeps availableList indices
        // matching available.
        entryList.removeAll();
        availableList.removeAll();
        available.clear();
        if (entries == null) {
            return;
        }
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            entryList.add(describe((String) it.next(), names));
        }
        // Actions are offered before menus; an entry already in the menu is left out of the
        // available list.
        if (flags != null) {
            for (Iterator it = flags.iterator(); it.hasNext(); ) {
                offer(ACTION_PREFIX + ((ActionKey) it.next()).getId(), entries, names);
            }
        }
        for (Iterator it = menuBar.getMenus().iterator(); it.hasNext(); ) {
            String id = ((ActionState2) it.next()).getId();
            // A menu without an id cannot be named by an entry and is not offered.
            if (id != null) {
                offer(MENU_PREFIX + id, entries, names);
            }
        }
    }

    private void offer(@NotNull String entry, @NotNull List entries, @NotNull Map names) {
        if (!entries.contains(entry)) {
            available.add(entry);
            availableList.add(describe(entry, names));
        }
    }

    @NotNull
    private String describe(@NotNull String entry, @NotNull Map names) {
        if (SEPARATOR.equals(entry)) {
            return "----------";
        }
        if (entry.startsWith(MENU_PREFIX)) {
            String id = entry.substring(MENU_PREFIX.length());
            // A submenu shows the menu's own title, else the registry title, else the bare id,
            // each with " >".
            for (Iterator it = menuBar.getMenus().iterator(); it.hasNext(); ) {
                ActionState2 menu = (ActionState2) it.next();
                if (id.equals(menu.getId())) {
                    return menu.getTitle() + " >";
                }
            }
            Object title = names.get(id);
            return (title != null ? (String) title : id) + " >";
        }
        // An entry without a prefix is looked up like an action id; without a registry title the
        // id itself is shown.
        String id = entry.startsWith(ACTION_PREFIX) ? entry.substring(ACTION_PREFIX.length()) : entry;
        Object title = names.get(id);
        return title != null ? (String) title : id;
    }
}
