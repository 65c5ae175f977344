/*
 * Confirmation dialog that lists move suggestions in a SuggestionTable. The table is filled when
 * the contents are created. OK collects the checked moves into results, which MoveConfirmationTask
 * reads afterwards.
 */
package talvatra;

import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class MoveSuggestionsDialog extends ChoiceDialogBase {
    private final SuggestionTable suggestionTable;
    private final Set moves;
    private final DialogDisplayer progressMonitor;
    private Set results;

    public MoveSuggestionsDialog(
        Set moves,
        CompareContext compareContext,
        ChangeNotifier changeNotifier,
        WorkingCopyHolder workingCopyHolder,
        WindowFactoryApi windowFactory,
        OptionSet2 optionSet,
        ProgressSink progressSink,
        DialogDisplayer dialogDisplayer
    ) {

        super(2160, dialogDisplayer);
        this.moves = moves;
        this.progressMonitor = dialogDisplayer;
        this.suggestionTable = new SuggestionTable(400, compareContext, changeNotifier, workingCopyHolder, windowFactory, optionSet, progressSink, dialogDisplayer);
        this.setTitle(DetectMovesStrings.getDetectMovesTitle());
    }

    @Override
    @NotNull
    protected Control createContents(
        @NotNull Composite parent
    ) {
        // No check listener is attached.
        Control control = suggestionTable.createControl((CheckListener)null, parent);
        // Filled only after createControl, once the table's control exists.
        this.suggestionTable.setMoves(this.moves);
        return control;
    }

    @Override
    protected void okPressed() {
        try {
            this.results = this.suggestionTable.getSelectedMoves();
        } catch (ConfigException e) {
            ErrorHandler.show(e, this.progressMonitor);
            return;
        }

        super.okPressed();
    }

    /**
     * Null until OK succeeds.
     */
    public Set getResults() {
        return this.results;
    }
}
