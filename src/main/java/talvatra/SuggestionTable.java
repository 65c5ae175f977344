/*
 * Shows move suggestions as a single-selection check table and tracks the row the user last
 * selected. Toggling a check box stores the state in the selection column and tells the optional
 * listener. Double-clicking a row runs a compare command that reads that current row. setMoves
 * replaces the suggestions and refills the table; fill may run before or after createControl,
 * since it does nothing without a live table. getSelectedMoves turns the checked rows into move
 * pairs and fails on a source file checked twice.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The detected moves as a check table: one row per unversioned file with the missing file it most
 * likely was moved or renamed from. Checked rows are the moves to apply; a double click compares
 * the two files of a row.
 */
public final class SuggestionTable {

    /**
     * Total table width in pixels, split among the three columns in createControl.
     */
    private final int width;
    private final CompareContext compareContext;
    private final ChangeNotifier changeNotifier;
    private final WorkingCopyHolder workingCopyHolder;
    private final WindowFactoryApi windowFactory;
    private final OptionSet2 optionSet;
    private final ProgressSink progressSink;
    private final DialogDisplayer dialogDisplayer;
    /**
     * Raw list of MoveSuggestion, in row order; each row holds its suggestion as item data.
     */
    private final List suggestions = new ArrayList();
    private final AlternativeCountColumn alternativesColumn = new AlternativeCountColumn();
    private final SuggestionColumn suggestionColumn = new SuggestionColumn();
    /**
     * Holds the checked state of each suggestion; fill reads it and the check listener writes it.
     */
    private final SelectionColumn selectionColumn = new SelectionColumn();
    private Table table;
    /**
     * The suggestion of the row last selected or double-clicked, or null after setMoves; the
     * compare command reads it through a supplier each time it runs.
     */
    @Nullable
    private MoveSuggestion current;

    public SuggestionTable(int width, CompareContext compareContext, ChangeNotifier changeNotifier, WorkingCopyHolder workingCopyHolder,
                           WindowFactoryApi windowFactory, OptionSet2 optionSet, ProgressSink progressSink, DialogDisplayer dialogDisplayer) {
        this.width = width;
        this.compareContext = compareContext;
        this.changeNotifier = changeNotifier;
        this.workingCopyHolder = workingCopyHolder;
        this.windowFactory = windowFactory;
        this.optionSet = optionSet;
        this.progressSink = progressSink;
        this.dialogDisplayer = dialogDisplayer;
    }

    /** The table; the listener, when given, hears each check the user changes. */
    @NotNull
    public Control createControl(@Nullable CheckListener listener, @NotNull Composite parent) {
        table = new Table(parent, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE | SWT.V_SCROLL);
        table.setHeaderVisible(true);
        TableColumn file = new TableColumn(table, SWT.LEFT);
        file.setText(Localizer.localize("File"));
        // With a width of 600, the file column gets 200 and the move column 400, before the move
        // column gives up the alternatives column's packed width.
        file.setWidth(width / 3);
        TableColumn move = new TableColumn(table, SWT.LEFT);
        move.setText(Localizer.localize("Detected Move"));
        move.setWidth(width - width / 3);
        TableColumn alternatives = new TableColumn(table, SWT.RIGHT);
        alternatives.setText(alternativesColumn.getHeader());
        alternatives.pack();
        // If the packed alternatives column is 60 wide, the move column ends up 340, so the three
        // columns together fill the width.
        move.setWidth(move.getWidth() - alternatives.getWidth());
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
        data.widthHint = width;
        // Asks for room for twelve rows.
        data.heightHint = table.getItemHeight() * 12;
        table.setLayoutData(data);

        final MoveSuggestionCommand compare = new MoveSuggestionCommand(() -> current, compareContext, changeNotifier,
                workingCopyHolder, dialogDisplayer, windowFactory, optionSet, progressSink);
        table.addListener(SWT.Selection, event -> {
            // A click on an area without a row sets current to null.
            current = event.item != null ? (MoveSuggestion) event.item.getData() : null;
            // Detail CHECK means the check box of the row was toggled, not just the row selected.
            if (event.detail == SWT.CHECK && current != null) {
                boolean checked = ((TableItem) event.item).getChecked();
                selectionColumn.setChecked(current, checked);
                if (listener != null) {
                    listener.checkChanged(current, checked);
                }
            }
        });
        // DefaultSelection comes from a double click or Enter on a row.
        table.addListener(SWT.DefaultSelection, event -> {
            current = event.item != null ? (MoveSuggestion) event.item.getData() : null;
            if (current != null) {
                compare.execute();
            }
        });
        // Shows any moves that setMoves stored before the table existed.
        fill();
        return table;
    }

