package talvatra;

/** One group of a commit result: its items, label, view settings and base revision, such as the state of one view. */
public interface CommitGroup {
    ItemCollection getItems();

    void setLabel(String label);

    ViewSettings getFilter();

    int getRevision();
}
