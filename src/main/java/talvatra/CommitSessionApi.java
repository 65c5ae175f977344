/*
 * Adds the commit-specific entry points that CommitSession implements to several context
 * interfaces: layout, new options, accelerators, its CommitInterface view and an optional
 * pre-commit script lookup.
 */
package talvatra;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CommitSessionApi extends ConfigurableSource, ConfigHolder, CompareContext, MoveContext {
    @NotNull
    public ProjectLayout getRepositoryInfo();

    @NotNull
    public CommitOptions2 createOptions();

    @NotNull
    public Accelerator getLogger();

    @NotNull
    public CommitInterface asCommitInterface();

    @Nullable
    public File findPreCommitScript();
}
