package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the output tree, its model, view and toolbar; these fields stay null until
 * OutputPanelWidget builds the panel, so calls before that fail.
 */
public final class OutputPanelController {
    /** The menu key of the item that clears the output. */
    static final String CLEAR_KEY = "output.clear";
    private static final String OUTPUT_PANE = "output";

    final LogEnvironment project;
    final ActionContext context;
    TreeViewer outputWindow;
    OutputRoot outputModel;
    OutputView outputView;
    MenuContainer toolbar;
    private LayoutSpec outputLayout;
    private Action viewAction;
    /** The outputs of the commands running, with the handles that stop them; locked on when touched. */
    final Map runningCommands = new HashMap();
    /** Stops the command selected in the output, or the running ones; made with the output tree. */
    Action stopAction;

    public OutputPanelController(LogEnvironment project, ActionContext context) {
        this.project = project;
        this.context = context;
    }

    public OutputView getOutputView() {
        return outputView;
    }

    public void addContextMenu(@NotNull MenuContributor menuListener) {
        if (menuListener == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }

        // The tree's current default action is captured now and appended to every context menu.
        UiAction state = outputWindow.getDefaultAction();
	outputWindow.setContextMenuListener(new ContextMenuListener(this, menuListener, state));
    }

    public void restoreState(UiAction savedState) {
        outputWindow.restore(savedState);
    }

    public Action getState() {
        return outputModel.getRefresher();
    }

    public ChangeSink createHandle(OutputSource outputSource) {
        // Stop is offered again as each command starts and ends.
        ProcessingIndicator indicator = outputView.getOptions();
        return OutputHandleFactory.create(outputModel, outputWindow, outputSource, processing -> {
            indicator.setProcessing(processing);
            Environment.runOnEdt(stopAction::refreshState);
        }, runningCommands);
    }

    public void show() {
        updateVisibility(true);
    }

    public void hide() {
        // The model is refreshed with false before the panel is marked hidden.
        outputModel.refresh(false);
	updateVisibility(false);
    }

    public ViewPanel createPanel(ItemKindSource kindSource) {
        // The same source is passed twice: once to the base panel and once as the widget's
        // item-kind options.
        return new OutputPanelWidget(this, "output", "Output", kindSource, kindSource);
    }

    public void configureToolbar(Messages messages) {
        toolbar.configure(builder -> {
	    builder.addItem(messages.getMessage(LabelKey.OUTPUT_TOOLBAR_START));
	    // The enabled flag is set after the first item is added and before the second.
	    builder.setEnabled(false);
            builder.addItem(messages.getMessage(LabelKey.OUTPUT_TOOLBAR_END));
        });
    }

    /** Takes the finished commands out of the output (the newest one after its short delay). */
    public void refresh() {
        outputModel.refresh(false);
    }

    /** Takes the output of every command away, as when the project is closed. */
    public void clear() {
        outputModel.removeAll();
        outputModel.refreshNode();
    }

    /** Registers the panel's own menu items in the window's menu definition: clearing the output and stopping its commands. */
    public void configureMenu(@NotNull MenuSource menu) {
        menu.put(ActionIds.stop, stopAction);
        menu.put(CLEAR_KEY, new Action(Localizer.translate("Clear Output")) {
            @Override
            protected void perform() {
                clear();
            }
        });
    }

    /** The arrangement whose output pane show and hide make visible or not. */
    public void setOutputLayout(@NotNull LayoutSpec layout) {
        this.outputLayout = layout;
    }

    /** The action that shows or hides the output view; it is kept selected while the view shows. */
    public void setAction(@NotNull Action action) {
        this.viewAction = action;
    }

    void updateVisibility(boolean visible) {
        if (outputLayout != null) {
            outputLayout.setVisible(OUTPUT_PANE, visible);
        }
        if (viewAction != null) {
            viewAction.setSelected(visible);
        }
    }
}
