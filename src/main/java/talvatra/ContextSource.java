package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the URLs of a merge as the action's context knows them: by their place in the context's
 * repository layout when it has one, else in plain form.
 */
public final class ContextSource implements UrlFormatter {

    @NotNull
    private final UrlFormatter formatter;

    public ContextSource(@NotNull ActionContext context) {
        Repository repository = context.getRepository();
        // Only a RepositorySession.Repository gives a layout to format by; any other repository,
        // null included, gets the plain form.
        formatter = repository instanceof RepositorySession.Repository
                ? new RepositoryUrlFormatter((RepositorySession.Repository) repository)
                : PlainUrlFormatter.INSTANCE;
    }

    @Override
    public String formatUrl(@NotNull SvnUrl url) {
        // The formatter is chosen once in the constructor, so a repository the context gets later
        // is not used.
        return formatter.formatUrl(url);
    }
}
