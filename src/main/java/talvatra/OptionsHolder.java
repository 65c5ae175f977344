/*
 * Wraps one status options value, fixed at construction, so it can be passed around and read back.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class OptionsHolder {

  private final StatusOptions options;

  public OptionsHolder(@NotNull StatusOptions options) {
    this.options = options;
  }

  @NotNull
  public StatusOptions getOptions() {
    return options;
  }
}
