/*
 * Fixed English texts for the stop command and for the exit prompt.
 */
package talvatra;

public final class StopMessages {
  public static String getStopLabel() {
    return "Stop";
  }

  public static String getStopTooltip() {
    return "Stop the current command.";
  }

  /**
   * true gives "Do you really want to exit now?", false the same sentence with "close".
   */
  public static String getExitConfirmationMessage(boolean flag) {
    return "Do you really want to " +
      (flag ? "exit" : "close") + " now?";
  }

  public static String getBackgroundProcessWarning() {
    return "Currently running background processes will be stopped!";
  }
}
