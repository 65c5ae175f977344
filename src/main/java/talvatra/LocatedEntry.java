package talvatra;

import org.jetbrains.annotations.NotNull;

/** The log entry a walk found at the walked path, with the URL the path had in that entry's revision. */
public interface LocatedEntry {

    /**
     * Can differ from the path's current URL.
     */
    @NotNull
    SvnUrl getUrl();
}
