package talvatra;

import java.util.Collections;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Depth;
import org.jetbrains.annotations.NotNull;

/** Sets a versioned property of one working-copy item. */
public final class PropertyUpdater {

    /**
     * Only static methods; no instances.
     */
    private PropertyUpdater() {
    }

    /**
     * Sets the property on the item only (not below it); force sets it even where Subversion would
     * refuse the value. A Subversion failure becomes a ConflictException.
     */
    public static void set(@NotNull RepositoryLocation target, @NotNull PropertyValue value, boolean force,
                           @NotNull ClientContext client, @NotNull ProgressSink operation) {
        try {
            // Depth.empty keeps the change to the target itself, leaving its children unchanged.
            client.forSink(operation).getClient().propertySetLocal(
                    Collections.singleton(target.getFile().getAbsolutePath()), value.getName(), value.getData(),
                    Depth.empty, null, force);
        } catch (SubversionException e) {
            // Callers see only the ConflictException, which wraps the Subversion failure.
            throw new ConflictException(e);
        }
    }
}
