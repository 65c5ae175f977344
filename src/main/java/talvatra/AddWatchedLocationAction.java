/*
 * Lets the user drop one tree node onto a tree to start watching the repository location that node
 * stands for. create builds the action and installs it as the tree's drop target. canDrop and drop
 * both get the location through extractLocation. add refuses a location already covered by a
 * watched root, and otherwise runs an AddLocationTask whose WatchedLocationCallback appends the
 * new settings and refreshes the parent view. setWatchedLocations must be called before any drop,
 * because add reads the list it sets.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddWatchedLocationAction implements ItemDropHandler {

  /**
   * May be null; a location is then added without refreshing any view.
   */
  final WatchedLocationsView parent;
  private final ViewContext2 context;
  private final DialogDisplayer controller;

  WatchedLocations watchedLocations;



  public static AddWatchedLocationAction create(@NotNull TreeView tree,
                                                @Nullable WatchedLocationsView parent, @NotNull ViewContext2 context, @NotNull DialogDisplayer controller) {
    AddWatchedLocationAction action = new AddWatchedLocationAction(parent, context, controller);
    ItemDropTarget.install(tree, action);
    return action;
  }


  private AddWatchedLocationAction(@Nullable WatchedLocationsView parent, @NotNull ViewContext2 context, @NotNull DialogDisplayer controller) {
    this.parent = parent;
    this.context = context;
    this.controller = controller;
  }


  @Override
  public boolean canDrop(@NotNull List items) {
    // Only a single dropped node can yield one location, so a list of two or more nodes is
    // refused.
    if (items.size() != 1) {
      return false;
    }
    return extractLocation(items.get(0)) != null;
  }


  @Override
  public void drop(@NotNull List items) {
    // Repeats the checks canDrop made, so drop is only valid after canDrop returned true for the
    // same list.
    Preconditions.assertTrue(items.size() == 1);
    add(Preconditions.assertNotNull(extractLocation(items.get(0))));
  }


  /** Starts watching the location once the user confirmed it, unless a watched one covers it. */
  void add(@NotNull SvnUrl location) {
    String errorDialogTitle = "Add watched repository location";

    // A watched root that covers the new location, such as a watched parent directory, already
    // includes it, so the first match ends add with an error dialog.
    for (RevisionRangeSettings settings : (List<RevisionRangeSettings>) watchedLocations.getLocations()) {
      if (settings.getRoot().covers(location)) {
        MessageDialogs.showError(errorDialogTitle, "The location " + location.toDecodedString() + " (or parent thereof) is already being watched.", "", true, controller);
        return;
      }
    }

    AddLocationTask task =
        new AddLocationTask(errorDialogTitle, Localizer.getAddLabel(), location, context, controller);
    task.execute(watchedLocations.getLocations(), new WatchedLocationCallback(this));
  }


  public void setWatchedLocations(@NotNull WatchedLocations watchedLocations) {
    this.watchedLocations = watchedLocations;
  }


  @Nullable
  private static SvnUrl extractLocation(@NotNull Object item) {
    if (!(item instanceof TreeNode)) {
      return null;
    }

    TreeNode node = (TreeNode)item;
    // Root items are refused before the ChangeSetItem branch is tried.
    if (node.getValue() instanceof ChangeSetRootItem) {
      return null;
    } else if (node.getValue() instanceof ChangeSetItem) {
      PathNode itemNode = FileDropTarget.getItemFor(node);
      if (itemNode == null) {
        return null;
      }

      return itemNode.getUrl();
    } else if (node.getValue() instanceof DirectoryNode) {
      return Preconditions.assertNotNull(((DirectoryNode)node.getValue())).getFullInfo();
    }

    return null;
  }

}
