package talvatra;

/**
 * May be called from the scanning thread, not from a UI thread.
 */
public interface ChangeListener{
  /**
   * Called when the revision or the status message of the root node changes.
   */
  void onChange();
}
