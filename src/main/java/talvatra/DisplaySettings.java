package talvatra;

/** Which optional columns the transactions list shows: author, file count, time and trunk/branch/tag. */
public interface DisplaySettings {

    /**
     * Each getter answers true when its column is shown, false to hide it.
     */
    boolean isShowAuthor();

    boolean isShowFileCount();

    boolean isShowTime();

    boolean isShowTrunkBranchTag();
}
