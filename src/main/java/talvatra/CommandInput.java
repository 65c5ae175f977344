package talvatra;

/** The state one run of a command shares with the completion handlers that run after it, such as a session state. */
public interface CommandInput {
}
