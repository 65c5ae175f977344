package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Sortable column that classifies change entries by where they exist. Base and working gives
 * Modified, working only gives Added, base only gives Removed, and neither gives "?".
 */
final class StateColumn extends SortableColumn<ChangeEntry> {
  public StateColumn() {
    super("State");
  }

  @Override
  public String getText(@NotNull ChangeEntry row) {
    boolean base = row.existsInBase();
    boolean working = row.existsInWorking();

    if (base && working) {
      return "Modified";
    }
    else if (!base && working) {
      return "Added";
    }
    else if (base && !working) {
      return "Removed";
    }
    else {
      return "?";
    }
  }

  @Override
  public int compare(@NotNull ChangeEntry row1, @NotNull ChangeEntry row2, boolean isAsc) {
    // Ranks are Modified 0, Removed 1, Added 2 and neither 3. The result is negated when
    // ascending, so an ascending sort lists "?" first and Modified last.
    int diff = Comparisons.compareInts(getStateRank(row1), getStateRank(row2));
    return diff * (isAsc ? -1 : 1);
  }

  private static int getStateRank(ChangeEntry row) {
    boolean base = row.existsInBase();
    boolean working = row.existsInWorking();

    if (base && working) {
      return 0;
    }
    else if (base && !working) {
      return 1;
    }
    else if (working) {
      return 2;
    }
    else {
      return 3;
    }
  }
}
