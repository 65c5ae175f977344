package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Checks made before two sides are compared: that there is something to compare, and binary content. */
public final class CompareChecks {

    private CompareChecks() {
    }

    /**
     * False when neither side has content. With a context, a binary side (by its MIME type) is
     * compared only when the user confirms it, unless the compare settings ignore the MIME type.
     * The details, if any, are added to the messages.
     */
    public static boolean canCompare(@NotNull CompareTarget left, @NotNull CompareTarget right, @NotNull String title, @Nullable String details, @Nullable CompareContext context, @NotNull WindowFactoryApi windows, @NotNull DialogDisplayer dialogs) {
        if (isEmpty(left) && isEmpty(right)) {
            MessageDialogs.error(title, "There is nothing to compare: neither side has any content.", details, false, dialogs);
            return false;
        }
        // Without a context, or when the settings ignore the MIME type, binary sides are compared
        // without asking.
        if (context == null || context.getCompareTools().isIgnoreBinaryMimeType()) {
            return true;
        }
        // getBinary may be null; only an explicit true counts as binary.
        if (Boolean.TRUE.equals(left.getBinary()) || Boolean.TRUE.equals(right.getBinary())) {
            return MessageDialogs.confirm(title, "At least one side has a binary MIME type. Compare anyway?", details, "Compare", true, dialogs);
        }
        return true;
    }

    private static boolean isEmpty(@NotNull CompareTarget target) {
        // A side with neither a target nor a file has no content.
        return target.getTarget() == null && target.getFile() == null;
    }
}
