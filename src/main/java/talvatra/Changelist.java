package talvatra;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A named Subversion changelist with the files that belong to it. */
public final class Changelist {
    private final String name;
    private final List files;

    public Changelist(@NotNull String name, @NotNull List files) {
        this.name = name;
        // A read-only view of the given list; changes made through the caller's list still show
        // through it.
        this.files = Collections.unmodifiableList(files);
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public List getFiles() {
        return files;
    }
}
