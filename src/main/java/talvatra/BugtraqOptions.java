package talvatra;

import org.jetbrains.annotations.Nullable;

/** The expressions that find bug ids in commit messages. */
public interface BugtraqOptions {

    /** The expression that finds the parts of a message naming bugs, or null to search the whole message. */
    @Nullable
    String getMessageFilter();

    /** The expression that finds the bug ids, or null when there is none. */
    @Nullable
    String getBugIdPattern();

    /** Whether bug ids consist of digits only. */
    boolean isNumericOnly();
}