    /** Shows the detected moves, one row per candidate group (MoveCandidateGroup), all checked. */
    public void setMoves(@NotNull Collection groups) {
        suggestions.clear();
        for (Iterator it = groups.iterator(); it.hasNext(); ) {
            suggestions.add(new MoveSuggestion((MoveCandidateGroup) it.next()));
        }
        // The old suggestions are gone, so no row may stay current.
        current = null;
        fill();
    }

    /**
     * The moves (MovePair) of the checked rows. Two checked rows that move the same missing file
     * cannot both be applied; then the user is asked to uncheck one.
     */
    @NotNull
    public Set getSelectedMoves() throws ConfigException {
        // Keeps the row order of the checked pairs.
        Set moves = new LinkedHashSet();
        Map bySource = new HashMap();
        for (Iterator it = suggestions.iterator(); it.hasNext(); ) {
            MoveSuggestion suggestion = (MoveSuggestion) it.next();
            if (!suggestion.isSelected()) {
                continue;
            }
            MovePair pair = suggestion.getCurrentPair();
            // put returns the suggestion that claimed the same source earlier. For example, with
            // rows A and B both checked and both moving file X, A finds nothing and B gets A back,
            // so the exception names A and B.
            MoveSuggestion other = (MoveSuggestion) bySource.put(pair.getSource(), suggestion);
            if (other != null) {
                throw new ConfigException(table, "'" + pair.getSource().getDisplayName() + "' can only be moved once, but is checked for both '"
                        + other.getName() + "' and '" + suggestion.getName() + "'. Please uncheck one of them.");
            }
            moves.add(pair);
        }
        return moves;
    }

    private void fill() {
        if (table == null || table.isDisposed()) {
            return;
        }
        // Rows are rebuilt in suggestion order.
        table.removeAll();
        for (Iterator it = suggestions.iterator(); it.hasNext(); ) {
            MoveSuggestion suggestion = (MoveSuggestion) it.next();
            TableItem item = new TableItem(table, SWT.NONE);
            item.setData(suggestion);
            StringBuilder description = new StringBuilder();
            // Collects only the plain text of the styled output: style, bold and indent are
            // ignored.
            suggestionColumn.appendText(suggestion, new ProgressSink2() {
                @Override
                public void append(@NotNull String text) {
                    description.append(text);
                }

                @Override
                public void setStyle(@NotNull MessageType style) {
                }

                @Override
                public void setBold(boolean bold) {
                }

                @Override
                public void setIndent(int level) {
                }

                // A link contributes its visible text only.
                @Override
                public void acceptLink(@NotNull String text, @NotNull String target) {
                    description.append(text);
                }
            });
            String alternatives = alternativesColumn.getText(suggestion);
            // The columns are the suggestion text, the trimmed description and the alternative
            // count; a null count shows as an empty cell.
            item.setText(new String[]{suggestionColumn.getText(suggestion), description.toString().trim(), alternatives != null ? alternatives : ""});
            // The check box shows the state kept in the selection column, so the check state
            // survives a refill.
            item.setChecked(selectionColumn.isChecked(suggestion));
        }
    }
}
