/*
 * Builds the output panel's toolbar and tree for an OutputPanelController and stores the pieces in
 * the controller's fields. createToolbar sets the toolbar. createContent sets the tree, its root
 * model, the output view and the stop action. Controller methods that use those fields therefore
 * work only after both have run, and getSelectionKeys also needs createContent first.
 */
package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

class OutputPanelWidget extends ViewPanel {
    final ItemKindSource options;
    final OutputPanelController owner;

    /**
     * The first kind source goes to the base panel and the second is kept for the output view; the
     * controller passes the same source for both.
     */
    OutputPanelWidget(OutputPanelController panel, String panelId, String title, ItemKindSource itemKindSource, ItemKindSource itemKindSource1) {
        super(panelId, title, itemKindSource);
        owner = panel;
        options = itemKindSource1;
    }

    @Override
    @NotNull protected Control createToolbar(@NotNull Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        owner.toolbar = MenuContainer.create(composite);

        Control control = owner.toolbar.getControl();
        if (control == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return control;
    }

    @Override
    @NotNull protected Control createContent(@NotNull Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        PanelFactory panelHolder = PanelFactory.of(composite);
        // The root model is made on the tree and then set as its input, so refresh and removeAll
        // on the model act on what the tree shows.
        owner.outputWindow = TreeViewer.create(panelHolder.getContentParent(), false, new Point(200, 100), new OutputTreeModel());
        owner.outputWindow.setHeaderVisible(false);
        owner.outputModel = new OutputRoot(owner.outputWindow);
        owner.outputWindow.setInput(owner.outputModel);
        // The output pane starts hidden, and any show/hide action starts unselected.
        owner.updateVisibility(false);

        owner.outputView = new OutputView(owner.outputWindow, owner.project, owner.context,
                owner.context.getPrefs(), owner.context, owner.context, options, owner.context.getItemRevision());
        // The stop action shares the controller's runningCommands map with the handles
        // createHandle makes, so it sees the commands they record.
        owner.stopAction = new StopCommandsHandler(owner.runningCommands, new OutputController(owner.outputWindow, owner.project, owner.context,
                null, null, owner.project.getTaskRunner(), null, null), owner.context.getDialogDisplayer());
        owner.stopAction.setLabel(StopMessages.getStopLabel());

        Composite composite1 = panelHolder.getComposite();
        if (composite1 == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }

        return composite1;
    }

    @Override
    protected Set getSelectionKeys() {
        // The single key is the tree's current key.
        return Collections.singleton(owner.outputWindow.getCurrentKey());
    }
}
