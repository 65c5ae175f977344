/*
 * Declares the option set for a commit, on top of the pattern configuration: the change filter,
 * recursion, lock keeping, unversioned and externals handling, a message per repository root,
 * properties, depth and template use. Only the filter, recursion and lock keeping can be set
 * through this interface.
 */
package talvatra;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

public interface CommitOptions2 extends PatternConfig {
    public ChangeKind4 getFilter();

    public void setFilter(ChangeKind4 filter);

    public boolean isRecursive();

    public void setRecursive(boolean recursive);

    public boolean isKeepLocks();

    public void setKeepLocks(boolean keepLocks);

    public boolean isIncludeUnversioned();

    public boolean isIgnoreExternals();

    public boolean isForce();

    public boolean isKeepChangelists();

    public boolean isCommitAsOne();

    public boolean isRemindCommitMessage();

    public boolean isAutoAddNew();

    public boolean isDryRun();

    @Nullable
    public String getMessageFor(SvnUrl root);

    public void setProperties(Map properties);

    public boolean isAllowDelete();

    public boolean isPreserveTimestamps();

    public DepthOption getDepth();

    /** True when a commit starts its message with the working copy's message template. */
    public boolean isTemplateEnabled();

    public void reset();

    public void clearSelection();
}
