package talvatra;

/** What the checkout panel's host gives it: where the panel's background work runs. */
public interface PanelPreferences extends ProgressSink {
}
