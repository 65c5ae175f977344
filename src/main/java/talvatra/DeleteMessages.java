/*
 * Supplies fixed English UI texts for delete confirmations; only getPhysicalDeleteLabel passes its
 * text through Localizer.
 */
package talvatra;

import java.util.Collection;

public final class DeleteMessages {

  public static String getPhysicalDeleteLabel() {
    return Localizer.localize(getPhysicalDeleteName());
  }

  public static String getDeleteActionLabel() {
    return getDeleteText();
  }

  public static String getDeleteDescription() {
    return "Delete local files or directory.";
  }

  public static String getPhysicalDeleteName() {
    return "Delete Physically";
  }

  public static String getTrashName() {
    return "Move to Trash";
  }

  public static String getDeleteText() {
    return "Delete";
  }

  public static String getConfirmFilesMessage(final int files) {
    return "Do you really want to delete " + files + " files?";
  }

  public static String getRestoreWarning() {
    return "You will not be able to restore the file content!";
  }

  /**
   * Requires a non-null, non-empty collection of PathNode items, else Checks fails; a single node
   * is named by its display name, while for example three nodes put the count 3 into the message.
   */
  public static String getRecursiveDeleteMessage(final Collection nodes) {
    Checks.checkArgument(nodes != null && nodes.size() > 0);
    if (nodes.size() == 1) {
      final PathNode node = (PathNode) nodes.iterator().next();
      return "Do really want to delete directory '" + node.getLocation().getDisplayName() + "' recursively?";
    } else {
      return "Do really want to delete " + nodes.size() + " directories recursively?";
    }
  }

  public static String getLocalChangesWarning() {
    return "Your local changes will be lost after deletion!";
  }
}
