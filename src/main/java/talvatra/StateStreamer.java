/*
 * Answers one shell connection for file states by running a StatesSender over the given reader and
 * writer, passing it the progress sink and a processor that wraps the state provider. The wrapper
 * checks the drive applicability of every requested path before delegating, so the provider only
 * sees batches whose paths all reach STATUS. When the sender returns or fails with an IOException,
 * both streams are closed here.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Serves a shell's "get-states" connection until it closes: the requests are answered by the state provider, except those asking about a path whose drive is not set up for states, which are answered "not applicable". */
final class StateStreamer extends AbstractWorker {
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.server");

    @NotNull
    private final BufferedReader in;
    @NotNull
    private final OutputStreamWriter out;
    @NotNull
    private final StatesProcessor stateProvider;
    @NotNull
    private final DriveApplicabilityResolver drivesResolver;
    @NotNull
    private final ProgressSink executor;

    StateStreamer(@NotNull BufferedReader in, @NotNull OutputStreamWriter out, @NotNull StatesProcessor stateProvider,
                  @NotNull DriveApplicabilityResolver drivesResolver, @NotNull ProgressSink executor) {
        this.in = in;
        this.out = out;
        this.stateProvider = stateProvider;
        this.drivesResolver = drivesResolver;
        this.executor = executor;
    }

    @Override
    protected void handleConnection() {
        StatesProcessor processor = new StatesProcessor() {
            public boolean process(List<String> entries, List relevant, Map statusMap) {
                for (Iterator it = entries.iterator(); it.hasNext(); ) {
                    String path = (String) it.next();
                    // A single path below STATUS makes the whole batch return false at once, so
                    // the provider is not asked about the remaining paths either.
                    if (!Applicability.isAtLeast(drivesResolver.resolveApplicability(path), Applicability.STATUS)) {
                        return false;
                    }
                }
                return stateProvider.process(entries, relevant, statusMap);
            }
        };
        try {
            new StatesSender(processor, in, out, null, executor).run();
        } catch (IOException e) {
            // The IOException is logged and not rethrown, so the worker ends normally.
            LOG.info("States connection ended: " + e.getMessage());
        } finally {
            try {
                in.close();
                out.close();
            } catch (IOException e) {
                LOG.debug(e.getMessage());
            }
        }
    }
}
