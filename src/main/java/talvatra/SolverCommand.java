/*
 * Marks the conflicts of a list of working-copy entries resolved. execute gets a native client
 * bound to the progress sink and calls resolve once per entry, with the depth and choice
 * translated by toDepth and toChoice, reporting each path. createOptions gives the operation's
 * name for the output panel.
 */
package talvatra;

import java.io.File;
import java.util.List;

import org.apache.subversion.javahl.ConflictResult;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Depth;
import org.jetbrains.annotations.NotNull;

/** Resolves the conflicts of working-copy entries to the chosen version, as Subversion's resolve does. */
public final class SolverCommand implements Command {

    private final List entries;
    private final ChangeKind4 depth;
    private final ResolveChoice choice;

    /** The entries (RepositoryLocations) of the working copy with the given root; depth tells how far below each entry to resolve. */
    public SolverCommand(@NotNull List entries, @NotNull ChangeKind4 depth, @NotNull ResolveChoice choice, @NotNull CommandEnvironment root) {
        this.entries = entries;
        this.depth = depth;
        this.choice = choice;
    }

    /** The operation the resolve runs as in the output panel. */
    @NotNull
    public static Operation createOptions() {
        return Operation.of(MessageCatalog.get("Mark Resolved"));
    }

    @Override
    public EdtAction execute(ClientContext client, ExecutionContext context, CommandInput input, ProgressScope progress, CancelToken cancel) {
        // Kept null until a client is obtained, so the finally block disposes only a client that
        // exists.
        ISVNClient nativeClient = null;
        try {
            TalvaTraClient svnClient = client.forSink(context.sinkFor(progress, cancel));
            nativeClient = svnClient.getClient();
            for (Object entry : entries) {
                RepositoryLocation location = (RepositoryLocation) entry;
                File file = location.getFile();
                LOG.debug("Resolve " + file + " (" + choice + ", depth=" + depth + ")");
                nativeClient.resolve(file.getAbsolutePath(), toDepth(depth), toChoice(choice));
                // Reported after each call, so a failure part way leaves the earlier entries
                // resolved and reported while the rest are not tried.
                context.report("Resolved " + location.getPathString());
            }
        } catch (SubversionException e) {
            // A Subversion error ends the loop and is rethrown as a ConflictException, after the
            // finally block has disposed the client.
            throw new ConflictException(e);
        } finally {
            if (nativeClient != null) {
                nativeClient.dispose();
            }
        }
        return null;
    }

    @NotNull
    private static Depth toDepth(@NotNull ChangeKind4 depth) {
        // IMMEDIATES and CHILDREN both map to immediates, and INFINITY and ALL both map to
        // infinity. Any other kind falls to empty, so only the entry itself is resolved.
        switch (depth) {
            case FILES:
                return Depth.files;
            case IMMEDIATES:
            case CHILDREN:
                return Depth.immediates;
            case INFINITY:
            case ALL:
                return Depth.infinity;
            default:
                return Depth.empty;
        }
    }

    @NotNull
    private static ConflictResult.Choice toChoice(@NotNull ResolveChoice choice) {
        // Any choice not listed becomes chooseMerged, which accepts the working file as it stands.
        // The MERGED choice that the solver dialog starts with takes this path.
        switch (choice) {
            case BASE:
                return ConflictResult.Choice.chooseBase;
            case MINE_CONFLICT:
                return ConflictResult.Choice.chooseMineConflict;
            case MINE_FULL:
                return ConflictResult.Choice.chooseMineFull;
            case POSTPONE:
                return ConflictResult.Choice.postpone;
            case THEIRS_CONFLICT:
                return ConflictResult.Choice.chooseTheirsConflict;
            case THEIRS_FULL:
                return ConflictResult.Choice.chooseTheirsFull;
            default:
                return ConflictResult.Choice.chooseMerged;
        }
    }
}
