package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

/** The bug tracker settings of a working copy (the bugtraq properties) that shape the commit message and the bug id check. */
public interface BugtraqSettings extends BugtraqOptions {

    /** The URL of the bug tracker, with %BUGID% where the id goes. */
    @Nullable
    String getUrl();

    /** The expressions that find bug ids in a log message, one a line. */
    @Nullable
    String getLogRegex();

    /** The label of the bug id field, or null for the default label. */
    @Nullable
    String getLabel();

    /** The line added to the commit message for the bug id, with %BUGID% where the id goes. */
    @Nullable
    String getMessageFormat();

    /** Whether the bug line goes after the message rather than before it. */
    boolean isAppended();

    /** Whether bug ids consist of digits only. */
    boolean isNumeric();

    /** Whether a commit without a bug id is warned about (bugtraq:warnifnoissue). */
    boolean isRequired();

    /** True when both are absent or agree in every setting. */
    static boolean isSame(@Nullable BugtraqSettings a, @Nullable BugtraqSettings b) {
        // Two nulls are the same; one null against a value is not.
        if (a == null || b == null) {
            return a == b;
        }
        // Compares the getters' values, not stored text. An unset bugtraq:number and "true" count
        // as the same, since both give isNumeric true. Log regex text is compared as written, so
        // different line breaks count as different.
        return Objects.equals(a.getUrl(), b.getUrl())
                && Objects.equals(a.getLogRegex(), b.getLogRegex())
                && Objects.equals(a.getLabel(), b.getLabel())
                && Objects.equals(a.getMessageFormat(), b.getMessageFormat())
                && a.isAppended() == b.isAppended()
                && a.isNumeric() == b.isNumeric()
                && a.isRequired() == b.isRequired();
    }
}
