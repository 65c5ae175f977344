/*
 * An action that lets the user edit the watched repository URLs in a dialog and then reloads
 * transactions. create returns null while the preferences are disabled, so callers must handle the
 * case of having no action. perform opens a TransactionsConfigureDialog on a configuration seeded
 * from watchedUrls. The TransactionLoadCallback passed to open copies the URLs back, closes the
 * load dialog and starts a LOAD refresh. The action is applicable only when the context has a
 * state and the refresher has a project.
 */
package talvatra;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TransactionLoadJob extends ActionBase {

    private final DialogDisplayer listener;

    /**
     * Package-private so that TransactionLoadCallback can start the refresh once the dialog is
     * done.
     */
    final TransactionRefresher refresher;
    private final ProjectContext projectContext;
    private final ViewContext2 repositoryCatalog;
    private final WorkingCopyCache workingCopyCache;
    /** The watched locations, which the dialog shows and the callback sets to the URLs the user gave. */
    final WatchedLocationUrls watchedUrls;

    @Nullable
    public static TransactionLoadJob create(@NotNull ActionContext context, @NotNull TransactionRefresher refresher, @NotNull ProjectContext projectContext, @NotNull ViewContext2 repositoryCatalog,
                                            @NotNull WorkingCopyCache workingCopyCache, @NotNull DialogDisplayer listener, @NotNull WatchedLocationUrls watchedUrls) {

        // Returning here means the constructor, and so initialize, never runs while the
        // preferences are disabled.
        if (!(context.getPrefs().isEnabled())) {

            return null;
        }

        return new TransactionLoadJob(context, refresher, projectContext, repositoryCatalog, workingCopyCache, listener, watchedUrls);
    }

    private TransactionLoadJob(@NotNull ActionContext context, @NotNull TransactionRefresher refresher, @NotNull ProjectContext projectContext, @NotNull ViewContext2 repositoryCatalog,
                               @NotNull WorkingCopyCache workingCopyCache, @NotNull DialogDisplayer listener, @NotNull WatchedLocationUrls watchedUrls) {

        super(context);

        this.refresher = refresher;
        this.projectContext = projectContext;
        this.repositoryCatalog = repositoryCatalog;
        this.workingCopyCache = workingCopyCache;
        this.listener = listener;
        this.watchedUrls = watchedUrls;
        this.initialize();
    }

    /**
     * A null state returns false before the refresher is asked for its project; both checks must
     * pass.
     */
    protected boolean isAvailable(@NotNull ActionContext context) {

        if (context.getState() == null) {

            return false;
        }

        return this.refresher.getProject() != null;
    }

    protected void showConfigureDialog(@NotNull ActionContext context) {

        // The configure dialog edits a new context's configuration, which starts from the watched
        // locations; the callback sets them to what the user gave.
        TransactionLoadDialog dialog = new TransactionLoadDialog(this.refresher.getProject(), TransactionContext.create());
        // The configuration is seeded with the current watched URLs, so the dialog opens showing
        // them. The callback later replaces watchedUrls with whatever the configuration holds
        // then.
        TransactionConfiguration configuration = ((TransactionContext) dialog.getContext()).getConfiguration();
        configuration.setWatchedUrls(this.watchedUrls.getUrls());
        TransactionsConfigureDialog configureDialog = new TransactionsConfigureDialog(configuration, this.projectContext, this.workingCopyCache, this.repositoryCatalog,
            Collections.emptySet(), this.listener);

        // The callback keeps both this job and the load dialog, because it needs the job's
        // watchedUrls and refresher and must close the dialog.
        configureDialog.open(new TransactionLoadCallback(this, dialog));
    }

    @Override
    protected void perform(@NotNull Object context) {

        // The context is cast to ActionContext, so any other type fails with ClassCastException;
        // isApplicable casts the same way.
        this.showConfigureDialog((ActionContext)context);
    }

    @Override
    protected boolean isApplicable(@NotNull Object context) {

        return this.isAvailable((ActionContext)context);
    }

}
