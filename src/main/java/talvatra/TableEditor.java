/*
 * Collects one row per distinct action from the menus, then keeps each row's accelerator apart
 * from the widgets, so loadFrom may run before createControl. The key field and both buttons
 * funnel into assign, which settles clashes with other rows and redraws through showRows. Table
 * items are added in the same order as rows, so a selection index doubles as a row index;
 * selectedRow relies on this. saveTo writes the rows back to the preferences.
 */
package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The keyboard page of the configure dialog: a table of the actions of the main menus with the key that invokes each, which the user can change by pressing the new key, clear, or set back to the key the menu definition gives it. */
public final class TableEditor {

    /** One action of the table: its key, its title, the menu it is in, and its default accelerator. */
    private static final class Row {
        /**
         * Equality of this key decides the de-duplication in create and is the source of the id
         * used in the preferences.
         */
        final ActionKey action;
        final String title;
        final String menu;
        final int defaultAccelerator;
        /**
         * The accelerator shown and saved; 0 means no key, and it starts at the default until
         * loadFrom or assign changes it.
         */
        int accelerator;

        Row(ActionKey action, String title, String menu, int defaultAccelerator) {
            this.action = action;
            this.title = title;
            this.menu = menu;
            this.defaultAccelerator = defaultAccelerator;
            this.accelerator = defaultAccelerator;
        }
    }

    /**
     * Row objects in table order; never reordered after create, which keeps selection indexes
     * valid across redraws.
     */
    private final List rows;
    private final DialogDisplayer dialogs;
    private Table table;
    private Text keyField;

    private TableEditor(@NotNull List rows, @NotNull DialogDisplayer dialogs) {
        this.rows = rows;
        this.dialogs = dialogs;
    }

    /** An editor of the actions in the menus (ActionState2), each listed once, titled as the registry names them. */
    @NotNull
    public static TableEditor create(@NotNull List menus, @NotNull TitleRegistry titles, @NotNull DialogDisplayer dialogs) {
        Map names = titles.getTitles();
        Set seen = new LinkedHashSet();
        List rows = new ArrayList();
        for (Iterator it = menus.iterator(); it.hasNext(); ) {
            ActionState2 menu = (ActionState2) it.next();
            for (Iterator keys = menu.getActionKeys().iterator(); keys.hasNext(); ) {
                ActionKey action = (ActionKey) keys.next();
                // An action found in several menus keeps the first menu's title in its Menu
                // column.
                if (!seen.add(action)) {
                    continue;
                }
                Object title = names.get(action.getId());
                MenuItem item = titles.getItem(action);
                // The title falls back to the action id, and an action without a menu item gets 0
                // as its default accelerator, so Default then clears its key.
                rows.add(new Row(action, title != null ? (String) title : action.getId(), menu.getTitle(), item != null ? item.getAccelerator() : 0));
            }
        }
        return new TableEditor(rows, dialogs);
    }

    @NotNull
    public String getTitle() {
        return "Keyboard";
    }

    public void createControl(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout(4, false));

