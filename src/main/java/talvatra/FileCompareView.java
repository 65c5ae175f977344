/*
 * Keeps the tools as a list of three-string rows, one per pattern, which the table shows directly
 * and the fields below it edit in place. showFile copies the settings into the rows and
 * collectFile writes them back trimmed. In between, the Add, Remove, Up and Down buttons change
 * the list and call refresh, which reloads the table, reselects a row and refills the fields
 * through showSelected. Each field's Modify listener writes into the selected row unless the
 * updating flag marks a refill. Rows can be loaded before createControl; refresh then does nothing
 * until the control exists.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Edits the compare tools of the settings: a table of file name patterns (the first match wins),
 * each with the command that compares two files and the command that opens one. The fields below
 * the table edit the selected row; a pattern without commands keeps the built-in compare.
 */
public final class FileCompareView {

    /**
     * Indexes into each row's String array, shared by the columns, the fields and collectFile.
     */
    private static final int PATTERN = 0;
    private static final int DIFF_COMMAND = 1;
    private static final int OPEN_COMMAND = 2;

    @NotNull
    private final DialogDisplayer dialogs;
    /**
     * Rows are String arrays of length 3; the table is given this same list, so a row changed in
     * place shows after table.refresh, while adding, removing or moving rows needs setItems again.
     */
    private final List rows = new ArrayList();
    private CheckList table;
    private Text patternField;
    private Text diffField;
    private Text openField;
    /**
     * Filled by createButton and createField, so register finds controls only after createControl
     * has run.
     */
    private final List buttons = new ArrayList();
    private final List labels = new ArrayList();
    private Button removeButton;
    private Button upButton;
    private Button downButton;
    private Button browseButton;
    /** True while the fields are filled from the selected row, so their changes are not written back. */
    private boolean updating;

    /**
     * @param contextType the settings context the page belongs to; every context shows the same
     *                    tools of the settings it is given
     */
    public FileCompareView(@NotNull DialogDisplayer dialogs, int contextType) {
        this.dialogs = dialogs;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        // Three columns: the table spans the first two beside the button column; below it each
        // grid row is a label, a field, and a button or an empty filler label.
        GridLayout layout = new GridLayout(3, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        panel.setLayout(layout);

        table = new CheckList(true, panel);
        table.addColumn(new ToolColumn("File Pattern", PATTERN));
        table.addColumn(new ToolColumn("Compare Command", DIFF_COMMAND));
        table.addColumn(new ToolColumn("Open Command", OPEN_COMMAND));
        table.setMultiSelect(false);
        table.setRowLimits(6, 12);
        table.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        // Each change of selection refills the fields and the button states.
        table.addSelectionListener((Runnable) this::showSelected);

        Composite side = new Composite(panel, SWT.NONE);
        side.setLayout(new GridLayout(1, true));
        side.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        createButton(side, "&Add").addListener(SWT.Selection, event -> addRow());
        removeButton = createButton(side, "&Remove");
        removeButton.addListener(SWT.Selection, event -> removeSelected());
        upButton = createButton(side, "&Up");
        upButton.addListener(SWT.Selection, event -> moveSelected(-1));
        downButton = createButton(side, "&Down");
        downButton.addListener(SWT.Selection, event -> moveSelected(1));

        patternField = createField(panel, "&Pattern:", PATTERN);
        // Empty label that takes the third cell, so the next label starts a new grid row.
        new Label(panel, SWT.NONE);
        diffField = createField(panel, "&Compare command:", DIFF_COMMAND);
        browseButton = createButton(panel, "&Browse...");
        browseButton.addListener(SWT.Selection, event -> browseProgram());
        openField = createField(panel, "&Open command:", OPEN_COMMAND);
        new Label(panel, SWT.NONE);

        // With nothing selected yet, showSelected disables the fields and the row buttons.
        table.setItems(rows);
        showSelected();
        return panel;
    }

    private Button createButton(@NotNull Composite parent, @NotNull String text) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(text);
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
        buttons.add(button);
        return button;
    }

    private Text createField(@NotNull Composite parent, @NotNull String label, int part) {
        Label labelControl = new Label(parent, SWT.NONE);
        labelControl.setText(label);
        labels.add(labelControl);
        Text field = new Text(parent, SWT.BORDER | SWT.SINGLE);
        field.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Also fires when showSelected sets the text, which is why writeField checks the updating
        // flag.
        field.addListener(SWT.Modify, event -> writeField(part, field.getText()));
        return field;
    }

    /** Gives the view's labels and buttons mnemonics distinct within the settings dialog. */
    public void register(@NotNull OptionsModel options) {
        for (Iterator it = labels.iterator(); it.hasNext(); ) {
            options.register((Control) it.next());
        }
        for (Iterator it = buttons.iterator(); it.hasNext(); ) {
            options.register((Control) it.next());
        }
    }

    /** Shows the tools of the settings. */
    public void showFile(@NotNull BinaryMimeSettings settings) {
        rows.clear();
        List patterns = settings.getToolPatterns();
        List diffCommands = settings.getToolDiffCommands();
        List openCommands = settings.getToolOpenCommands();
        // The command lists are read by the pattern index, so each must hold at least as many
        // entries as there are patterns; null commands show as empty text.
        for (int i = 0; i < patterns.size(); i++) {
            rows.add(new String[]{(String) patterns.get(i), textOf(diffCommands.get(i)), textOf(openCommands.get(i))});
        }
        // Before createControl, refresh returns at once, and createControl shows the rows later.
        refresh(rows.isEmpty() ? null : rows.get(0));
    }

