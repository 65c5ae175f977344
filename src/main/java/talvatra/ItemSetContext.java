package talvatra;

/** Where the items of an item set provider are shown: told each time the offered or preselected items change. */
public interface ItemSetContext {

    /**
     * Called after both sets were replaced, so the provider already returns the new ones.
     */
    void itemsChanged();
}
