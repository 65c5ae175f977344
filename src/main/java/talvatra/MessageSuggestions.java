/*
 * Suggestion resource that offers commit messages picked from a revision browser over the given
 * URL. The constructor wraps the repository context with a task context for this URL and a log
 * message provider built from the bug-tracker data, then creates the browser dialog. Later,
 * addObserver browses asynchronously and hands the result to the consumer.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class MessageSuggestions implements NamedResource {
    static final String name = Messages.suggestionsName();
    private final RevisionBrowser suggestionSource;

    @NotNull
    public static Resolver create(
        License license
    ) {
        return new MessageSuggestionsFactory(license);
    }

    MessageSuggestions(
        @NotNull SvnUrl url,
        RepositoryContext3 context,
        BugtraqProperties data,
        DialogDisplayer dialogDisplayer
    ) {
        TaskContext taskContext = new SuggestionContext(this, context, url);
        context = RepositoryContext3.withSession(taskContext, context);
        LogMessageProvider history = new SuggestionHistoryProvider(this, data);
        context = RepositoryContext3.withAuth(history, context);
        FixedRevisionSource source = new FixedRevisionSource(context);
        source.setSelected(RevisionedItem.ofNullable(url, null));
        suggestionSource = RevisionBrowser.createDialog(source, context, dialogDisplayer, null);
        // The dialog is cancelled right after creation; later only browseAsync is used on it.
        suggestionSource.cancel();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void addObserver(Consumer consumer) {
        suggestionSource.browseAsync(consumer);
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public void reset() {
    }

}
