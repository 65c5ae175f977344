/*
 * Command that adds entries to svn:ignore. For each path it finds the parent directory, and if the
 * parent is unversioned it adds it first. It then reads the parent's working svn:ignore value,
 * appends one name, writes the value back and records the parent as modified. ignoreTypes and
 * ignoreKinds describe what may be ignored: unversioned files and directories, as checked by
 * IgnoreMenuAction.getState.
 */
package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.Nullable;

final class IgnoreOperation implements Command {
    private final List paths;
    /**
     * Null means each path contributes its own file name; otherwise every path adds this same
     * entry to its parent.
     */
    private final String ignoreValue;
    public static final Set ignoreTypes = new HashSet(Arrays.asList(ItemType.FILE, ItemType.DIRECTORY));
    public static final Set ignoreKinds = new HashSet(Collections.singletonList(StatusKind.UNVERSIONED));

    public IgnoreOperation(List paths, String ignoreValue) {
        this.paths = paths;
        this.ignoreValue = ignoreValue;
    }

    @Override
    @Nullable
    public EdtAction execute(ClientContext client, ExecutionContext options, CommandInput modified, ProgressScope progressTracker, CancelToken cancelSource) throws SubversionException {
        // ProgressIterator reports each path to the tracker with the "Ignoring {0}" message as the
        // loop advances.
        for (ProgressIterator iter = new ProgressIterator(this.paths, progressTracker, "Ignoring {0}"); iter.hasNext(); ) {
            RepositoryLocation path = iter.nextEntry();
            assert (path != null);
            // A fresh sink per path ties the client calls below to the current progress and cancel
            // source.
            ProgressSink operationContext = options.sinkFor(progressTracker, cancelSource);
            RepositoryLocation parent = path.requireParent();
            // The property lives on the parent, so an unversioned parent must be added before
            // svn:ignore can be set on it.
            if (StatusQuery.getStatus(parent, client) == StatusKind.UNVERSIONED) {
                LOG.debug("Adding " + parent + "(climbUnversionedParents=true)");
                // EMPTY depth adds only the directory itself, not its contents; the final true
                // argument, as the debug line records, climbs unversioned parents, which matches
                // the messages promising to add all necessary parents.
                client.forSink(operationContext).getClient().add(parent.getFile().getAbsolutePath(), SvnDepth.toJavahl(SvnDepth.EMPTY), false, false, true);
            }
            // A null ignoreValue means each path ignores its own name in its directory; otherwise all
            // paths get the same name.
            String ignoreName = this.ignoreValue != null ? this.ignoreValue : path.getPath().getName();
            // Reads the working revision so earlier uncommitted changes to the property are kept;
            // an absent property gives null, which IgnoreProperty treats as empty.
            PropertyValue oldValue = PropertyReader.getProperty(parent, "svn:ignore", Revision.WORKING, client);
            IgnoreProperty ignoreProperty = new IgnoreProperty(oldValue != null ? oldValue.getUtf8Text() : null);
            ignoreProperty.addPattern(ignoreName);
            LOG.debug("Ignoring " + parent + " " + ignoreProperty.toPropertyValue());
            // The new value is the old lines plus the added name, each line ending in a newline,
            // as built by IgnoreProperty.toPropertyValue.
            PropertyValue newValue = PropertyValue.create("svn:ignore", PropertyValue.fromName(ignoreProperty.toPropertyValue()), false);
            PropertyUpdater.set(parent, newValue, true, client, operationContext);
            // The parent, not the ignored path, is recorded as changed, because only the parent's
            // property was written.
            modified.add(parent);
        }
        // No follow-up action is returned.
        return null;
    }
}
