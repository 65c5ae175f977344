package talvatra;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the working copy knows of a selected file: its repository URL and its status and kind. */
public interface EntryInfo {

    /** The repository URL of the file, or null for a file the repository does not know. */
    @Nullable
    SvnUrl getUrl();

    /** Whether the file's status is one of the modes and its kind one of the kinds. */
    boolean isAllowed(@NotNull Set modes, @NotNull Set kinds);

    /** Whether the file is under version control. */
    boolean isVersioned();

    /** Whether the file lies outside version control: in no working copy, or unversioned in one. */
    boolean isUnversioned();
}
