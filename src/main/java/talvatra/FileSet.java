package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The root directories of a project, in the order they were added. */
public class FileSet implements Iterable {
    private final List files = new ArrayList();

    public FileSet() {
    }

    public FileSet(@NotNull List files) {
        // The elements are copied, so later changes to the given list do not change this set.
        this.files.addAll(files);
    }

    /** The roots as {@link File}s. */
    @NotNull
    public List getFiles() {
        return Collections.unmodifiableList(this.files);
    }

    /** The roots as a set, for membership tests. */
    @NotNull
    public Set getPaths() {
        // A new set on each call; LinkedHashSet keeps the order and drops duplicates.
        return new LinkedHashSet(this.files);
    }

    public boolean isEmpty() {
        return this.files.isEmpty();
    }

    @Override
    @NotNull
    public Iterator iterator() {
        // Iterates the unmodifiable view, so remove on the iterator throws.
        return getFiles().iterator();
    }
}
