/*
 * Edits the tool bar as a list of encoded strings: a separator, an action id with the action
 * prefix, or a menu id with the menu prefix. load and reset copy entries in from a ToolBarState,
 * and the buttons edit that list. After each change, showValues rebuilds both SWT lists from it,
 * and save writes it back into a fresh layout. The available list holds action ids at the same
 * indices as the rows of the left-hand list, so the two must always be rebuilt together.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The page of the configure dialog that edits the main tool bar: which actions it shows, in which order, where separators stand, and whether the buttons show their text. */
final class ToolbarEditorPage {
    private static final String SEPARATOR = "-";
    private static final String ACTION_PREFIX = "action:";
    private static final String MENU_PREFIX = "menu:";

    private final TitleRegistry titles;
    /**
     * Encoded entry strings in tool bar order; the rows of the right-hand list follow this list
     * index for index.
     */
    private final List entries = new ArrayList();
    private boolean showText;
    @Nullable
    private ToolBarState defaults;
    private org.eclipse.swt.widgets.List availableList;
    private org.eclipse.swt.widgets.List toolbarList;
    private Button showTextButton;
    private Button resetButton;
    /**
     * Action ids parallel to the rows of availableList, so selection index i there means
     * available.get(i).
     */
    private final List available = new ArrayList();

    ToolbarEditorPage(@NotNull TitleRegistry titles) {
        this.titles = titles;
    }

    @NotNull
    public String getTitle() {
        return "Toolbar";
    }

    public void createControl(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout(3, false));

        new Label(panel, SWT.NONE).setText("Available actions:");
        // An empty label takes the middle column of the three-column grid, so the two headings sit
        // above their lists.
        new Label(panel, SWT.NONE);
        new Label(panel, SWT.NONE).setText("Toolbar:");

        availableList = new org.eclipse.swt.widgets.List(panel, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
        availableList.setLayoutData(listData());

        Composite buttons = new Composite(panel, SWT.NONE);
        buttons.setLayout(new GridLayout(1, true));
        buttons.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, true));
        button(buttons, "Add >", this::addSelected);
        button(buttons, "< Remove", this::removeSelected);
        button(buttons, "Separator", this::addSeparator);
        button(buttons, "Up", () -> moveSelected(-1));
        button(buttons, "Down", () -> moveSelected(1));
        resetButton = button(buttons, "Reset", this::reset);

        toolbarList = new org.eclipse.swt.widgets.List(panel, SWT.BORDER | SWT.SINGLE | SWT.V_SCROLL);
        toolbarList.setLayoutData(listData());

        showTextButton = new Button(panel, SWT.CHECK);
        showTextButton.setText("Show text on the buttons");
        showTextButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        // The check box writes straight into showText, so save needs no widget and load and reset
        // can overwrite it before showValues.
        showTextButton.addListener(SWT.Selection, event -> showText = showTextButton.getSelection());
        // Fills the new controls from whatever load may already have set.
        showValues();
    }

    /** Shows the tool bar; defaults, when given, are what Reset goes back to. */
    public void load(@NotNull ToolBarState state, @Nullable ToolBarState defaults) {
        this.defaults = defaults;
        entries.clear();
        entries.addAll(state.getLayout().getEntries());
        showText = state.isShowText();
        showValues();
    }

    /** Writes the edited entries and the text option into the tool bar state. */
    public void save(@NotNull ToolBarState state) {
        // Keeps the old layout's title and id but rebuilds its entries in the edited order.
        ActionState2 layout = new ActionState2(state.getLayout().getTitle());
        layout.setId(state.getLayout().getId());
        for (Iterator it = entries.iterator(); it.hasNext();) {
            layout.addEncoded((String) it.next());
        }
        layout.finish();
        state.setLayout(layout);
        state.setShowText(showText);
    }

    private static GridData listData() {
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.widthHint = 200;
        data.heightHint = 260;
        return data;
    }

    private static Button button(@NotNull Composite parent, @NotNull String text, @NotNull Runnable action) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        button.addListener(SWT.Selection, event -> action.run());
        return button;
    }

    private void addSelected() {
        int[] selected = availableList.getSelectionIndices();
        // Inserts after the selected tool bar row, or appends if no row is selected. For example,
        // with row 2 selected and two actions chosen, they go to indices 3 and 4 in their
        // selection order.
        int at = toolbarList.getSelectionIndex() >= 0 ? toolbarList.getSelectionIndex() + 1 : entries.size();
        for (int i = 0; i < selected.length; i++) {
            entries.add(at + i, ACTION_PREFIX + available.get(selected[i]));
        }
        showValues();
    }

    private void removeSelected() {
        int index = toolbarList.getSelectionIndex();
        if (index >= 0) {
            entries.remove(index);
            showValues();
            // Reselects the same position, or the new last row when the removed row was last.
            // Removing index 4 of 5 selects 3.
            toolbarList.select(Math.min(index, entries.size() - 1));
        }
    }

    private void addSeparator() {
        int index = toolbarList.getSelectionIndex();
        entries.add(index >= 0 ? index + 1 : entries.size(), SEPARATOR);
        showValues();
    }

    private void moveSelected(int delta) {
        int index = toolbarList.getSelectionIndex();
        int target = index + delta;
        // Ignores a move with no selection or past either end. Moving index 0 up gives target -1
        // and does nothing.
        if (index < 0 || target < 0 || target >= entries.size()) {
            return;
        }
        // Removes before inserting, so the target index applies to the shortened list. Moving
        // index 2 down in 4 entries inserts at 3 of the remaining 3, which means at the end.
        entries.add(target, entries.remove(index));
        showValues();
        toolbarList.select(target);
    }

    private void reset() {
        if (defaults != null) {
            entries.clear();
            entries.addAll(defaults.getLayout().getEntries());
            showText = defaults.isShowText();
            showValues();
        }
    }

    /** Fills the controls from the entries; does nothing before createControl. */
    private void showValues() {
        // load can run before createControl or after the controls are disposed; the entries then
        // wait until the next call.
        if (toolbarList == null || toolbarList.isDisposed()) {
            return;
        }
        Map names = titles.getTitles();
        toolbarList.removeAll();
        for (Iterator it = entries.iterator(); it.hasNext();) {
            toolbarList.add(describe((String) it.next(), names));
        }
        available.clear();
        availableList.removeAll();
        for (Iterator it = names.keySet().iterator(); it.hasNext();) {
            String id = (String) it.next();
            // Hides an action already on the tool bar, so it can be added only once. Separators
            // and menu entries are never filtered this way.
            if (!entries.contains(ACTION_PREFIX + id)) {
                available.add(id);
                availableList.add((String) names.get(id));
            }
        }
        showTextButton.setSelection(showText);
        // Reset is offered only when load received defaults.
        resetButton.setEnabled(defaults != null);
    }

    @NotNull
    private static String describe(@NotNull String entry, @NotNull Map names) {
        if (SEPARATOR.equals(entry)) {
            return "----------";
        }
        // Strips the action or menu prefix to get the id to look up. An entry with neither prefix
        // is used whole.
        String id = entry.startsWith(ACTION_PREFIX) ? entry.substring(ACTION_PREFIX.length())
                : entry.startsWith(MENU_PREFIX) ? entry.substring(MENU_PREFIX.length()) : entry;
        Object title = names.get(id);
        // Falls back to the bare id when the title map has none, so "action:x" without a title
        // shows as "x".
        return title != null ? (String) title : id;
    }
}
