package talvatra;

/** What a status panel shows: whether it is enabled and the text it displays. */
public interface PanelState {

    boolean isEnabled();

    String getText();
}
