package talvatra;

/** Tells a refresher that the state of a working copy was marked as changed. */
public final class MarkEvent {
}
