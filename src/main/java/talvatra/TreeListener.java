package talvatra;

/** Hears that a log tree model changed: its entries, their collapse state or its display options. */
public interface TreeListener extends ChangeListener {
}
