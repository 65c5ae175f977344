package talvatra;

/** Tells the user of events of a running merge outside its window, such as its completion. */
public interface Notifier {
}
