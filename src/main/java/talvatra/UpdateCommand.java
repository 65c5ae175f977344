package talvatra;

import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Updates working copy paths to HEAD, each to its own depth; a recursive update also updates the
 * externals below the paths. Once done, the callback is told on the UI thread so the views that
 * show the paths catch up.
 */
public final class UpdateCommand implements Command {
    private final List paths;
    private final Depth depth;
    private final UpdateCallback callback;
    private final UpdateSettings settings;

    /**
     * @param paths  the UpdatePaths, in the order they are updated
     * @param owner  the window the update was started from
     */
    public UpdateCommand(@NotNull List paths, @NotNull Depth depth, @NotNull UpdateCallback callback, @Nullable Object owner,
                         @NotNull UpdateSettings settings) {
        this.paths = paths;
        this.depth = depth;
        this.callback = callback;
        this.settings = settings;
    }

    @Override
    @Nullable
    public EdtAction execute(ClientContext client, ExecutionContext context, CommandInput input, ProgressScope progress, CancelToken cancel) {
        // Externals are only updated by an infinite update; any shallower depth skips them.
        boolean ignoreExternals = depth.getValue() != RecursionMode.INFINITY;
        try {
            // The client's notifications go where the context shows the command's output.
            TalvaTraClient svn = client.forSink(context.sinkFor(progress, cancel));
            // Paths are updated one after another in list order. A failure stops the loop, leaving
            // earlier paths updated and later ones untouched.
            for (UpdatePath path : (List<UpdatePath>) paths) {
                // Cancel is checked before each path; an update already running is not stopped
                // from here.
                CancelException.check(cancel);
                progress.setText("Updating " + path.getLocation().getDisplayName());
                LOG.debug("Updating " + path);
                svn.update(path.getLocation(), path.getMode(), settings.isDepthIsSticky(), ignoreExternals,
                        settings.isAllowUnversionedObstructions());
            }
        } catch (SubversionException e) {
            throw new ConflictException(e);
        }
        // This is only reached when every path has been updated, and the returned action runs on
        // the UI thread.
        return displayer -> callback.onUpdate();
    }
}
