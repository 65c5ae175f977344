package talvatra;

import java.io.File;

/**
 * Where a merged item comes from. This constructor sets only the working path and leaves every
 * file null.
 */
public final class MergeSource
{
    private final WorkingPath workingPath;
    private final File file;
    private final File baseFile;
    private final File tempFile;
    private final File copyFile;

    public MergeSource(WorkingPath workingPath)
    {
        this.workingPath = workingPath;
        file = null;
        baseFile = null;
        tempFile = null;
        copyFile = null;
    }

    /** The repository location of the source's working path. */
    public RepositoryLocation getLocation()
    {
        return workingPath.getTarget();
    }
}
