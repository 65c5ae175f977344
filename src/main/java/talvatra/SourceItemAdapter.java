package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A {@link WorkspaceAccessor} that takes its location from the merge dialog's source chooser, so the revision browser lists the revisions of the chosen merge source. */
final class SourceItemAdapter implements WorkspaceAccessor {
    private final AbstractItem source;
    private final ActionContext context;

    SourceItemAdapter(@NotNull AbstractItem source, @NotNull ActionContext context) {
        this.source = source;
        this.context = context;
    }

    /** The chooser's content is read again on each call, so results follow what the user picks. */
    @Override
    @Nullable
    public RevisionLocation getLogEntries() throws ConfigException {
        // The content is not cached; each call asks the chooser again.
        return source.loadContent();
    }

    /** An unresolvable choice counts as no location selected. */
    @Override
    @Nullable
    public SvnUrl getPath() {
        try {
            RevisionLocation location = getLogEntries();
            // A chooser with nothing chosen gives null, just as an unresolvable choice does below.
            return location != null ? location.getUrl() : null;
        } catch (ConfigException e) {
            // The reason is dropped here. Callers that need it can call getLogEntries, which
            // throws it.
            return null;
        }
    }

    /** The action context knows no repository session, so URLs are shown in full. */
    @Override
    public UrlFormatter getRepositoryRoot() {
        return PlainUrlFormatter.INSTANCE;
    }

    @Override
    @Nullable
    public LogMessageHandler getLogMessageHandler() {
        // The handler comes from the action context, not from the chosen source.
        return context.getHandler();
    }

    /** Without a repository session there is no layout mapping for any URL. */
    @Override
    @Nullable
    public LayoutMapping getTree(SvnUrl url) {
        return null;
    }
}
