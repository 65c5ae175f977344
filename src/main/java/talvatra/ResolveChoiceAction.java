/*
 * Applies one conflict choice to a set of working-copy paths: the constructor keeps the paths,
 * depth and choice, and run resolves each path in turn with them, returning null.
 */
package talvatra;

import java.util.Iterator;
import java.util.Set;
import org.apache.subversion.javahl.ConflictResult;
import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Depth;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Marks the conflicts of working-copy items resolved with the chosen version. */
final class ResolveChoiceAction implements ClientAction {
    private final TalvaTraClient owner;
    private final Set paths;
    private final Depth depth;
    private final ConflictResult.Choice choice;

    ResolveChoiceAction(TalvaTraClient owner, Set paths, Depth depth, ConflictResult.Choice choice) {
        this.owner = owner;
        this.paths = paths;
        this.depth = depth;
        this.choice = choice;
    }

    @Override
    public Object run(@NotNull ISVNClient client, @Nullable NotificationHandler handler) throws SubversionException {
        // Paths are resolved one call at a time in the set's iteration order; a
        // SubversionException on one path ends the loop and leaves the later paths unresolved.
        for (Iterator it = paths.iterator(); it.hasNext(); ) {
            client.resolve((String) it.next(), depth, choice);
        }
        return null;
    }
}
