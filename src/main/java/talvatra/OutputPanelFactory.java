/*
 * Keeps at most one output window and builds it on demand on the UI thread. getOutputPanel
 * creates, initializes, titles and opens the panel the first time, then returns the cached one.
 * The panel calls reset from onCancel, so the next request builds a fresh window.
 */
package talvatra;

import com.miratra.q.core.prop.QPropDescB;

import org.jetbrains.annotations.Nullable;

final class OutputPanelFactory {
    /**
     * Read once, when the class loads, from the shell-integration boolean property, which defaults
     * to false.
     */
    private static final boolean ICONIFY_BY_DEFAULT = new @QPropDescB(key = "shellIntegration.iconifyOutputWindowByDefault", def = false, desc = "When performing an operation, for example a commit, via TalvaTra's shell integration, the Output window is normally opened to report the status of the operation. On the Output window, you can set whether it should be closed automatically after a certain delay. In the case that the window is closed automatically, you can set this property to true to have the window be opened in minimized state by default, in order to make it less intrusive.") ShellIntegrationPropertyHolder()
            .getValue();
    private final LogEnvironment workspace;
    private final ProgressSink progressSink;
    private final Preferences preferences;
    private final LogMessageProvider historyCache;
    private final ProjectCommandContext context;
    private final WindowFactoryApi windowFactory;
    private final WidgetParent parentWidget;
    /**
     * The cached panel. It is null before the first request and after reset.
     */
    private OutputPanel panel;

    public OutputPanelFactory(LogEnvironment workspace, ProgressSink progressSink, Preferences preferences, LogMessageProvider historyCache, ProjectCommandContext context, WindowFactoryApi windowFactory, @Nullable WidgetParent parentWidget) {
        this.workspace = workspace;
        this.progressSink = progressSink;
        this.preferences = preferences;
        this.historyCache = historyCache;
        this.context = context;
        this.windowFactory = windowFactory;
        this.parentWidget = parentWidget;
    }

    public OutputPanel getOutputPanel() {
        Environment.assertEdt();
        if (panel == null) {
            // The saved auto-close choice is read first and applied once initialize has run,
            // because setAutoClose needs the close button.
            boolean autoClose = context.getOutputSettings().isAutoClose();
            ViewSettings viewSettings = context.getServices().getViewSettings();
            panel = new OutputPanel(workspace, progressSink, preferences, historyCache, windowFactory, context, this, context.getEventQueue(), viewSettings, context.getServices().getOptions(), parentWidget);
            panel.initialize();
            ShellIntegration.attach(panel.getWidget());
            panel.setTitle(OpenTasks.createTask(context.getSettings()));
            panel.setAutoClose(autoClose);
            panel.open();
            // Starts minimized only when auto-close is on as well, since a window that stays open
            // must stay visible; it is minimized once open, as a shell minimized before it opens shows normal.
            if (autoClose && ICONIFY_BY_DEFAULT)
                panel.minimize(true);
        }
        return panel;
    }

    public void reset() {
        // Both methods assert the UI thread, so the cached field is only touched there and has no
        // lock.
        Environment.assertEdt();
        panel = null;
    }
}
