package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The state behind a commit or compare result view: the root URL it commits to, its merge context and the check list of its entries. */
public class CommitState {

    @NotNull
    final SvnUrl rootUrl;
    @NotNull
    final MergeContext frame;
    @NotNull
    final Entries itemList;
    @NotNull
    private final CheckList checkList;

    public CommitState(@NotNull SvnUrl rootUrl, @NotNull MergeContext frame, @NotNull CheckList checkList) {
        this.rootUrl = rootUrl;
        this.frame = frame;
        this.checkList = checkList;
        // Reads the check list on each call, so it always shows the current items.
        this.itemList = new Entries();
    }

    /** The check list that shows the entries and their selection. */
    @NotNull
    public CheckList getCheckList() {
        return checkList;
    }

    /** The entries of the check list, as commit entries. */
    final class Entries {

        /**
         * The cast is unchecked: an element that is not a CommitEntry fails only where it is used.
         */
        @SuppressWarnings("unchecked")
        @NotNull
        List<CommitEntry> getItems() {
            return checkList.getItems();
        }
    }
}
