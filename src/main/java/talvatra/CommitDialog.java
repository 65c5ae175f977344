/*
 * Builds and runs the commit dialog of a shell command. createContent lays out the message field,
 * a read-only list of earlier messages and a check table, then scanChanges collects the changed
 * statuses on the progress sink and passes them to showChanges on the UI thread, which fills the
 * changes list and the table row for row. onOk depends on that row-for-row match: it sorts the
 * checked rows into files to add, paths to remove and commit targets, saves the message in the
 * history and submits one queue job that adds, removes, widens recursive targets and then commits.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Depth;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The commit dialog of a shell command: the commit message, with the earlier messages to choose
 * from, above the changed items found below the selection; OK commits the checked items in the
 * command's queue, adding unversioned and removing missing ones first.
 */
final class CommitDialog extends BaseDialog {
    private final CommandEnvironment environment;
    private final boolean recursive;
    private final List targets;
    private final JobQueue queue;
    private final ProgressSink progress;
    private final CommitSettings history;
    private final ItemRevision clientSource;
    private final CommitOptions options;
    private final AuthCredentials2 stopControl;
    /**
     * Holds the shown statuses in table row order; onOk pairs row i with entry i, so this list and
     * the table must only be filled together, as showChanges does.
     */
    private final List changes = new ArrayList();
    private Text messageText;
    private Combo historyCombo;
    private Table table;
    private Label statusLabel;

    /**
     * A commit dialog for the targets (WorkingPath) of the selection; with recursive the changes
     * below selected directories are offered too. Call execute to show it.
     */
    @NotNull
    public static CommitDialog open(@NotNull CommandEnvironment environment, boolean recursive, @NotNull List targets, @Nullable Project project,
                                    @NotNull ViewContext viewContext, @NotNull JobQueue queue, @NotNull ProgressSink progress,
                                    @NotNull CommitSettings history, @NotNull ItemRevision clientSource, @NotNull CommitOptions options,
                                    @NotNull AuthCredentials2 stopControl, @NotNull DialogDisplayer displayer) {
        CommitDialog dialog = new CommitDialog(environment, recursive, targets, queue, progress, history, clientSource, options, stopControl, displayer);
        // Without a project the title stays the plain one the constructor sets.
        if (project != null) {
            dialog.setTitle(Messages.getTitle() + " - " + project.getName());
        }
        return dialog;
    }