    /** Writes the tools shown into the settings; rows without a pattern are left out. */
    public void collectFile(@NotNull BinaryMimeSettings settings) {
        List patterns = new ArrayList();
        List diffCommands = new ArrayList();
        List openCommands = new ArrayList();
        for (Iterator it = rows.iterator(); it.hasNext(); ) {
            String[] row = (String[]) it.next();
            // A blank pattern drops its commands too, so the three lists stay aligned by index.
            if (row[PATTERN].trim().isEmpty()) {
                continue;
            }
            patterns.add(row[PATTERN].trim());
            diffCommands.add(row[DIFF_COMMAND].trim());
            openCommands.add(row[OPEN_COMMAND].trim());
        }
        settings.setTools(patterns, diffCommands, openCommands);
    }

    private static String textOf(@Nullable Object value) {
        return value != null ? (String) value : "";
    }

    private void addRow() {
        // A new row starts with the pattern *.* and no commands; selecting the pattern text lets
        // the user type over it.
        String[] row = {"*.*", "", ""};
        rows.add(row);
        refresh(row);
        patternField.setFocus();
        patternField.selectAll();
    }

    private void removeSelected() {
        Object selected = table.getSelectedItem();
        if (selected != null) {
            // The index is taken before the removal so that the row now at that place is selected:
            // removing the third of three rows gives min(2, 1) = 1, the new last row.
            int index = rows.indexOf(selected);
            rows.remove(selected);
            refresh(rows.isEmpty() ? null : rows.get(Math.min(index, rows.size() - 1)));
        }
    }

    /** Moves the selected row up (-1) or down (1); the order decides which pattern matches first. */
    private void moveSelected(int offset) {
        Object selected = table.getSelectedItem();
        // No selection gives index -1; a move past either end, such as index 0 with offset -1, is
        // ignored.
        int index = rows.indexOf(selected);
        int target = index + offset;
        if (index < 0 || target < 0 || target >= rows.size()) {
            return;
        }
        rows.remove(index);
        rows.add(target, selected);
        refresh(selected);
    }

    /** Lets the user pick the compare program; its path starts the compare command. */
    private void browseProgram() {
        FileDialog dialog = new FileDialog(dialogs.getShell(), SWT.OPEN);
        String program = dialog.open();
        if (program != null) {
            String arguments = diffField.getText().trim();
            // The old program is the first word, or the quoted part when the text starts with a
            // quote: for "/opt/my tool/cmp" %1 %2 the end is just past the closing quote and the
            // arguments are %1 %2. Text with no space, or with an unclosed quote, gives an end of
            // -1 or 0 and so no arguments.
            int end = arguments.startsWith("\"") ? arguments.indexOf('"', 1) + 1 : arguments.indexOf(' ');
            arguments = end > 0 && end < arguments.length() ? arguments.substring(end).trim() : "";
            // A path with a space is quoted so it stays one word; setText and append each fire the
            // Modify listener, which stores the command in the selected row.
            diffField.setText(program.contains(" ") ? "\"" + program + "\"" : program);
            if (!arguments.isEmpty()) {
                diffField.append(" " + arguments);
            }
        }
    }

    private void writeField(int part, @NotNull String text) {
        if (updating) {
            return;
        }
        // The row array is changed in place, and the table refresh redraws it with the new text.
        String[] row = (String[]) table.getSelectedItem();
        if (row != null) {
            row[part] = text;
            table.refresh();
        }
    }

    private void refresh(@Nullable Object selection) {
        // The table exists only after createControl.
        if (table == null) {
            return;
        }
        // setItems picks up added, removed and moved rows before the row is reselected.
        table.setItems(rows);
        if (selection != null) {
            table.select(selection);
        }
        showSelected();
    }

    /** Fills the fields from the selected row and enables what applies to it. */
    private void showSelected() {
        String[] row = (String[]) table.getSelectedItem();
        // The flag is reset in finally, so a failing setText cannot leave later edits ignored.
        updating = true;
        try {
            patternField.setText(row != null ? row[PATTERN] : "");
            diffField.setText(row != null ? row[DIFF_COMMAND] : "");
            openField.setText(row != null ? row[OPEN_COMMAND] : "");
        } finally {
            updating = false;
        }
        boolean selected = row != null;
        // With no selection the index is -1 and both move buttons are off; Up is off for the first
        // row and Down for the last.
        int index = rows.indexOf(row);
        patternField.setEnabled(selected);
        diffField.setEnabled(selected);
        openField.setEnabled(selected);
        browseButton.setEnabled(selected);
        removeButton.setEnabled(selected);
        upButton.setEnabled(selected && index > 0);
        downButton.setEnabled(selected && index < rows.size() - 1);
    }

    /** A column showing one part of a tool row. */
    private static final class ToolColumn extends TextColumn<String[]> {
        /**
         * Index of the row part this column shows.
         */
        private final int part;

        ToolColumn(@NotNull String header, int part) {
            super(header);
            this.part = part;
        }

        /**
         * The column's sort name is the raw text of its part of the row.
         */
        @Override
        public String getSortName(@NotNull String[] row) {
            return row[part];
        }
    }
}
