/*
 * Resolver that yields a working message-suggestion resource only under a valid license; otherwise
 * it yields a NamedFilter with the same name.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

final class MessageSuggestionsFactory implements Resolver {
    final License license;

    MessageSuggestionsFactory(License license) {
        this.license = license;
    }

    @Override
    public NamedResource resolve(
        @NotNull RepositoryLocation context,
        @NotNull SvnUrl url,
        RepositoryContext3 taskContext,
        BugtraqProperties bugtraqProperties,
        DialogDisplayer dialogDisplayer
    ) {
        // The license is checked on every resolve, so a license change takes effect at the next
        // suggestion update.
        return license.isValid()
            ? new MessageSuggestions(url, taskContext, bugtraqProperties, dialogDisplayer)
            : new NamedFilter(MessageSuggestions.name);
    }
}
