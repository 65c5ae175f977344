package talvatra;

import org.jetbrains.annotations.NotNull;

/** What a repository task needs to know: the tag and branch layouts, and the repository a URL belongs to. */
public interface TaskContext extends LocationResolver {

    /**
     * The task's tag and branch layouts; getLayouts below hands these same layouts to location
     * resolution.
     */
    @NotNull
    TagBranchLayouts getTaskContext();

    /** The repository of the task, given a URL inside it as a hint. */
    SvnUrl getRepository(SvnUrl hint);

    /** The task's layouts resolve its locations. */
    @Override
    @NotNull
    default TagBranchLayouts getLayouts() {
        return getTaskContext();
    }
}
