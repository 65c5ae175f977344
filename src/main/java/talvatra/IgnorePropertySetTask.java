/*
 * Background task registered as the OK task of the pattern dialog. It reads the dialog's patterns
 * and depth, which onOk captured, and submits one SetPropertyTask for the single target through
 * ChangeExecutor under the "Set Property" title.
 */
package talvatra;

import java.util.Collections;

class IgnorePropertySetTask extends BackgroundTask {
    final IgnorePatternsDialog dialog;
    final RepositoryLocation target;
    final IgnorePropertyHandler owner;

    IgnorePropertySetTask(IgnorePropertyHandler owner, IgnorePatternsDialog dialog, RepositoryLocation target) {
        this.owner = owner;
        this.dialog = dialog;
        this.target = target;
    }

    /**
     * Sets the svn:ignore property of the target to the patterns entered in the {@link #dialog}.
     */
    @Override
    protected void run() {
        IgnoreProperty ignoreValue = this.dialog.getPatterns();
        SvnDepth depth = this.dialog.getDepth();
        // With no patterns left, toPropertyValue yields null, and that null is what
        // SetPropertyTask receives as the value.
        SetPropertyTask operation = new SetPropertyTask(Collections.singleton(this.target), "svn:ignore", ignoreValue.toPropertyValue(), SvnDepth.of(depth), true, false, this.owner.context.getRoot());
        String title = MessageCatalog.get("Set Property");
        ChangeExecutor.execute(this.owner.context, operation, title);
    }
}
