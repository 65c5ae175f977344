/*
 * Keeps only rows whose source reports itself active; the source is also handed to the base
 * filter.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

abstract class AbstractRowFilter extends TableRowFilter<FilterSource> {
  protected AbstractRowFilter(@NotNull FilterSource table) {
    super(table);
  }

  @Override
  protected boolean isIncluded(@NotNull FilterSource table) {
    return table.isActive();
  }
}
