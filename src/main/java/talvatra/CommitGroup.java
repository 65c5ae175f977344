package talvatra;

/** One group of a commit result: its items, label, working copy and base revision, such as the state of one view. */
public interface CommitGroup {
    ItemCollection getItems();

    void setLabel(String label);

    /**
     * The working copy and URL the group commits in.
     */
    CommitScope getFilter();

    int getRevision();
}
