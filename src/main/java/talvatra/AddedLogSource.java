package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * The log messages of the transactions window: revisions of any watched location are shown as the
 * plain message text, on one line, since no project's bug tracker settings apply to them.
 */
public final class AddedLogSource implements LogMessageProvider {

    @Override
    @NotNull
    public LogMessageHandler getHandler() {
        // One shared handler serves every watched location, with no settings taken from any
        // project.
        return LogEntryWriter.INSTANCE;
    }
}
