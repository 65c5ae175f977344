/*
 * Row command, labelled Compare and set as the default action, that previews the move currently
 * chosen in the selected suggestion. It builds a MoveTask for that pair's source and target, wraps
 * it in a TaskExecutor for the held working copy, and submits it through the change notifier.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class MoveSuggestionCommand extends RowCommand {
    private final CompareContext compareContext;
    private final ChangeNotifier changeNotifier;
    private final WorkingCopyHolder workingCopyHolder;
    private final DialogDisplayer dialogDisplayer;
    private final WindowFactoryApi windowFactory;
    private final OptionSet2 optionSet;
    private final ProgressSink progressSink;

    public MoveSuggestionCommand(
        @NotNull TableRow row,
        CompareContext compareContext,
        ChangeNotifier changeNotifier,
        WorkingCopyHolder workingCopyHolder,
        DialogDisplayer dialogDisplayer,
        WindowFactoryApi windowFactory,
        OptionSet2 optionSet,
        ProgressSink progressSink
    ) {

        super(row);
        this.compareContext = compareContext;
        this.changeNotifier = changeNotifier;
        this.workingCopyHolder = workingCopyHolder;
        this.dialogDisplayer = dialogDisplayer;
        this.windowFactory = windowFactory;
        this.optionSet = optionSet;
        this.progressSink = progressSink;
        this.setDefaultAction();
        this.setLabel(DetectMovesStrings.getCompareTitle());
    }

    @Override
    protected boolean isEnabled(
        @NotNull TableRow row
    ) {
        // Disabled when the base rule disables it or when the row has no suggestion.
        return !super.isEnabled(row) ? false : (MoveSuggestion)row.getValue() != null;
    }

    protected void openMovePreview(
        @NotNull TableRow row
    ) {
        MoveSuggestion suggestion = (MoveSuggestion)row.getValue();
        // execute does not call isEnabled itself, so a row without a value is guarded here.
        if (suggestion == null) {
            return;
        }

        // Uses the pair currently chosen in the row, so picking another alternative changes what
        // is previewed.
        RepositoryLocation source = suggestion.getCurrentPair().getSource();
        RepositoryLocation target = suggestion.getCurrentPair().getTarget();
        TaskExecutor executor = TaskExecutor.create(new MoveTask(source, target, this.compareContext, this.workingCopyHolder, this.dialogDisplayer, this.windowFactory, this.optionSet, this.progressSink), this.workingCopyHolder.getWorkingCopy(), this.dialogDisplayer);
        this.changeNotifier.submit(executor);
    }

    @Override
    protected void execute(
        @NotNull Object row
    ) {
        // Rows must be TableRow instances; any other element type fails on the cast.
        this.openMovePreview((TableRow)row);
    }

    @Override
    protected boolean canExecute(
        @NotNull Object row
    ) {
        return this.isEnabled((TableRow)row);
    }
}
