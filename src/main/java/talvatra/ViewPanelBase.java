package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The actions of a window's view panel, installed by key; once initialized, their key bindings
 * work in the window, until the panel is disposed.
 */
public abstract class ViewPanelBase {
    @NotNull
    private final ToolbarSettings toolbarSettings;
    private final PanelKind panel = new PanelKind();
    /**
     * Keys that got an action, in install order and without duplicates. The shortcut search goes
     * in this order, so the first matching action wins.
     */
    private final List keys = new ArrayList();
    @Nullable
    private Listener keyFilter;

    /** The panel named name; its tool bar shows labels as panelSettings keep them for the name, else as toolbarSettings say. */
    protected ViewPanelBase(@NotNull String name, @NotNull PanelSettings panelSettings, @NotNull ToolbarSettings toolbarSettings) {
        this.toolbarSettings = toolbarSettings;
        // Only turns labels on; when the panel settings do not ask for labels, the toolbar setting
        // stays as it was.
        if (panelSettings.isShowLabels(name)) {
            toolbarSettings.setShowLabels(true);
        }
    }

    /** Installs action under key; a null action (one not offered here) leaves the key without one. */
    protected void install(@NotNull ActionKey key, @Nullable Action action) {
        // The panel gets every install, null included, while keys records only keys that were
        // given an action.
        panel.install(key, action);
        if (action != null && !keys.contains(key)) {
            keys.add(key);
        }
    }

    /** The actions installed, by key. */
    @NotNull
    public PanelKind getPanel() {
        return panel;
    }

    /** The panel the actions of its tool bar work on. */
    @NotNull
    public ViewPanelBase getContext() {
        return this;
    }

    @NotNull
    public ToolbarSettings getToolbarSettings() {
        return toolbarSettings;
    }

    /** Turns the key bindings of the installed actions on, in whichever window has the focus. */
    public void initialize() {
        // A second call adds no second filter.
        if (keyFilter != null) {
            return;
        }
        // Display.getCurrent is null off the UI thread, so this must be called on it.
        final Display display = Display.getCurrent();
        // A display-wide filter sees every key press of the application before the focused widget
        // does.
        keyFilter = event -> runShortcut(display, event);
        display.addFilter(SWT.KeyDown, keyFilter);
    }

    private void runShortcut(Display display, Event event) {
        Shell active = display.getActiveShell();
        // Only key presses in the active shell count; keys pressed in other windows pass through
        // untouched.
        if (active == null || !(event.widget instanceof Control) || ((Control) event.widget).getShell() != active) {
            return;
        }
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
            Action action = panel.getAction((ActionKey) iterator.next());
            // A key reinstalled with null has no action and is skipped.
            Shortcut shortcut = action != null ? action.getShortcut() : null;
            if (shortcut != null && shortcut.matches(event)) {
                // Setting doit to false keeps the key from reaching the focused widget once an
                // action has taken it.
                event.doit = false;
                action.execute();
                return;
            }
        }
    }

    /** Turns the key bindings off and disables the actions, once the window closes. */
    public void dispose() {
        if (keyFilter != null) {
            Display display = Display.getCurrent();
            // Off the UI thread there is no current display. The field is still cleared, so
            // initialize can add a filter again.
            if (display != null) {
                display.removeFilter(SWT.KeyDown, keyFilter);
            }
            keyFilter = null;
        }
        // Disables every recorded action, even when initialize was never called.
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
            Action action = panel.getAction((ActionKey) iterator.next());
            if (action != null) {
                action.setEnabled(false);
            }
        }
    }
}
