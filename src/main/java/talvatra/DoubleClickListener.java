package talvatra;

/** Told when the user double-clicks a view; answers whether it handled the click. */
public interface DoubleClickListener {

    boolean doubleClick();
}
