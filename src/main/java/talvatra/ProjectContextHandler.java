package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs commands of a project window on its queue: with a client of the window, reporting to its status line and to the window's follower of commands, writing to the output the request names, and handing the command's follow-up work to the UI thread. */
public final class ProjectContextHandler {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.mainframe");

    private ProjectContextHandler() {
    }

    /** Runs the command, its output shown under the request's title. */
    public static void execute(@NotNull ProjectHost host, @NotNull Command command, @NotNull ResolveRequest request) {
        run(host, command, request.text(), host.resolve(request));
    }

    /** Runs the command as an operation that reports to the window's status line only. */
    public static void submit(@NotNull ProjectHost host, @NotNull Command command, @NotNull Operation operation) {
        run(host, command, operation.text(), null);
    }

    private static void run(@NotNull ProjectHost host, @NotNull Command command, @NotNull String title, @Nullable ChangeSink output) {
        final DialogDisplayer displayer = host.getDialogDisplayer();
        final DefaultContextCallback follower = host.createCommandCallback();
        final ExecutionContext context = new ViewSettingsListener(host, displayer, follower);
        final CancelToken cancel = OperationHandle.create(true);
        host.getRunnableQueue().submit(() -> {
            if (output != null) {
                output.setText(title);
            }
            boolean success = false;
            ClientContext client = host.getSomeHandler().createContext();
            SessionState changes = new SessionState();
            try {
                EdtAction followUp = command.execute(client, context, changes, host.getProgress(), cancel);
                success = !cancel.isCancelled();
                if (followUp != null && success) {
                    Environment.invokeLater(() -> {
                        if (!host.isDisposed()) {
                            followUp.runInEdt(displayer);
                        }
                    }, displayer);
                }
            }
            catch (SubversionException | RuntimeException e) {
                LOG.debug("Command " + title + " failed", e);
                context.report(e.getMessage() != null ? e.getMessage() : e.toString());
            }
            finally {
                if (follower != null) {
                    follower.onFinished();
                    follower.handle(null, client, new ProgressIndicator(false));
                }
                client.dispose();
                rescan(host, changes, displayer);
                if (output != null) {
                    output.finish(success ? Localizer.translate("Completed") : Localizer.translate("Failed"), success);
                }
            }
        });
    }

    /** Scans again what the command changed (the locations it reported, else its whole working copies), then reloads the window's view. */
    static void rescan(@NotNull ProjectHost host, @NotNull SessionState changes, @NotNull DialogDisplayer displayer) {
        final WorkingCopyState workingCopy = host.getWorkingCopyState();
        final ProjectState project = host.getState();
        if (workingCopy == null || project == null) {
            return;
        }
        Set locations = changes.getChangedLocations();
        for (Iterator it = workingCopy.getModels().iterator(); it.hasNext(); ) {
            WorkingCopyModel model = (WorkingCopyModel) it.next();
            Set paths = new LinkedHashSet();
            for (Iterator all = locations.iterator(); all.hasNext(); ) {
                RepositoryLocation location = (RepositoryLocation) all.next();
                if (workingCopy.getModel(location) == model) {
                    paths.add(new PathEntry(location.getPath(), ChangeKind4.INFINITY));
                }
            }
            if (locations.isEmpty()) {
                paths.add(new PathEntry(RepoPath.ROOT, ChangeKind4.INFINITY));
            }
            try {
                if (!paths.isEmpty() && !model.isDisposed()) {
                    model.refreshLocal(paths, null, null, new ScanFields(Collections.emptyList()), displayer);
                }
            } catch (SubversionException | RuntimeException e) {
                LOG.error("Rescan of " + model.getRootFile() + " failed", e);
            }
        }
        Environment.invokeLater(() -> {
            if (!host.isDisposed()) {
                project.reload();
            }
        }, displayer);
    }
}
