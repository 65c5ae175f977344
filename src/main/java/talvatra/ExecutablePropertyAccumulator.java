/*
 * Folds the svn:executable values of several items into one Boolean. The value is true only for
 * "*", and it resets to null once two items disagree.
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

final class ExecutablePropertyAccumulator {
  private Boolean previous;
  private Boolean latest;

  public ExecutablePropertyAccumulator() {
    super();
  }

  public void addEntry(@Nullable PropertyValue entry) {
    if (entry == null) return;
    latest = Objects.equals(entry.getTextValue(), "*");
  }

  public Boolean getExecutable() {
    return previous;
  }

  public boolean advance() {
    try {
      // When no entry arrived since the last advance, the item counts as not executable.
      if (latest == null) latest = Boolean.FALSE;

      if (Objects.equals(previous, latest)) return true;

      if (previous != null) {
        previous = null;
        return false;
      } else {
        previous = latest;
        return true;
      }
    } finally {
      latest = null;
    }
  }
}
