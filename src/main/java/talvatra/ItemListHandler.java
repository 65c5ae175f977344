package talvatra;

/** The owner of an editable list of items, such as a properties panel. */
public interface ItemListHandler {

    ItemList getItems();
}
