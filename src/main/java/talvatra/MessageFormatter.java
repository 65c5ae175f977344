/*
 * Callback that writes an entry's message text into a ProgressSink2 view.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public interface MessageFormatter {
  void format(Object entry, @NotNull String text, @NotNull ProgressSink2 view);
}
