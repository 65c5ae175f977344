package talvatra;

/** How a diff table treats the item it is given as its selection: NONE clears the selection, SHOW selects the item and shows its diff. */
public enum SelectionMode {
    NONE,
    SHOW
}
