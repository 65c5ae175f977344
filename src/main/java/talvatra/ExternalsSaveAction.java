/*
 * Background task used as the dialog's OK action. It formats the dialog's current entries to
 * property text and sets that text as svn:externals on the one location read earlier. The change
 * runs through ChangeExecutor with the command's context, under the translated title "Set
 * Property".
 */
package talvatra;

import java.util.Collections;

class ExternalsSaveAction extends BackgroundTask {
    final ExternalsEditDialog dialog;
    final ExternalsParseTask task;

    ExternalsSaveAction(ExternalsParseTask parseTask, ExternalsEditDialog dialog) {
        super();
        task = parseTask;
        this.dialog = dialog;
    }

    @Override
    protected void run() {
        String text = Externals.format(dialog.getExternals());
        FixedValueSetTask change = new FixedValueSetTask(Collections.singleton(task.targetRef), "svn:externals", text, false);
        ChangeExecutor.execute(task.owner.context, change, MessageCatalog.translate("Set Property"));
    }
}
