/*
 * Runs on the UI thread after the property read. It turns the fetched values into the entry list
 * that seeds an ExternalsEditDialog, then sets ExternalsSaveAction as that dialog's OK action.
 * Only a result of exactly one value named svn:externals is parsed. A binary value or a parse
 * failure raises a warning and leaves the list empty, and the dialog is still created so the
 * property can be rewritten.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;


import org.jetbrains.annotations.NotNull;

class ExternalsParseTask implements EdtAction {
    final List externalsEntries;
    final SvnUrl ownerUrl;
    final RepositoryLocation targetRef;
    final ExternalsPropertyCommand owner;

    ExternalsParseTask(ExternalsPropertyCommand command, List entries, SvnUrl url, RepositoryLocation target) {
        owner = command;
        externalsEntries = entries;
        ownerUrl = url;
        targetRef = target;
    }

    @Override
    public void runInEdt(@NotNull DialogDisplayer displayer) {
        List list = new ArrayList();
        // Any other number of results, including none, leaves the list empty without a warning.
        if (externalsEntries.size() == 1) {
            PropertyValue propertyValue = (PropertyValue) externalsEntries.get(0);
            if (propertyValue.getName().equals("svn:externals")) {
                if (propertyValue.isBinary()) {
                    String title = ExternalsLabels.getEditTitle();
                    String desc = "You will be able to edit the externals for the current directory anyway, to fix this problem.";
                    MessageDialogs.showWarning(title, "Externals are binary.", desc, false, displayer);
                } else {
                    try {
                        List externals = Externals.parse(propertyValue.getTextValue(), true);
                        list.addAll(externals);
                    } catch (ConflictException e) {
                        String title = ExternalsLabels.getEditTitle();
                        String desc = "You will be able to edit the externals for the current directory anyway, to fix this problem.";
                        MessageDialogs.showWarning(title, "Externals could not be parsed.", desc, false, displayer);
                    }
                }
            }
        }
        // The path target supplier returns the command's target node. The resolver relates
        // relative URLs to the working-copy URL that the command resolved.
        ExternalsEditDialog dialog = new ExternalsEditDialog(list, () -> owner.targetNode, owner.svnContext, owner.repositoryAccess, new RelativeUrlResolver(owner.targetNode, ownerUrl), owner.propertyStore, displayer);
        // The save action keeps this task so that it can reach targetRef and the command's context
        // later.
        dialog.setOkAction(new ExternalsSaveAction(this, dialog));
    }
}
