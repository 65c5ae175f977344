package talvatra;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs commands of a project window on its queue: with a client of the window, writing to the window's output under the command's title, telling the window's follower of commands, and handing the command's follow-up work to the UI thread. */
public final class ProjectContextHandler {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.mainframe");

    private ProjectContextHandler() {
    }

    /** Runs the command, its output shown under the request's title. */
    public static void execute(@NotNull ProjectHost host, @NotNull Command command, @NotNull ResolveRequest request) {
        run(host, command, request.text(), host.resolve(request));
    }

    /** Runs the command as an operation, its output shown under the operation's title. */
    public static void submit(@NotNull ProjectHost host, @NotNull Command command, @NotNull Operation operation) {
        // The operation's text serves as the request, so the output is titled like the operation.
        run(host, command, operation.text(), host.resolve(operation::text));
    }

    /**
     * Runs the command on the window's queue: its notifications and lines go to its output, which
     * ends with its last line, or with the error that stopped it; the output's Stop cancels it.
     */
    private static void run(@NotNull ProjectHost host, @NotNull Command command, @NotNull String title, @NotNull ChangeSink output) {
        final DialogDisplayer displayer = host.getDialogDisplayer();
        final DefaultContextCallback follower = host.createCommandCallback();
        final CancelToken cancel = output.getCancelToken();
        // Everything below runs on the window's queue, not on the calling thread.
        host.getRunnableQueue().submit(() -> {
            boolean success = false;
            // The status stays "Interrupted" when the command is cancelled, throws
            // CancelException, or ends with an Error that no catch here takes.
            String status = Localizer.translate("Interrupted");
            ClientContext client = host.getSomeHandler().createContext();
            SessionState changes = new SessionState();
            CommandEnvironment environment = host.getOptionalRoot();
            // With no project loaded, the session falls back to a default environment.
            CommandSession session = CommandSession.create(environment != null ? environment : new DefaultCommandEnvironment(), null, changes, output,
                    Collections.emptyList(), Collections.emptyList()).followedBy(follower);
            try {
                EdtAction followUp = command.execute(client, session, changes, host.getProgress(), cancel);
                // A command that returns normally after Stop still counts as unsuccessful: its
                // follow-up is dropped and its status stays "Interrupted".
                success = !cancel.isCancelled();
                if (success) {
                    status = session.getStatusText();
                }
                if (followUp != null && success) {
                    Environment.invokeLater(() -> {
                        // The follow-up runs later on the UI thread, and the window may have been
                        // closed by then.
                        if (!host.isDisposed()) {
                            followUp.runInEdt(displayer);
                        }
                    }, displayer);
                }
            }
            catch (CancelException e) {
                LOG.debug("Command " + title + " stopped", e);
            }
            catch (SubversionException | RuntimeException e) {
                LOG.debug("Command " + title + " failed", e);
                // The error's parsed message becomes the final status; success stays false.
                status = MessageParser.parse(e);
            }
            finally {
                // The follower hears of the end before the client is disposed, because handle is
                // given that client.
                if (follower != null) {
                    follower.onFinished();
                    follower.handle(null, client, new ProgressIndicator(false));
                }
                client.dispose();
                // Rescanning runs before finish, so the output ends only after the changed
                // locations were scanned.
                rescan(host, changes, displayer);
                output.finish(status, success);
            }
        });
    }

    /** Scans again what the command changed (the locations it reported, else its whole working copies), then reloads the window's view. */
    static void rescan(@NotNull ProjectHost host, @NotNull SessionState changes, @NotNull DialogDisplayer displayer) {
        final WorkingCopyState workingCopy = host.getWorkingCopyState();
        final ProjectState project = host.getState();
        // With no working copy or project loaded there is nothing to scan or reload.
        if (workingCopy == null || project == null) {
            return;
        }
        Set locations = changes.getChangedLocations();
        for (Iterator it = workingCopy.getModels().iterator(); it.hasNext(); ) {
            WorkingCopyModel model = (WorkingCopyModel) it.next();
            Set paths = new LinkedHashSet();
            for (Iterator all = locations.iterator(); all.hasNext(); ) {
                RepositoryLocation location = (RepositoryLocation) all.next();
                // Identity test: only the locations that belong to this model are scanned in it.
                if (workingCopy.getModel(location) == model) {
                    paths.add(new PathEntry(location.getPath(), ChangeKind4.INFINITY));
                }
            }
            // When the command reported no locations, every model is scanned from its root at
            // infinite depth.
            if (locations.isEmpty()) {
                paths.add(new PathEntry(RepoPath.ROOT, ChangeKind4.INFINITY));
            }
            try {
                // A model that received none of the reported locations gets an empty set and is
                // skipped, as is a disposed model.
                if (!paths.isEmpty() && !model.isDisposed()) {
                    model.refreshLocal(paths, null, null, new ScanFields(Collections.emptyList()), displayer);
                }
            } catch (SubversionException | RuntimeException e) {
                // A failed rescan is logged, and the other models are still scanned.
                LOG.error("Rescan of " + model.getRootFile() + " failed", e);
            }
        }
        // The reload is queued even when some scans failed.
        Environment.invokeLater(() -> {
            if (!host.isDisposed()) {
                project.reload();
            }
        }, displayer);
    }
}
