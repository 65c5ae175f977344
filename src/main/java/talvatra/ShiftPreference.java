/*
 * Orders two placements of a range: DOWNMOST prefers a later start on either side, JOIN a longer
 * side, and cascade consults its second rule only when the first prefers neither way round.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ShiftPreference {
  ShiftPreference DOWNMOST = (a, b, aa, bb) ->
      b.getStart1() > a.getStart1() || b.getStart2() > a.getStart2();

  static ShiftPreference cascade(ShiftPreference p1, ShiftPreference p2) {
    return (a, b, aa, bb) -> {
      if (p1.isBetter(a, b, aa, bb)) {
        return true;
      } else if (p1.isBetter(b, a, aa, bb)) {
        return false;
      } else {
        return p2.isBetter(a, b, aa, bb);
      }
    };
  }

  ShiftPreference JOIN = (a, b, aa, bb) ->
      b.getLength1() > a.getLength1() || b.getLength2() > a.getLength2();

  /**
   * Must follow JOIN and DOWNMOST: interface fields initialise in textual order, so an earlier
   * position would capture null.
   */
  ShiftPreference JOIN_DOWNMOST = cascade(JOIN, DOWNMOST);

  // Tells whether the candidate placement is preferred over the current one.
  boolean isBetter(@NotNull Range current, @NotNull Range candidate, @Nullable Range previous, @Nullable Range following);
}
