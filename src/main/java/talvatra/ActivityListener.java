/*
 * Receives activity begin/end notices and supplies progress and cancel objects.
 */
package talvatra;

/**
 * General activity slot.
 */
public interface ActivityListener {
  ProgressScope getProgress();

  CancelHandle getCancelCheck();

  void beginActivity();

  void endActivity();
}
