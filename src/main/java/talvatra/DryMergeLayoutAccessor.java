/*
 * Exposes the dryMergeLayout string of a UiSettings2 as a LayoutAccessor, reading and writing the
 * owner's field directly.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class DryMergeLayoutAccessor implements LayoutAccessor {
  final UiSettings2 owner;

  DryMergeLayoutAccessor(UiSettings2 uisettings2) {
    owner = uisettings2;
  }

  @Override
  public String getLayout() {
    return owner.dryMergeLayout;
  }

  @Override
  public void setLayout(@NotNull String s) {
    owner.dryMergeLayout = s;
  }
}
