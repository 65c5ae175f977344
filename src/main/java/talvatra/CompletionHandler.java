package talvatra;

/** Told when the thing it listens to has changed or completed. The source calls onChanged; each callback passes on to the next by default (onChanged, onComplete, onClose, updateLabel, updateHistory), so an implementation overrides the one it needs. */
public interface CompletionHandler {

    default void onChanged() {
        // The defaults form one chain. Overriding an earlier callback without calling on cuts off
        // every later one.
        onComplete();
    }

    default void onComplete() {
        onClose();
    }

    default void onClose() {
        updateLabel();
    }

    default void updateLabel() {
        updateHistory();
    }

    /** The last callback: nothing to do unless overridden. */
    default void updateHistory() {
    }

    /** Runs once an output-panel command has ended, with the state it left and its client; tells onChanged by default. */
    default void handle(SessionState state, ClientContext client, CompletionScope scope) throws org.apache.subversion.javahl.SubversionException {
        // By default the state, client and scope are ignored.
        onChanged();
    }
}
