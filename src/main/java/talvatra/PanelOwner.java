package talvatra;

/** The dialog or window a panel belongs to, kept by the panel's listeners. */
public interface PanelOwner {
}
