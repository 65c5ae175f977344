/*
 * Gives each revision row of the panel's tree a string key built from its location id and revision
 * id, so the node state store can keep state per revision. Rows whose value is not a ChangeList
 * get no key.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class RevisionKeyProvider extends LabelProvider {

  final RevisionPanel2 panel;


  RevisionKeyProvider(RevisionPanel2 panel) {
    this.panel = panel;
  }


  @Override
  @NotNull
  protected NodeStateStore createStateStore() {
    return new DefaultNodeStateStore(new RevisionKeyCallback(this));
  }

  @Nullable
  protected String revisionKey(@NotNull TreeNode item) {
    Object data = item.getValue();
    if (!(data instanceof ChangeList)) {
      return null;
    }

    ChangeList group = (ChangeList) data;

    // Both parts joined by a NUL character, which occurs in neither of them.
    return group.getLocationId() + '\0' + group.getRevisionId();
  }

  @Override
  @Nullable
  protected String getKey(@NotNull Object o) {
    return revisionKey((TreeNode) o);
  }

}
