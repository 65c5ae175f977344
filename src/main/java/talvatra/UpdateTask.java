package talvatra;

import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Updates working-copy paths of a project to HEAD, all to one depth, which becomes their depth in
 * the working copy (Update More); a recursive update also updates the externals below them. Once
 * done, the project's roots are reported to the status cache as changed.
 */
final class UpdateTask implements Command {
    @NotNull
    private final Project project;
    @NotNull
    private final List paths;
    @NotNull
    private final ChangeKind4 depth;
    @NotNull
    private final UpdateClientFactory clients;

    /** @param paths the working-copy locations (RepositoryLocation) to update, in this order */
    UpdateTask(@NotNull Project project, @NotNull List paths, @NotNull ChangeKind4 depth, @NotNull UpdateClientFactory clients) {
        this.project = project;
        this.paths = paths;
        this.depth = depth;
        this.clients = clients;
    }

    @Override
    @Nullable
    public EdtAction execute(ClientContext client, ExecutionContext context, CommandInput input, ProgressScope progress, CancelToken cancel) {
        UpdateSettings settings = new UpdateSettings();
        // Externals are updated only by a fully recursive update; any shallower depth leaves them
        // alone.
        boolean ignoreExternals = depth != ChangeKind4.INFINITY;
        TalvaTraClient svn = client.forSink(context.sinkFor(progress, cancel));
        try {
            for (RepositoryLocation path : (List<RepositoryLocation>) paths) {
                // Checked before each path, so a path already being updated finishes and only the
                // rest are skipped.
                CancelException.check(cancel);
                progress.setText("Updating " + path.getDisplayName());
                LOG.debug("Updating " + path + " (depth=" + depth + ")");
                svn.update(path, depth, true, ignoreExternals, settings.isAllowUnversionedObstructions());
            }
        } catch (SubversionException e) {
            // The first failure ends the loop: later paths stay untouched and no status report is
            // returned.
            throw new ConflictException(e);
        }
        // Runs later through the displayer, once for all paths, rather than after each path.
        return displayer -> new ProjectUpdateCallback(project, clients).onUpdate();
    }
}
