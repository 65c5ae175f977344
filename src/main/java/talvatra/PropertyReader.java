package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Reads Subversion properties of working-copy items; as a task it reads them for its location and lets the subclass act on them on the UI thread. */
public abstract class PropertyReader implements PropertyQueryTask {
    private final RepositoryLocation location;
    @Nullable
    private final String propertyName;

    protected PropertyReader(@NotNull RepositoryLocation location, @Nullable String propertyName) {
        this.location = location;
        this.propertyName = propertyName;
    }

    // ---------- reading ----------

    /** The property's working or base value, or null when the item does not have it. */
    @Nullable
    public static PropertyValue read(@NotNull RepositoryLocation location, @NotNull String name, @NotNull Revision revision, @NotNull ClientContext client) throws SubversionException {
        // Reads only the item itself, never its children.
        return read(location.getFile(), name, revision, false, client);
    }

    /** As read, for callers that let a Subversion error pass on undeclared. */
    @Nullable
    @SneakyThrows(SubversionException.class)
    public static PropertyValue getProperty(@NotNull RepositoryLocation location, @NotNull String name, @NotNull Revision revision, @NotNull ClientContext client) {
        // getProperty and readProperty behave exactly as read.
        return read(location, name, revision, client);
    }

    @Nullable
    public static PropertyValue readProperty(@NotNull RepositoryLocation location, @NotNull String name, @NotNull Revision revision, @NotNull ClientContext client) throws SubversionException {
        return read(location, name, revision, client);
    }

    /**
     * The property of the file, or null when it is not set; with recursive the values below a
     * directory count too.
     */
    @Nullable
    public static PropertyValue read(@NotNull File file, @NotNull String name, @NotNull Revision revision, boolean recursive, @NotNull ClientContext client) throws SubversionException {
        // Null data means the property is not set, so no PropertyValue is made.
        final byte[] data = client.getClient().getProperty(file, name, revision, recursive);
        return data != null ? PropertyValue.of(name, data) : null;
    }

    /** All properties of the item, as PropertyValue objects sorted by name. */
    @NotNull
    public static List read(@NotNull RepositoryLocation location, @NotNull Revision revision, @NotNull ClientContext client) throws SubversionException {
        final Map values = client.getClient().getProperties(location.getFile(), revision, revision, false);
        final List names = new ArrayList(values.keySet());
        // Natural String order, case-sensitive: "svn:eol-style" comes before "svn:mime-type".
        Collections.sort(names);
        final List result = new ArrayList();
        for (Iterator i = names.iterator(); i.hasNext();) {
            final String name = (String) i.next();
            result.add(PropertyValue.of(name, (byte[]) values.get(name)));
        }
        return result;
    }

    /**
     * The item's properties: only the named one when a name is given (an empty list when it is not
     * set), else all of them. A Subversion error reaches the caller unchanged, though undeclared.
     */
    @NotNull
    @SneakyThrows(SubversionException.class)
    public static List readProperties(@NotNull RepositoryLocation location, @Nullable String name, @NotNull Revision revision, @NotNull ClientContext client) {
        if (name == null) {
            return read(location, revision, client);
        }
        final PropertyValue value = read(location, name, revision, client);
        // Both results are immutable; callers must not add to them.
        return value != null ? Collections.singletonList(value) : Collections.emptyList();
    }

    // ---------- as a task ----------

    /** Reads the working values in the background; a Subversion error goes to the task runner. */
    @Nullable
    @Override
    public EdtAction perform(ClientContext client, ProgressScope progress, CancelToken cancel) {
        // Always reads the working revision, so local property edits count. A Subversion error
        // leaves perform undeclared.
        return createTask(location, readProperties(location, propertyName, Revision.WORKING, client), client);
    }

    /**
     * The work to do on the UI thread with the values read. Subclasses override this or one of the
     * names it passes on to (createEdtTask, createEdtAction, compute).
     */
    @Nullable
    protected EdtAction createTask(@NotNull RepositoryLocation target, @NotNull List values, @NotNull ClientContext client) {
        // Each step passes on by default. Overriding any one of them ends the chain there.
        return createEdtTask(target, values, client);
    }

    @Nullable
    protected EdtAction createEdtTask(@NotNull RepositoryLocation target, @NotNull List values, @NotNull ClientContext client) {
        return createEdtAction(target, values, client);
    }

    @Nullable
    protected EdtAction createEdtAction(@NotNull RepositoryLocation target, @NotNull List values, @NotNull ClientContext client) {
        return compute(target, values, client);
    }

    /** The last name in the chain: a reader that overrides none of them has nothing to show. */
    @Nullable
    protected EdtAction compute(@NotNull RepositoryLocation target, @NotNull List values, @NotNull ClientContext client) {
        // Null leaves nothing for the UI thread.
        return null;
    }
}
