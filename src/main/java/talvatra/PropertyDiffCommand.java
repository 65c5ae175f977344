/*
 * Applies a list of property values to one working-copy item through the Subversion client and can
 * then delete the item's other properties. The current properties are read once before any write.
 * Each given value is compared with them, so an unchanged value causes no client call. Every write
 * or removal is reported to the execution context, and Subversion failures surface as
 * ConflictException.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.ISVNClient;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Depth;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Brings the working-copy properties of one item to the given values, writing only what differs:
 * a property whose value is null is removed, and with removeOthers every property of the item not
 * among the given ones is removed too.
 */
public final class PropertyDiffCommand implements Command {
    private final RepositoryLocation target;
    private final List properties;
    private final boolean force;
    private final boolean removeOthers;

    public PropertyDiffCommand(@NotNull RepositoryLocation target, @NotNull Collection properties, boolean force, boolean removeOthers) {
        this.target = target;
        // The caller's collection is copied, so changes to it after construction do not alter what
        // execute applies.
        this.properties = new ArrayList(properties);
        this.force = force;
        this.removeOthers = removeOthers;
    }

    @Override
    @Nullable
    public EdtAction execute(ClientContext client, ExecutionContext context, CommandInput input, ProgressScope progress, CancelToken cancel) {
        final File file = target.getFile();
        // propertySetLocal takes a set of paths; this set holds only the target's absolute path.
        final Set paths = new HashSet(Collections.singleton(file.getAbsolutePath()));
        try {
            // Snapshot taken before any write; both the comparison and the removal loop work from
            // these starting values.
            final Map current = client.getClient().getFileProperties(file);
            final ISVNClient svn = client.getClient().getClient();
            // Names of every given property, including null-valued ones, so the removeOthers pass
            // leaves them alone.
            final Set given = new HashSet();
            for (Iterator it = properties.iterator(); it.hasNext(); ) {
                if (cancel.isCancelled()) {
                    throw new CancelException();
                }
                final PropertyValue property = (PropertyValue) it.next();
                given.add(property.getName());
                final byte[] old = toBytes(current.get(property.getName()));
                final byte[] value = property.getData();
                // Skips when nothing would change: old absent and value null, or both present with
                // equal bytes. For example, old {1,2} and value {1,2} skips; old absent and value
                // {1} sets; old {1} and value null removes.
                if (old == null ? value == null : value != null && Arrays.equals(old, value)) {
                    continue;
                }
                // A null value removes the property; Depth.empty restricts the change to the item
                // itself and not its children.
                svn.propertySetLocal(paths, property.getName(), value, Depth.empty, null, force);
                context.report((value != null ? "Set " : "Removed ") + property.getName() + " on " + target);
            }
            if (removeOthers) {
                // Any property the item had at the start that was not among the given names is
                // removed.
                for (Iterator it = current.keySet().iterator(); it.hasNext(); ) {
                    final String name = (String) it.next();
                    if (!given.contains(name)) {
                        svn.propertySetLocal(paths, name, null, Depth.empty, null, force);
                        context.report("Removed " + name + " on " + target);
                    }
                }
            }
        } catch (SubversionException e) {
            throw new ConflictException(e);
        }
        return null;
    }

    /**
     * Values that are not byte arrays are turned to text and passed through
     * PropertyValue.fromName, so both forms can be compared with Arrays.equals.
     */
    @Nullable
    private static byte[] toBytes(@Nullable Object value) {
        if (value == null || value instanceof byte[]) {
            return (byte[]) value;
        }
        return PropertyValue.fromName(value.toString());
    }
}
