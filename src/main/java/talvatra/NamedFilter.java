/*
 * A named resource and resolver that does nothing: resolve always returns null, isActive is always
 * false, and observers and reset are ignored.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NamedFilter implements NamedResource, Resolver {
    private final String name;

    public NamedFilter(String name) {
        // The stored name is whatever CheckBoxFactory.create returns for the argument, which need
        // not be the argument itself.
        this.name = CheckBoxFactory.create(name);
    }

    @Override
    @Nullable
    public NamedResource resolve(@NotNull RepositoryLocation repo, @NotNull SvnUrl remote, RepositoryContext3 context, BugtraqProperties properties, DialogDisplayer dialogDisplayer) {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void addObserver(Consumer o) {
    }

    @Override
    public boolean isActive() {
        return false;
    }

    @Override
    public void reset() {
    }
}
