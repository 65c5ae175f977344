package talvatra;

/** Is told each time something it watches has changed. */
public interface ChangeCallback extends CompletionHandler {

    /**
     * Inherited from CompletionHandler; here it is called for each change.
     */
    @Override
    void onChanged();
}
