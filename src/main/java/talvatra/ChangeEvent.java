package talvatra;

/** A change that a view is told about, such as new entries of the transactions list. */
public interface ChangeEvent {
}
