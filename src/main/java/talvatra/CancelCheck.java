/*
 * Cancellation hook; DUMMY does nothing and so never cancels.
 */
package talvatra;

public interface CancelCheck {
  CancelCheck DUMMY = () -> {
  };

  void checkCancelled() throws CancelledException;
}
