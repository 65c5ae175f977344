/*
 * Adapts the text compare viewer for the property panel. It passes every display flag and service
 * straight to the base constructor and keeps the controller that built it.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class ViewerPanel extends TextCompareViewer {
    final PropertyPanelController owner;

    ViewerPanel(
            PropertyPanelController owner,
            Composite parent,
            boolean showFindBarWhenMoreThanOneFile,
            boolean showErrorBar,
            boolean showConnectTimePrompt,
            boolean decorFilesTop,
            boolean decorFilesBottom,
            boolean showDiffBar,
            LockManager log,
            FocusPolicyProvider localUpdated,
            StatusProvider status
    ) {
        super(
                parent,
                showFindBarWhenMoreThanOneFile,
                showErrorBar,
                showConnectTimePrompt,
                decorFilesTop,
                decorFilesBottom,
                showDiffBar,
                log,
                localUpdated,
                status
        );
        this.owner = owner;
    }

    @Override
    protected Control createLeftControl(@NotNull Composite parent) {
        // Neither side builds an extra control; both factories return null.
        return null;
    }

    @Override
    protected Control createRightControl(@NotNull Composite parent) {
        return null;
    }

}
