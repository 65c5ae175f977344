package talvatra;

import org.jetbrains.annotations.Nullable;

/** Gives the source that status updates of a project are read from, while there is one. */
public interface StatusProvider {

    /** The status source, or null while none is available, such as before a project is opened. */
    @Nullable
    StatusSource getSource();

    /** Whether a status scan below a selected directory takes in its missing entries too; it does unless a provider says otherwise. */
    default boolean isRecursive() {
        // Providers that return false keep missing entries out of directory scans.
        return true;
    }
}
