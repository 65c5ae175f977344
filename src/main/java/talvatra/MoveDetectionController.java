/*
 * Receives detected move groups and presents them to the user. handleResults defers its work
 * through Environment.invokeLater. It shows an information message when nothing was found, or
 * otherwise opens a MoveSuggestionsDialog whose confirmation runs a MoveConfirmationTask. Most
 * fields are held only to be forwarded to that dialog.
 */
package talvatra;

import java.util.Set;

public final class MoveDetectionController implements MoveResultsHandler {
    private final CompareContext compareContext;
    private final ChangeNotifier changeNotifier;
    private final WorkingCopyHolder workingCopyHolder;
    private final WindowFactoryApi windowFactory;
    private final OptionSet2 optionSet;
    private final ProgressSink progressSink;
    /**
     * Package-visible so that MoveConfirmationTask can run the moves through it.
     */
    final ActionContext actionContext;

    public MoveDetectionController(
        CompareContext compareContext,
        ChangeNotifier changeNotifier,
        WorkingCopyHolder workingCopyHolder,
        WindowFactoryApi windowFactory,
        OptionSet2 optionSet,
        ProgressSink progressSink,
        ActionContext actionContext
    ) {

        this.compareContext = compareContext;
        this.changeNotifier = changeNotifier;
        this.workingCopyHolder = workingCopyHolder;
        this.windowFactory = windowFactory;
        this.optionSet = optionSet;
        this.progressSink = progressSink;
        this.actionContext = actionContext;
    }

    @Override
    public void handleResults(Set results) {
        // Dialog work is posted through Environment.invokeLater instead of running in the caller's
        // thread.
        Environment.invokeLater(() -> {
            DialogDisplayer dialogDisplayer = actionContext.getDialogDisplayer();
            // An empty set gets a message instead of an empty table.
            if (results.isEmpty()) {
                MessageDialogs.showInformation(
                    DetectMovesStrings.getDetectMovesTitle(),
                    DetectMovesStrings.getNoMovesDetectedMessage(),
                    DetectMovesStrings.getNoSimilarFilesMessage(),
                    false,
                    dialogDisplayer
                );
            } else {
                MoveSuggestionsDialog dialog = new MoveSuggestionsDialog(
                    results,
                    compareContext,
                    changeNotifier,
                    workingCopyHolder,
                    windowFactory,
                    optionSet,
                    progressSink,
                    dialogDisplayer
                );
                // The task holds the dialog so it can read the chosen moves once OK has succeeded.
                dialog.open(new MoveConfirmationTask(this, dialog));
            }
        });
    }
}
