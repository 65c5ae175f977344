package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs commands of a project window on its queue: with a client of the window, reporting to its status line, writing to the output the request names, and handing the command's follow-up work to the UI thread. */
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
        final ExecutionContext context = new ViewSettingsListener(host, displayer);
        final CancelToken cancel = OperationHandle.create(true);
        host.getRunnableQueue().submit(() -> {
            if (output != null) {
                output.setText(title);
            }
            boolean success = false;
            ClientContext client = host.getSomeHandler().createContext();
            try {
                EdtAction followUp = command.execute(client, context, new CommandInput() {
                }, host.getProgress(), cancel);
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
                client.dispose();
                if (output != null) {
                    output.finish(success ? Localizer.translate("Completed") : Localizer.translate("Failed"), success);
                }
            }
        });
    }
}
