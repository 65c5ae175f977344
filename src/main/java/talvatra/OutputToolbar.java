/*
 * Binds handlers to the output window's action ids and builds its toolbar, tree context menu
 * builder and menu bar. The constructor registers the frame's edit and close actions under
 * EditActions keys. It then binds the compare, log, stop and window handlers to the OutputActions
 * ids. getModel returns the frame's close action, which the panel re-enables when its last command
 * ends.
 */
package talvatra;

import java.util.Map;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public final class OutputToolbar extends ToolbarBase
{

    public OutputToolbar(OutputController outputController, Frame frame, OutputActions actions, ToolbarSettings toolbarSettings, WindowActions windowActions, LogContext commandHandler, WindowFactoryApi windowFactory, OptionSet2 optionSet, Map runningCommands, ProgressSink progressSink, 
            DialogDisplayer dialogs, ViewSettings viewSettings)
    {
        // helper is a static field, so it already exists when the super constructor receives it.
        super(actions.getActionRegistry(), helper, toolbarSettings);
        this.actions = actions;
        addAction(ViewActions.KEY, ViewActions.createAction(getToolBar(), actions.getMenuRegistry(), actions.getActionRegistry(), helper, viewSettings, dialogs));
        closeAction = frame.getCloseAction();
        addAction(EditActions.closeKey, closeAction);
        if (EditActions.copyEnabled)
            addAction(EditActions.copyKey, frame.getCopyAction());
        addAction(EditActions.pasteKey, frame.getPasteAction());
        addAction(EditActions.selectAllKey, frame.getSelectAllAction());
        bindAction(OutputActions.COMPARE, CompareActionFactory.create(outputController, commandHandler.getEnvironment(), dialogs, windowFactory, optionSet, progressSink));
        bindAction(OutputActions.LOG, ChangePropagator.of(outputController, commandHandler, dialogs));
        // StopCommandsHandler keeps this map as given. Stop therefore sees commands that start
        // after the toolbar is built.
        bindAction(OutputActions.STOP, new StopCommandsHandler(runningCommands, outputController, dialogs));
        addAction(OutputActions.WINDOW_NEW, windowActions.getNewWindowAction());
        addAction(OutputActions.WINDOW_REPOSITORY_BROWSER, windowActions.getRepositoryBrowserAction());
        bindAction(OutputActions.WINDOW_SHOW_TRANSACTION_WINDOW, windowActions.getTransactionWindowAction());
    }

    public Action getModel()
    {
        return closeAction;
    }

    /**
     * Used for the tree's context menu, which OutputToolbarBuilder limits to compare and log.
     */
    public ToolBarBuilder createToolBarBuilder()
    {
        return new OutputToolbarBuilder(this, getActionTarget());
    }

    public void applyActions(Frame frame)
    {
        actions.applyTo(getActionTarget(), frame);
    }

    public Control createControl(Shell shell)
    {
        MenuOptions options = new MenuOptions();
        options.add(OutputActions.STOP);
        options.addSeparator(false);
        options.add(OutputActions.COMPARE);
        options.add(OutputActions.LOG);
        return MenuContainer.create(options, getActionTarget(), shell);
    }

    private static final ToolbarHelper helper = new ToolbarHelper();
    private final Action closeAction;
    private final OutputActions actions;

}
