package talvatra;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The log message handler of a project window: a message from a repository goes to that
 * repository's own handler (such as the bug tracker links of its working copy), found by the
 * repository URL or by the URL of the project layout containing it; other messages are passed
 * through as plain text.
 */
final class LogMessageHandlerImpl implements LogMessageHandler {
    @NotNull
    private final Map handlers;
    @NotNull
    private final TagBranchLayouts layouts;

    /** @param handlers the handlers of the project's repositories, keyed by repository or project URL */
    LogMessageHandlerImpl(@NotNull Map handlers, @NotNull TagBranchLayouts layouts) {
        this.handlers = handlers;
        this.layouts = layouts;
    }

    @Override
    public void handle(@Nullable SvnUrl repository, String text, boolean rootRelative, @NotNull LogTextConsumer consumer) {
        // The chosen handler gets the same repository, so a repository-specific handler still sees
        // which repository the text came from.
        handlerFor(repository).handle(repository, text, rootRelative, consumer);
    }

    @NotNull
    private LogMessageHandler handlerFor(@Nullable SvnUrl repository) {
        if (repository != null) {
            // An exact repository URL wins over the layout that contains it.
            Object handler = handlers.get(repository);
            if (handler == null) {
                // Only repositories inside a known project layout get that layout's handler.
                Layout layout = layouts.findLayout(repository, true);
                handler = layout != null ? handlers.get(layout.getUrl()) : null;
            }
            // A missing entry, or an entry that is not a handler, falls back to plain text.
            if (handler instanceof LogMessageHandler) {
                return (LogMessageHandler) handler;
            }
        }
        return LogEntryWriter.INSTANCE;
    }
}
