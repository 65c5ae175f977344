/*
 * Folds the svn:eol-style values of several items into one common style, dropping to null as soon
 * as two items differ.
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

final class EolStyleAccumulator {
  private EolStyle result;
  private EolStyle current;

  public EolStyleAccumulator() {
    super();
  }

  public void addEntry(@Nullable PropertyValue entry) {
    if (entry == null) return;
    current = EolStyle.fromValue(entry.getTextValue());
  }

  public EolStyle getResult() {
    return result;
  }

  public boolean merge() {
    try {
      // When no entry arrived since the last merge, the item counts as AS_IS.
      if (current == null) current = EolStyle.AS_IS;
      if (Objects.equals(result, current)) return true;

      if (result != null) {
        result = null;
        return false;
      } else {
        result = current;
        return true;
      }
    } finally {
      // Clearing current makes each merge judge only the entry added just before it.
      current = null;
    }
  }
}
