package talvatra;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What a checkout of single files gave: for each requested item its file and properties, or its error. */
public final class CheckoutResult {
    /**
     * Keyed by LockInfo, so lookups rely on its equals and hashCode; adding an item again replaces
     * its entry.
     */
    private final Map files = new HashMap();
    private final Map properties = new HashMap();
    private final Map errors = new HashMap();

    /**
     * File and properties are set together, so a file found for an item means its properties are
     * there too.
     */
    void addFile(@NotNull LockInfo item, @NotNull File file, @NotNull Set itemProperties) {
        files.put(item, file);
        properties.put(item, itemProperties);
    }

    void addError(@NotNull LockInfo item, @NotNull SubversionException error) {
        errors.put(item, error);
    }

    /**
     * The checked-out file, or null when the item could not be checked out.
     */
    @Nullable
    public File getFile(@NotNull LockInfo item) {
        return (File) files.get(item);
    }

    @Nullable
    public SubversionException getError(@NotNull LockInfo item) {
        return (SubversionException) errors.get(item);
    }

    /**
     * The item's properties as {@link PropertyValue}s; null when it was not checked out.
     */
    @Nullable
    public Set getProperties(@NotNull LockInfo item) {
        return (Set) properties.get(item);
    }

    /** The files checked out, in no particular order. */
    @NotNull
    public Collection getFiles() {
        // A read-only view: files added later appear in it.
        return Collections.unmodifiableCollection(files.values());
    }

    /** The errors of the items that could not be checked out. */
    @NotNull
    public Collection getErrors() {
        return Collections.unmodifiableCollection(errors.values());
    }
}
