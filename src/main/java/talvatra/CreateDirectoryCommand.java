/*
 * Creates a new directory, one level at a time, under a working-copy location, and can schedule
 * each new level for addition to Subversion. The constructor rejects an empty relative path.
 * execute refuses when the full target already exists, then walks every level of the relative path
 * from the top down. For each level it creates the directory, records it in the command input and,
 * if requested, schedules it for addition.
 */
package talvatra;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;

final class CreateDirectoryCommand implements Command {
    /**
     * These are the directory states under which CreateDirectoryAction2.isApplicable offers the
     * action for a node.
     */
    public static final Set ALLOWED_KINDS = DirState.of(DirState.UNCHANGED, DirState.MODIFIED, DirState.ADDED, DirState.REPLACED, DirState.CONFLICTED, DirState.MERGED, DirState.COPIED, DirState.PROPERTY_MODIFIED, DirState.SWITCHED);
    private final RepositoryLocation target;
    private final RepoPath directory;
    private final boolean           scheduleForAdd;

    public CreateDirectoryCommand(RepositoryLocation target, RepoPath directory, boolean scheduleForAdd) {
        // An empty path would leave nothing to create.
        Preconditions.check(!directory.isEmpty());
        this.target = target;
        this.directory = directory;
        this.scheduleForAdd = scheduleForAdd;
    }

    @Override
    public EdtAction execute(ClientContext client, ExecutionContext factory, CommandInput changes, ProgressScope scope,
            CancelToken cancelToken) throws SubversionException {

        Log.debug("Create directory " + directory + " based at " + target + " (add=" + scheduleForAdd + ")");

        File baseDirectory = target.getFile();
        File file = new File(baseDirectory, directory.getOsPath());
        // Only the full target path is checked up front; the intermediate levels are checked one
        // by one by mkdirs in the loop.
        if (file.exists())
            throw new ConflictException("Directory '" + file.getAbsolutePath() + " already exists.");

        // The client is bound to a sink built from this command's progress scope and cancel token,
        // so the scheduleAdd calls report through them.
        TalvaTraClient svnClient = client.forSink(factory.sinkFor(scope, cancelToken));

        // every level of the relative path, without the base itself
        List list = PathUtil.pathChain(directory);
        // Dropping the empty path keeps the base directory itself out of the loop. For "a/b", only
        // "a" and then "a/b" remain.
        list.remove(RepoPath.EMPTY);

        for (RepoPath path : (List<RepoPath>) list) {
            File file2 = new File(baseDirectory, path.getOsPath());
            // mkdirs returns false when the level already exists as well as when creation fails.
            // With "a/b", an existing "a" ends the loop here with a ConflictException before "a/b"
            // is made.
            if (!file2.mkdirs()) {
                throw new ConflictException("Could not create directory '" + file2.getAbsolutePath() + ".");
            }
            // Each level is recorded once it is made, so the levels already created stay
            // registered when creation fails partway.
            changes.add(RepositoryLocation.append(target, path));

            // Each level is scheduled separately with RecursionMode.EMPTY, by its absolute path
            // and an empty repository root.
            if (scheduleForAdd)
                svnClient.scheduleAdd(
                        new RepositoryLocation(RepoPath.of(file2.getAbsolutePath()), RepositoryRoot.EMPTY),
                        RecursionMode.EMPTY);
        }

        // No follow-up action is returned for the UI thread.
        return null;
    }
}
