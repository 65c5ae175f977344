package talvatra;

/** Where the completion handlers of a finished command report their status text, such as a window's status bar. */
public interface CompletionScope extends StatusLabel {
}
