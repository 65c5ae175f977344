/*
 * Sets one property on each target by reading its current working value and passing it through the
 * subclass's transform. A target is written only when the transformed bytes differ from the
 * current ones, so repeated runs change nothing. The static setProperty writes a given
 * PropertyValue directly through a client created with the given monitor.
 */
package talvatra;

import java.util.Collection;
import java.util.Iterator;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SetPropertyBaseTask implements Command {

    @Nullable
    protected abstract byte[] transform(byte[] value);

    public static void setProperty(RepositoryLocation targetUrl, PropertyValue value, boolean force, ClientContext clientContext, ProgressMonitor2 monitor) throws SubversionException {
        final String name = value.getName();
        final byte[] newValue = value.getData();
        LOG.debug("Settings property of " + targetUrl + " with '" + name + "' to '" + (newValue != null ? new String(newValue) : null) + "' (depth=" + ChangeKind4.EMPTY + ", force=" + false + ")");
        // The name and bytes are taken from value, and null bytes are passed to the client as they
        // are.
        clientContext.createClient(monitor).setProperty(targetUrl, value.getName(), value.getData(), force);
    }

    protected SetPropertyBaseTask(@NotNull Collection targets, @NotNull String propertyName, boolean force) {
        this.targets = targets;
        this.propertyName = propertyName;
        this.force = force;
    }

    @Override
    @Nullable
    public EdtAction execute(final ClientContext clientContext, final ExecutionContext monitor,
                             final CommandInput operation, final ProgressScope scope,
                             final CancelToken cancel) throws SubversionException {
        LOG.debug("Setting property " + propertyName + " on " + targets);
        new OperationMarker();
        // One client bound to this scope's progress sink serves every target in the loop.
        final TalvaTraClient handler = clientContext.forSink(monitor.sinkFor(scope, cancel));
        // Targets are visited in the collection's iteration order through a progress-reporting
        // iterator.
        Iterator iterator = new ProgressIterator(targets, scope);
        while (iterator.hasNext()) {
            applyTo((RepositoryLocation)iterator.next(), handler);
        }
        monitor.report("Finished");
        return null;
    }

    private void applyTo(RepositoryLocation targetUrl, TalvaTraClient clientContext) throws SubversionException {

        // Reads the WORKING value of the target alone, not of its children.
        final byte[] value = clientContext.getProperty(targetUrl, propertyName, Revision.WORKING, false);
        final byte[] newValue = transform(value);
        // Unchanged targets are skipped; for a fixed-value task, a target already holding that
        // value gets no write.
        if (Comparisons.areEqual(value, newValue)) {
            return;
        }
        LOG.debug("Setting property of " + targetUrl + " with '" + propertyName + "' to '" + (newValue != null ? new String(newValue) : null) + "' (force=" + force + ")");
        clientContext.setProperty(targetUrl, propertyName, newValue, force);
    }

    private final Collection targets;
    private final String propertyName;
    private final boolean force;
}
