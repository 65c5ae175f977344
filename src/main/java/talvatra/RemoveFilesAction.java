/*
 * Context action that removes selected entries from version control. It applies when all selected
 * items are in RemoveOperation's file states, or when all nodes are in its directory states and
 * none blocks removal. Running it shows a RemoveDialog worded for the selection and queues the
 * matching removal task.
 */
package talvatra;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class RemoveFilesAction extends ContextAction {
   public RemoveFilesAction(@NotNull ActionState state, @NotNull ActionContext context) {
      super(state, context);
      this.refresh();
   }

   @Override
   protected boolean isApplicable(ItemList selection, NodeSet context) {
      // The item check runs first; items in the right states make the action apply without looking
      // at the nodes.
      if(selection.allInStates(RemoveOperation.FILE_STATES)) {
         return true;
      } else if(context.allInSet(RemoveOperation.DIR_STATES)) {
         Iterator containsNonRemovable = context.getNodes().iterator();

         while(containsNonRemovable.hasNext()) {
            PathNode node = (PathNode)containsNonRemovable.next();
            if(node.blocksRemoval()) {
               return false;
            }
         }

         return true;
      } else {
         return false;
      }
   }

   @Override
   protected void performOnNodes(ActionState state, NodeSet nodes) {
      // true selects directory wording, e.g. two nodes give the title "Remove Directories".
      RemoveDialog dialog = new RemoveDialog(nodes.size(), true, this.context.getTree());
      dialog.showAndRun(new RemoveSelectionTask(this, dialog, nodes));
   }

   @Override
   protected void performOnItems(ActionState state, ItemList items) {
      // false selects file wording, e.g. one item gives the title "Remove File".
      RemoveDialog dialog = new RemoveDialog(items.size(), false, this.context.getTree());
      dialog.showAndRun(new RemoveEntryTask(this, dialog, items));
   }

   static String removeLabel() {
      return MessageCatalog.get("Remove");
   }
}
