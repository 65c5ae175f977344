package talvatra;

/** The view that hosts a filter panel and is told when the rows it shows were filtered anew. */
public interface FilterOwner {

    void filterChanged();
}
