/*
 * Task context for message suggestions. It reads tag and branch layouts from the wrapped context's
 * session and always answers with the fixed repository URL, ignoring the hint.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class SuggestionContext implements TaskContext {
    final RepositoryContext3 context;
    final SvnUrl repository;
    final MessageSuggestions owner;

    SuggestionContext(MessageSuggestions owner, RepositoryContext3 context, SvnUrl repository) {
        this.owner = owner;
        this.context = context;
        this.repository = repository;
    }

    @Override
    @NotNull
    public TagBranchLayouts getTaskContext() {
        TagBranchLayouts taskContext = context.getSession().getLayouts();
        return taskContext;
    }

    @Override
    public SvnUrl getRepository(SvnUrl hint) {
        return repository;
    }
}
