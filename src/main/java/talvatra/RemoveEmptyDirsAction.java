/*
 * Context action that applies to exactly one selected node whose state is one of eight listed
 * directory states. Running it asks for confirmation and then starts a RemoveEmptyDirsTask for
 * that node. Item selections do nothing.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class RemoveEmptyDirsAction extends ContextAction {
   public RemoveEmptyDirsAction(@NotNull ActionState state, @NotNull ActionContext context) {
      super(state, context);
      this.refresh();
   }

   @Override
   protected boolean isApplicable(ItemList selection, NodeSet context) {
      PathNode single = context.getSingle();
      if(single == null) {
         return false;
      } else {
         DirState kind = single.getStatus();
         // Any state outside these eight, or a selection without a single node, makes the action
         // inapplicable.
         return kind == DirState.UNCHANGED || kind == DirState.ADDED || kind == DirState.MODIFIED || kind == DirState.REPLACED || kind == DirState.MERGED || kind == DirState.SWITCHED || kind == DirState.PROPERTY_MODIFIED || kind == DirState.TREE_CONFLICTED;
      }
   }

   @Override
   protected void performOnNodes(ActionState state, NodeSet nodes) {
      PathNode node = nodes.getSingle();
      if(node != null) {
         (new ConfirmationDialog("Remove Empty Directories", "Do you want to start searching for empty directories?", "Found empty directories will be marked for removal.", "Start", false, null, this.context.getTree())).showAndRun(new RemoveEmptyDirsTask(this, node));
      }
   }

   @Override
   protected void performOnItems(ActionState state, ItemList items) {
   }

   static String removeEmptyDirsLabel() {
      return MessageCatalog.get("Remove Empty Directories");
   }
}
