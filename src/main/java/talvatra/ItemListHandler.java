package talvatra;

/** The owner of an editable list of items, such as a properties panel. */
public interface ItemListHandler {

    /**
     * The editable list of items this handler owns.
     */
    EditableItemList getItems();

    /** Lets the user make a new item, starting from the current one if any, and hands it to the consumer. */
    void chooseItem(ListEditor owner, Object current, ItemConsumer consumer);

    /** Lets the user edit the item; updater runs once the item has changed. */
    void applyItem(Object item, ListEditor owner, Runnable updater);
}
