package talvatra;

import org.jetbrains.annotations.NotNull;

/** Shows the merge-info changes computed for a merge source and, when the user accepts them, writes them to the working copy. */
final class MergeEditorOpener {

    private MergeEditorOpener() {
    }

    /**
     * Runs on the UI thread. With no changes (a forced run) the user only learns that nothing
     * changes; otherwise the changes are written once the user confirms.
     *
     * @param forceRun whether the editor was asked for even without changes
     */
    static void open(@NotNull SvnUrl baseInfo, @NotNull MergeResult result, @NotNull String title, @NotNull MergeContext sink, boolean forceRun) {
        Environment.assertEdt();
        String source = baseInfo.toDecodedString();
        if (!result.hasChanges()) {
            if (forceRun) {
                MessageDialogs.showInfo(title, "The merge information needs no change for " + source + ".", null, false, null);
            }
            return;
        }
        if (MessageDialogs.confirm(title, "Update the merge information for " + source + "?", null, "Update", false, null)) {
            ChangeExecutor.execute(sink.getResultTarget(), result.getChanges(), MergeFailures.create());
        }
    }
}
