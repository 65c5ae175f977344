/*
 * Reads and writes the main and review project layout strings of a UiSettings2 in place; the
 * main-is-default flag can be set here but not read back, and the owner's writeTo saves all three.
 */
package talvatra;

class ProjectLayoutAdapter implements ProjectLayoutAccessor {
  final UiSettings2 owner;

  ProjectLayoutAdapter(UiSettings2 uisettings2) {
    owner = uisettings2;
  }

  @Override
  public String getMainProjectLayout() {
    return owner.mainProjectLayout;
  }

  @Override
  public void setMainProjectLayout(String s) {
    owner.mainProjectLayout = s;
  }

  @Override
  public String getReviewProjectLayout() {
    return owner.reviewProjectLayout;
  }

  @Override
  public void setReviewProjectLayout(String s) {
    owner.reviewProjectLayout = s;
  }

  @Override
  public void setMainProjectLayoutIsDefault(boolean flag) {
    owner.mainProjectLayoutIsDefault = flag;
  }
}
