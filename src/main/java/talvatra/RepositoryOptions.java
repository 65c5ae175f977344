package talvatra;

import org.jetbrains.annotations.NotNull;

/** The options of one repository as its log and merge work read them: the text style its commit messages are edited in. */
public interface RepositoryOptions {

    /**
     * The text style commit messages of this repository are edited in.
     */
    @NotNull
    TextStyle get();
}
