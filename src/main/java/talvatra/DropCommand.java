package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.CommitInfo;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.callback.CommitCallback;
import org.apache.subversion.javahl.callback.CommitMessageCallback;
import org.apache.subversion.javahl.types.CopySource;
import org.apache.subversion.javahl.types.Revision;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Copies or moves repository nodes dropped in the repository browser into a target directory, in
 * one commit whose message the user enters first; afterwards the tree reloads the target and,
 * when asked, the directories the sources came from.
 */
final class DropCommand {

    private DropCommand() {
    }

    /**
     * @param sources        the dropped nodes (SourceEntry), their paths relative to the browsed root
     * @param move           true to move the sources, false to copy them at the browsed revision
     * @param refreshSources true to reload the sources' directories too, as a move changes them
     */
    public static void execute(@NotNull List sources, @NotNull RepoPath targetDir, boolean move, boolean refreshSources,
                               @NotNull MessageTextPanelFactory messages, @NotNull RepositoryBrowserModel model) {
        SvnUrl root = model.getRevisionUrl();
        if (root == null || sources.isEmpty()) {
            return;
        }
        String verb = move ? "Move" : "Copy";
        MessageDialog dialog = new MessageDialog(verb, sources.size() + " item(s) to " + PathUtil.displayName(targetDir), messages, model.getContext());
        dialog.show(new BackgroundTask() {
            @Override
            protected void run() {
                List extra = new ArrayList();
                if (refreshSources) {
                    for (Iterator it = sources.iterator(); it.hasNext(); ) {
                        RepoPath parent = ((SourceEntry) it.next()).getPath().getParent();
                        if (parent != null && !extra.contains(parent)) {
                            extra.add(parent);
                        }
                    }
                }
                CommitTask task = new DropTask(sources, targetDir, move, dialog.getMessage(), root, model);
                model.getTaskRunner().submit(model.wrapWithRefresh(task, targetDir, (RepoPath[]) extra.toArray(new RepoPath[0])));
            }
        });
    }

    /** The commit that copies or moves the sources into the target. */
    private static final class DropTask implements CommitTask {
        private final List sources;
        private final RepoPath targetDir;
        private final boolean move;
        private final String message;
        private final SvnUrl root;
        private final RepositoryBrowserModel model;

        DropTask(List sources, RepoPath targetDir, boolean move, String message, SvnUrl root, RepositoryBrowserModel model) {
            this.sources = sources;
            this.targetDir = targetDir;
            this.move = move;
            this.message = message;
            this.root = root;
            this.model = model;
        }

        @Override
        @Nullable
        public EdtAction run(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
            String target = root.appendPath(targetDir).toString();
            CommitMessageCallback messageCallback = new CommitMessageCallback() {
                @Override
                public String getLogMessage(Set items) {
                    return message;
                }
            };
            CommitCallback commitCallback = new CommitCallback() {
                @Override
                public void commitInfo(CommitInfo info) {
                }
            };
            Map revprops = Collections.emptyMap();
            ClientContext context = model.getItemRevision().createContext();
            try {
                ISVNClient client = context.createClient().getClient();
                try {
                    if (move) {
                        Set paths = new HashSet();
                        for (Iterator it = sources.iterator(); it.hasNext(); ) {
                            paths.add(root.appendPath(((SourceEntry) it.next()).getPath()).toString());
                        }
                        client.move(paths, target, false, true, false, false, false, revprops, messageCallback, commitCallback);
                    } else {
                        Revision revision = TalvaTraClient.toRevision(model.getSelectedRevision());
                        List copies = new ArrayList();
                        for (Iterator it = sources.iterator(); it.hasNext(); ) {
                            String url = root.appendPath(((SourceEntry) it.next()).getPath()).toString();
                            copies.add(new CopySource(url, revision, revision));
                        }
                        client.copy(copies, target, true, false, false, revprops, messageCallback, commitCallback);
                    }
                } finally {
                    client.dispose();
                }
            } catch (SubversionException e) {
                throw new ConflictException(e.getMessage());
            } finally {
                context.dispose();
            }
            return null;
        }
    }

    /** Asks for the commit message of the copy or move. */
    private static final class MessageDialog extends BaseDialog {
        private final MessageTextPanelFactory messages;
        private MessageTextPanel panel;
        private String message = "";

        MessageDialog(String verb, String details, MessageTextPanelFactory messages, DialogDisplayer owner) {
            super(SWT.DIALOG_TRIM | SWT.RESIZE, "Enter the commit message.", details, owner);
            this.messages = messages;
            setTitle(verb);
            getButtonBar().setOkText(verb);
        }

        @Override
        protected Control createDialogArea(@NotNull Composite parent) {
            panel = messages.create(null, this, parent);
            return panel.getControl();
        }

        @Override
        protected void storeValue() {
            message = panel.getTextWidget().getText();
            super.storeValue();
        }

        String getMessage() {
            return message;
        }
    }
}
