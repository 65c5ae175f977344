package talvatra;

/** Carries the events of a merge run to the views that follow it. */
public interface EventBus {
}
