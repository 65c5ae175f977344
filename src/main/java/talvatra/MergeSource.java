package talvatra;

import java.io.File;

/**
 * Where a merged item comes from. This constructor sets only the working path and leaves every
 * file null.
 */
public final class MergeSource
{
    private final WorkingPath workingPath;
    private final RepositoryLocation location;
    private final SvnUrl sourceUrl;
    private final File file;
    private final File baseFile;
    private final File tempFile;
    private final File copyFile;

    public MergeSource(WorkingPath workingPath)
    {
        this.workingPath = workingPath;
        location = workingPath.getTarget();
        sourceUrl = null;
        file = null;
        baseFile = null;
        tempFile = null;
        copyFile = null;
    }

    /** A working-copy location and the URL it is merged from; no working path, every file null. */
    public MergeSource(RepositoryLocation location, SvnUrl sourceUrl)
    {
        workingPath = null;
        this.location = location;
        this.sourceUrl = sourceUrl;
        file = null;
        baseFile = null;
        tempFile = null;
        copyFile = null;
    }

    /** The repository location of the source's working path. */
    public RepositoryLocation getLocation()
    {
        return location;
    }

    /** The URL merged from; null for a source made from a working path. */
    public SvnUrl getSourceUrl()
    {
        return sourceUrl;
    }
}
