package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the output tree, its model, view and toolbar; these fields stay null until
 * OutputPanelWidget builds the panel, so calls before that fail.
 */
public final class OutputPanelController {
    final LogEnvironment project;
    final ActionContext context;
    TreeWidget outputWindow;
    OutputRoot outputModel;
    OutputView outputView;
    MenuContainer toolbar;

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

    public UiAction getState() {
        return outputModel.getRefresher();
    }

    public ChangeSink createHandle(OutputSource outputSource) {
        return OutputHandleFactory.create(outputModel, outputWindow, outputSource, outputView.getOptions());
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

    void updateVisibility(boolean visible) {
        
    }
}
