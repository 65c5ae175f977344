package talvatra;

import org.jetbrains.annotations.NotNull;

/** The window a log context was made for, as its log work sees it: the repository whose locations its panels choose. */
public interface FileRange {

    /**
     * The log panels choose their locations from this repository.
     */
    @NotNull
    Repository getRepository();
}