    private CommitDialog(CommandEnvironment environment, boolean recursive, List targets, JobQueue queue, ProgressSink progress,
                         CommitSettings history, ItemRevision clientSource, CommitOptions options, AuthCredentials2 stopControl,
                         DialogDisplayer displayer) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, Messages.getTitle(), Messages.getDescription(), displayer);
        this.environment = environment;
        this.recursive = recursive;
        this.targets = targets;
        this.queue = queue;
        this.progress = progress;
        this.history = history;
        this.clientSource = clientSource;
        this.options = options;
        this.stopControl = stopControl;
        setTitle(Messages.getTitle());
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout(1, false));

        new Label(panel, SWT.NONE).setText(Messages.commitMessageLabel());
        messageText = new Text(panel, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
        GridData messageData = new GridData(SWT.FILL, SWT.FILL, true, false);
        // Six lines of text high and 500 pixels wide as a starting size; the grid data lets it
        // grow horizontally.
        messageData.heightHint = messageText.getLineHeight() * 6;
        messageData.widthHint = 500;
        messageText.setLayoutData(messageData);

        // The earlier messages, newest first; choosing one puts it into the message field.
        List messages = history.getPreviousLogMessages();
        historyCombo = new Combo(panel, SWT.READ_ONLY | SWT.DROP_DOWN);
        historyCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        for (Iterator iterator = messages.iterator(); iterator.hasNext(); ) {
            // Only the first line of each message is shown, but choosing it puts the full message,
            // taken by the same index, into the field.
            historyCombo.add(firstLine((String) iterator.next()));
        }
        // With no earlier messages the list stays disabled.
        historyCombo.setEnabled(!messages.isEmpty());
        historyCombo.addListener(SWT.Selection, event -> {
            int index = historyCombo.getSelectionIndex();
            // getSelectionIndex gives -1 when nothing is selected, so only a real index reaches
            // messages.get.
            if (index >= 0 && index < messages.size()) {
                messageText.setText((String) messages.get(index));
            }
        });

        table = new Table(panel, SWT.CHECK | SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
        GridData tableData = new GridData(SWT.FILL, SWT.FILL, true, true);
        tableData.heightHint = table.getItemHeight() * 10;
        table.setLayoutData(tableData);
        statusLabel = new Label(panel, SWT.NONE);
        statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // Stays shown until showChanges replaces it with the count, the no-files message or the
        // error.
        statusLabel.setText(Localizer.localize("Looking for changes\u2026"));

        // Started only after the table and status label exist, because showChanges writes into
        // both.
        scanChanges();
        return panel;
    }

    /** Looks for the changed items of the targets off the UI thread, then lists them. */
    private void scanChanges() {
        progress.submit(() -> {
            final List found = new ArrayList();
            String error = null;
            // A fresh client context per scan, disposed in the finally block even when a status
            // call fails.
            ClientContext client = clientSource.createContext();
            try {
                // Cancelling stops the scan between targets; the statuses found so far are still
                // listed.
                for (Iterator iterator = targets.iterator(); iterator.hasNext() && !stopControl.isCancelled(); ) {
                    File file = ((WorkingPath) iterator.next()).getFile();
                    // Recursive scans go to infinite depth; otherwise EMPTY depth reports only the
                    // target itself.
                    WorkingCopyStatus.collectPathStatus(file, recursive, recursive ? ChangeKind4.INFINITY : ChangeKind4.EMPTY, new StatusHandlerAdapter() {
                        @Override
                        public void onStatus(RemoteStatus2 status) {
                            if (isChange(status)) {
                                found.add(status);
                            }
                        }
                    }, client, StatusOptions.DEFAULT);
                }
            } catch (RuntimeException e) {
                // A failure ends the scan but keeps what was found; the message, or toString when
                // there is none, becomes the status text.
                error = e.getMessage() != null ? e.getMessage() : e.toString();
            } finally {
                client.dispose();
            }
            final String failure = error;
            // Table updates must happen on the UI thread, so the results are handed over there.
            Environment.runOnEdt(() -> showChanges(found, failure));
        });
    }

    private void showChanges(@NotNull List found, @Nullable String failure) {
        // The dialog may have been closed before the scan ended; its results are then dropped.
        if (table == null || table.isDisposed()) {
            return;
        }
        changes.clear();
        changes.addAll(found);
        for (Iterator iterator = changes.iterator(); iterator.hasNext(); ) {
            RemoteStatus2 status = (RemoteStatus2) iterator.next();
            TableItem item = new TableItem(table, SWT.NONE);
            item.setText(status.getState() + "\t" + status.getLocalFile().getPath());
            // Unversioned and missing items are offered, but start checked only as the commit options say.
            boolean checked = status.isUnversioned() ? options.isAddUnversionedFiles()
                    : status.getState() == StateType.missing ? options.isRemoveMissingFiles() : true;
            item.setChecked(checked);
        }
        // The error wins over the count; with three statuses the label reads "3 changed items".
        statusLabel.setText(failure != null ? failure : changes.isEmpty() ? Messages.noFilesMessage() : changes.size() + " " + Localizer.localize("changed items"));
        // The label's text length changed, so the panel is laid out again to fit it.
        statusLabel.getParent().layout(true);
    }

    @Override
    protected void onOk() {
        String message = messageText.getText();
        if (options.isTrimWhitespaces()) {
            message = message.trim();
        }
        // Linked sets keep the rows' order and drop repeats of the same file or target.
        final Set added = new LinkedHashSet();
        final Set removed = new LinkedHashSet();
        final Set committed = new LinkedHashSet();
        TableItem[] items = table.getItems();
        // Bounded by both sizes, so a row without a matching status is never read.
        for (int i = 0; i < items.length && i < changes.size(); i++) {
            if (!items[i].getChecked()) {
                continue;
            }
            RemoteStatus2 status = (RemoteStatus2) changes.get(i);
            File file = status.getLocalFile();
            if (status.isUnversioned()) {
                added.add(file);
            } else if (status.getState() == StateType.missing) {
                // Missing items are collected as path strings, the form the remove call below
                // takes.
                removed.add(file.getPath());
            }
            // Every checked row becomes a commit target, added and removed ones included; a
            // missing file is not on disk, so isDirectory is false and it becomes a FILE target.
            committed.add(environment.createTarget(file, file.isDirectory() ? NodeKindType.DIR : NodeKindType.FILE).getTarget());
        }
        // With nothing checked the warning shows and the dialog stays open.
        if (committed.isEmpty()) {
            MessageDialogs.showWarning(Messages.noFilesTitle(), Messages.noFilesMessage(), null, false, getDialogs());
            return;
        }
        // The blank-message question is asked only when the remind option is on; declining it
        // keeps the dialog open.
        if (StringUtils.isBlank(message) && options.isRemindCommitMessage()
                && !MessageDialogs.confirm(Messages.getTitle(), Localizer.localize("You have entered no commit message."),
                        Localizer.localize("Do you want to commit without a message?"), Messages.getTitle(), false, getDialogs())) {
            return;
        }
        // The message enters the history now, before the job runs, capped at the configured number
        // of messages.
        history.addPreviousLogMessage(message, options.getMaxCommitMessages());
        final String logMessage = message;
        // The job runs later on the queue and reads the three sets filled above; nothing changes
        // them after this point.
        queue.submit((client, context, input, scope, cancel) -> {
            // The native client is obtained only when there is something to add or remove.
            if (!added.isEmpty() || !removed.isEmpty()) {
                ISVNClient svn = client.getClient().getClient();
                try {
                    for (Iterator iterator = added.iterator(); iterator.hasNext(); ) {
                        File file = (File) iterator.next();
                        // A recursive commit adds an unversioned directory with its contents.
                        svn.add(file.getPath(), recursive && file.isDirectory() ? Depth.infinity : Depth.empty, false, false, false, true);
                    }
                    if (!removed.isEmpty()) {
                        // All missing paths go in one remove call.
                        svn.remove(removed, true, false, null, null, null);
                    }
                } finally {
                    // Disposed in finally so a failed add or remove still releases it.
                    svn.dispose();
                }
            }
            if (recursive) {
                // The commit itself has empty depth, so the items just added below a directory become targets of their own.
                for (Iterator iterator = added.iterator(); iterator.hasNext(); ) {
                    final File directory = (File) iterator.next();
                    // Only added directories are scanned; added files are already in committed.
                    if (directory.isDirectory()) {
                        WorkingCopyStatus.collectPathStatus(directory, true, ChangeKind4.INFINITY, new StatusHandlerAdapter() {
                            @Override
                            public void onStatus(RemoteStatus2 status) {
                                File file = status.getLocalFile();
                                // The directory itself is skipped because it is already a target.
                                if (isChange(status) && !file.equals(directory)) {
                                    committed.add(environment.createTarget(file, file.isDirectory() ? NodeKindType.DIR : NodeKindType.FILE).getTarget());
                                }
                            }
                        }, client, StatusOptions.DEFAULT);
                    }
                }
            }
            // Every target is committed at EMPTY depth, which is why the contents of added
            // directories were added as separate targets above.
            client.forSink(context.sinkFor(scope, cancel)).commitSet(committed, RecursionMode.EMPTY, false, false, null, null,
                    new CommitMessageValidator(logMessage), null);
            return null;
        }, Operation.of(Messages.getTitle()));
        // Reached only once the job has been queued; each early return above skips it.
        super.onOk();
    }

    /** An item the commit takes: one changed, scheduled, missing or unversioned, neither unchanged, ignored nor an external's root. */
    private static boolean isChange(@NotNull RemoteStatus2 status) {
        StateType state = status.getState();
        // Any other state, such as modified, added, deleted, missing or unversioned, counts as a
        // change.
        return state != StateType.unchanged && state != StateType.ignored && state != StateType.nested_root;
    }

    @NotNull
    private static String firstLine(@NotNull String message) {
        int end = message.indexOf('\n');
        // "fix\nmore" becomes "fix …"; a message without a newline is returned unchanged.
        return end < 0 ? message : message.substring(0, end) + " \u2026";
    }
}
