/*
 * Exposes the compareUrlsLayout string of a UiSettings2 as a LayoutAccessor; both methods work on
 * the owner's field, so the owner's next save writes what was set here.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class CompareUrlsLayoutAccessor implements LayoutAccessor {
  final UiSettings2 owner;

  CompareUrlsLayoutAccessor(UiSettings2 uisettings2) {
    owner = uisettings2;
  }

  @Override
  public String getLayout() {
    return owner.compareUrlsLayout;
  }

  @Override
  public void setLayout(@NotNull String s) {
    owner.compareUrlsLayout = s;
  }
}
