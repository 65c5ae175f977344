/*
 * Sets a property to a string value, or passes null when the value is null, on a set of targets.
 * When autoCreateChangeLists is false, each target is first expanded to its immediate versioned
 * children through ChildCollector. Depth FILES or IMMEDIATES is then narrowed to EMPTY so that
 * each child gets only itself, while INFINITY is kept. Each resulting target is then set
 * separately through one client.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

public class SetPropertyTask implements Command {
    public SetPropertyTask(@NotNull Collection targets, @NotNull String propertyName, String value, @NotNull ChangeKind4 depth, boolean autoCreateChangeLists, boolean force, @NotNull CommandEnvironment context) {
        this.targets = targets;
        this.propertyName = propertyName;
        this.value = value;
        this.autoCreateChangeLists = autoCreateChangeLists;
        this.depth = depth;
        this.force = force;
        this.context = context;
    }

    @Override
    public EdtAction execute(final ClientContext clientContext, final ExecutionContext monitor, final CommandInput operation, final ProgressScope scope, final CancelToken cancel) throws SubversionException {

        final List newTargets = new ArrayList();
        ChangeKind4 infinity = depth;
        boolean treatSourcesMissingAsNone = false;
        if (!autoCreateChangeLists) {
            // In this branch, depth must be FILES, IMMEDIATES or INFINITY, or the assertion fails.
            Preconditions.assertTrue(infinity == ChangeKind4.FILES || infinity == ChangeKind4.IMMEDIATES || infinity == ChangeKind4.INFINITY);
            for (Iterator iterator = targets.iterator(); iterator.hasNext();) {
                final RepositoryLocation target = (RepositoryLocation)iterator.next();
                // Only the immediate children are gathered; the target itself is left out by
                // ChildCollector.
                WorkingCopyStatus.collectPathStatus(target.getFile(), false, ChangeKind4.IMMEDIATES, new ChildCollector(this, newTargets, target), clientContext, StatusOptions.DEFAULT);
            }
            if (infinity == ChangeKind4.FILES || infinity == ChangeKind4.IMMEDIATES) {
                infinity = ChangeKind4.EMPTY;
            }
            // Only expanded targets may skip the error code checked in the loop below.
            treatSourcesMissingAsNone = true;
        } else {
            // Otherwise the given targets are used as they are, with the original depth.
            newTargets.addAll(targets);
        }
        final TalvaTraClient handler = clientContext.forSink(monitor.sinkFor(scope, cancel));
        byte[] data;
        if (value != null)
            data = PropertyValue.fromName(value);
        else
            data = null;
        for (Iterator iterator = new ProgressIterator(newTargets, scope); iterator.hasNext();) {
            final RepositoryLocation t = (RepositoryLocation)iterator.next();
            try {
                // Each target gets its own call, so one skipped failure does not stop the others.
                handler.setPropertyOn(Collections.singletonList(t), propertyName, data, infinity, null, force);
            }
            catch (ClientException e) {
                // In the expanded case, a ClientException with APR error 200009 skips that target;
                // every other failure is rethrown.
                if (treatSourcesMissingAsNone && e.getAprError() == 200009)
                    continue;
                throw e;
            }
        }
        return null;
    }

    private final Collection targets;
    private final String propertyName;
    private final ChangeKind4 depth;
    private final boolean force;
    /**
     * Package-visible because ChildCollector builds its targets through this context.
     */
    final CommandEnvironment context;
    private final String value;
    private final boolean autoCreateChangeLists;
}
