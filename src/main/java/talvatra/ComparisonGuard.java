package talvatra;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Decides before a file compare opens whether it is worth opening: two sides with the same bytes are reported instead. */
public final class ComparisonGuard {

    private ComparisonGuard() {
    }

    /**
     * Whether the compare of name should open. With a context (a compare that includes unchanged
     * items) two sides of identical content are reported to the user and the compare is skipped;
     * without one (the items are known to have changed, maybe only in their properties) it always
     * opens. A side that cannot be read counts as different. settings are those of the window
     * the compare opens from.
     */
    public static boolean proceed(@NotNull CompareTarget left, @NotNull CompareTarget right, @NotNull String name, @Nullable String title,
            @Nullable CompareContext context, @Nullable Object settings, @Nullable DialogDisplayer parent) {
        // Without a context the items are known to differ, so neither side's content is read.
        if (context == null || !sameContent(left.getTarget(), right.getTarget())) {
            return true;
        }
        MessageDialogs.showInformation(title != null ? title : "Compare", "The two versions of " + name + " are identical.", null, false, parent);
        return false;
    }

    private static boolean sameContent(@Nullable ContentTarget left, @Nullable ContentTarget right) {
        if (left == null || right == null) {
            // Two missing targets count as the same; exactly one missing counts as different.
            return left == right;
        }
        // Both streams are read one byte at a time, hence the buffering. Both are closed on every
        // exit.
        try (InputStream first = new BufferedInputStream(left.openStream()); InputStream second = new BufferedInputStream(right.openStream())) {
            while (true) {
                int a = first.read();
                int b = second.read();
                // A difference in length also shows here: the shorter side reads -1 while the
                // other still returns a byte.
                if (a != b) {
                    return false;
                }
                // Both sides ended together, with every byte equal.
                if (a == -1) {
                    return true;
                }
            }
        } catch (IOException e) {
            // A side that cannot be read counts as different, so the compare still opens.
            return false;
        }
    }
}