        table = new Table(panel, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL);
        table.setHeaderVisible(true);
        // Spans all four grid columns; the row beneath holds the label, the key field and the two
        // buttons.
        GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1);
        tableData.heightHint = 260;
        table.setLayoutData(tableData);
        column("Action", 220);
        column("Menu", 120);
        column("Key", 120);
        table.addListener(SWT.Selection, event -> showSelectedKey());

        new Label(panel, SWT.NONE).setText("Press the new key:");
        keyField = new Text(panel, SWT.BORDER | SWT.READ_ONLY);
        keyField.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        keyField.addListener(SWT.KeyDown, event -> {
            // Cancels the field's own handling of the key, so the key press only sets the
            // accelerator.
            event.doit = false;
            // A modifier alone is no key; the key is taken once pressed with its modifiers.
            if ((event.keyCode & SWT.MODIFIER_MASK) != 0 || event.keyCode == 0) {
                return;
            }
            // Lowercase letters are stored uppercase, so Ctrl with s pressed becomes SWT.CTRL |
            // 'S' and matches describe's output.
            int key = event.keyCode >= 'a' && event.keyCode <= 'z' ? Character.toUpperCase((char) event.keyCode) : event.keyCode;
            // Only modifier bits from stateMask are kept, so mouse-button state never enters the
            // accelerator.
            assign((event.stateMask & SWT.MODIFIER_MASK) | key);
        });
        button(panel, "Remove", () -> assign(0));
        button(panel, "Default", () -> {
            Row row = selectedRow();
            if (row != null) {
                assign(row.defaultAccelerator);
            }
        });
        // Draws whatever the rows hold now, including values read by an earlier loadFrom.
        showRows();
    }

    /** Shows the accelerators chosen in the preferences; an action without a choice has its default. */
    public void loadFrom(@NotNull Accelerators accelerators) {
        for (Iterator it = rows.iterator(); it.hasNext(); ) {
            Row row = (Row) it.next();
            Integer chosen = accelerators.getAccelerator(row.action.getId());
            // A stored value of 0 is kept as 0, leaving the action without a key even if it has a
            // default.
            row.accelerator = chosen != null ? chosen.intValue() : row.defaultAccelerator;
        }
        showRows();
    }

    /** Records every accelerator that differs from its default, or was chosen before, in the preferences. */
    public void saveTo(@NotNull Accelerators accelerators) {
        for (Iterator it = rows.iterator(); it.hasNext(); ) {
            Row row = (Row) it.next();
            // The second test makes a key set back to its default override an earlier stored
            // choice; for example, a row moved from Ctrl+S to Ctrl+D and back is still written,
            // while a row never changed and never stored is skipped.
            if (row.accelerator != row.defaultAccelerator || accelerators.getAccelerator(row.action.getId()) != null) {
                accelerators.setAccelerator(row.action.getId(), row.accelerator);
            }
        }
    }

    private void column(@NotNull String text, int width) {
        TableColumn column = new TableColumn(table, SWT.LEFT);
        column.setText(text);
        column.setWidth(width);
    }

    private static void button(@NotNull Composite parent, @NotNull String text, @NotNull Runnable action) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        button.addListener(SWT.Selection, event -> action.run());
    }

    @Nullable
    private Row selectedRow() {
        int index = table.getSelectionIndex();
        // Valid only because items and rows share one order; -1 means nothing selected.
        return index >= 0 ? (Row) rows.get(index) : null;
    }

    /**
     * Gives the selected action the accelerator (0 for none). A key another action has already is
     * taken from it once the user agrees.
     */
    private void assign(int accelerator) {
        Row row = selectedRow();
        if (row == null) {
            return;
        }
        // Clearing a key never clashes, so the check is skipped for 0.
        if (accelerator != 0) {
            for (Iterator it = rows.iterator(); it.hasNext(); ) {
                Row other = (Row) it.next();
                // Each other row holding the key is confirmed in turn, and agreed ones lose it
                // before the selected row takes it.
                if (other != row && other.accelerator == accelerator) {
                    if (!MessageDialogs.confirm("Keyboard", "The key " + describe(accelerator) + " already invokes '" + other.title + "'.",
                            "Assign it to '" + row.title + "' instead?", "Assign", false, dialogs)) {
                        return;
                    }
                    other.accelerator = 0;
                }
            }
        }
        row.accelerator = accelerator;
        showRows();
    }

    /** Fills the table from the rows, keeping the selection; does nothing before createControl. */
    private void showRows() {
        if (table == null || table.isDisposed()) {
            return;
        }
        // removeAll drops the selection, so the index is read first and restored after refilling.
        int selected = table.getSelectionIndex();
        table.removeAll();
        for (Iterator it = rows.iterator(); it.hasNext(); ) {
            Row row = (Row) it.next();
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(new String[]{row.title, row.menu, describe(row.accelerator)});
        }
        if (selected >= 0) {
            table.select(selected);
        }
        // Keeps the key field in step with the redrawn selection, and disables it when no row is
        // selected.
        showSelectedKey();
    }

    private void showSelectedKey() {
        Row row = selectedRow();
        keyField.setText(row != null ? describe(row.accelerator) : "");
        keyField.setEnabled(row != null);
    }

    /** The accelerator as text, such as "Ctrl+Shift+F5"; empty for none. */
    @NotNull
    static String describe(int accelerator) {
        if (accelerator == 0) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        // MOD1 is the platform's main modifier, so it prints as Cmd where it is COMMAND and as
        // Ctrl otherwise.
        if ((accelerator & SWT.MOD1) != 0) {
            text.append(SWT.MOD1 == SWT.COMMAND ? "Cmd+" : "Ctrl+");
        }
        // Prints Ctrl only when MOD1 did not already cover it, so Ctrl is written once off Mac and
        // shown separately on Mac.
        if ((accelerator & SWT.MOD1) != SWT.CTRL && (accelerator & SWT.CTRL) != 0) {
            text.append("Ctrl+");
        }
        // Where MOD1 is Ctrl, the COMMAND bit stands for the other system key and reads as Super.
        if (SWT.MOD1 != SWT.COMMAND && (accelerator & SWT.COMMAND) != 0) {
            text.append("Super+");
        }
        if ((accelerator & SWT.ALT) != 0) {
            text.append("Alt+");
        }
        if ((accelerator & SWT.SHIFT) != 0) {
            text.append("Shift+");
        }
        // Strips the modifier bits, leaving the key code; function keys follow in sequence, so
        // SWT.F5 - SWT.F1 + 1 gives "F5".
        int key = accelerator & SWT.KEY_MASK;
        if (key >= SWT.F1 && key <= SWT.F20) {
            return text.append('F').append(key - SWT.F1 + 1).toString();
        }
        switch (key) {
            case SWT.CR:
                return text.append("Enter").toString();
            case SWT.ESC:
                return text.append("Esc").toString();
            case SWT.TAB:
                return text.append("Tab").toString();
            case SWT.BS:
                return text.append("Backspace").toString();
            case SWT.DEL:
                return text.append("Delete").toString();
            case ' ':
                return text.append("Space").toString();
            case SWT.INSERT:
                return text.append("Insert").toString();
            case SWT.HOME:
                return text.append("Home").toString();
            case SWT.END:
                return text.append("End").toString();
            case SWT.PAGE_UP:
                return text.append("Page Up").toString();
            case SWT.PAGE_DOWN:
                return text.append("Page Down").toString();
            case SWT.ARROW_UP:
                return text.append("Up").toString();
            case SWT.ARROW_DOWN:
                return text.append("Down").toString();
            case SWT.ARROW_LEFT:
                return text.append("Left").toString();
            case SWT.ARROW_RIGHT:
                return text.append("Right").toString();
            default:
                // Any other key code is printed as its character, uppercased.
                return text.append(Character.toUpperCase((char) key)).toString();
        }
    }
}
