package talvatra;

/** A message a server operation passes on to the user at its end. */
public interface OperationEvent {
}
