/*
 * Resolves a named resource from a repository location, URL, context, bugtraq properties and a
 * dialog displayer; null means nothing was resolved.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Resolver {
    @Nullable
    public NamedResource resolve(@NotNull RepositoryLocation repositoryRoot, @NotNull SvnUrl repositoryUrl, RepositoryContext3 repository,
                                 BugtraqProperties bugtraqProperties, DialogDisplayer dd);
}
