package talvatra;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

/** Runs the queries to the message server one after the other, on a background thread that ends when it has been idle for a while. */
public final class QueryDispatcher {
    /**
     * Core size 0 and maximum 1 with an unbounded queue: never more than one thread, so queries
     * run in order. The thread ends after 30 idle seconds and a new one starts for the next query.
     */
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), runnable -> {
        Thread thread = new Thread(runnable, "message-server-query");
        // Daemon, so a pending or idle query thread does not keep the program running.
        thread.setDaemon(true);
        return thread;
    });

    /** Runs the query after those handed over before it. */
    public void dispatch(@NotNull ServerQuery query) {
        executor.execute(query);
    }
}
