/*
 * Exposes the repositoryBrowserLayout string of a UiSettings2 as a LayoutAccessor, reading and
 * writing the owner's field directly.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class RepositoryBrowserLayoutAccessor implements LayoutAccessor {
  final UiSettings2 owner;

  RepositoryBrowserLayoutAccessor(UiSettings2 uisettings2) {
    owner = uisettings2;
  }

  @Override
  public String getLayout() {
    return owner.repositoryBrowserLayout;
  }

  @Override
  public void setLayout(@NotNull String s) {
    owner.repositoryBrowserLayout = s;
  }
}
