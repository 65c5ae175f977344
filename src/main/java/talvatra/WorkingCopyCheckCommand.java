package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.Nullable;

/**
 * Executes the delegate command after checking the working copy for
 * modifications that abort the command.
 */
public class WorkingCopyCheckCommand implements Command {
    private final PathNode workingCopy;
    private final Command delegate;

    public WorkingCopyCheckCommand(PathNode workingCopy, Command delegate) {
        this.workingCopy = workingCopy;
        this.delegate = delegate;
    }

    @Override
    @Nullable
    public final EdtAction execute(ClientContext client, ExecutionContext executionContext, CommandInput input, ProgressScope scope, CancelToken cancelToken) throws SubversionException {

        scope.setText(Localizer.localize("Checking working copy for modifications"));
        try {
            WorkingCopyStatus.collectPathStatus(workingCopy.getLocation().getFile(), true, ChangeKind4.UNKNOWN, new ChangeAbortListener(this), client, StatusOptions.DEFAULT);
        } catch (AbortException e) {
            // When handleAbort returns false, the delegate is skipped and null is returned.
            if (!handleAbort(e)) {
                return null;
            }
        }

        scope.setText(Localizer.localize("Performing command"));
        // The delegate gets a sub-scope of the progress.
        return delegate.execute(client, executionContext, input, ProgressScopes.subScope(scope, 1L, 10L), cancelToken);
    }

    /**
     * @param e the abort exception
     * @return <code>true</code> if the command should perform the action despite of the abort
     */
    protected boolean handleAbort(AbortException e) {
        throw e;
    }
}
