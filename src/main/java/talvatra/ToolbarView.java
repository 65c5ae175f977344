package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A window's view whose actions are registered by key, shown in its menus through their entries
 * and in its tool bar as its settings say; while active, the actions' key bindings work in the
 * view's window.
 */
public abstract class ToolbarView {
    @NotNull
    private final ActionManager entries;
    @NotNull
    private final ToolbarSettings settings;
    private final PanelKind actions = new PanelKind();
    private final List keys = new ArrayList();
    @Nullable
    private Listener keyFilter;

    /** A view whose menu entries are entries and whose tool bar starts with the defaults; colorScheme is the window's. */
    protected ToolbarView(@NotNull ActionManager entries, @NotNull ToolbarSettings defaults, @NotNull ColorScheme colorScheme) {
        this.entries = entries;
        // A private copy, so the customizer's changes to this view leave the defaults alone.
        this.settings = new ToolbarSettings();
        this.settings.copyFrom(defaults);
    }

    /** Registers action under key; a null action (one not offered here) leaves the key without one. */
    protected void register(@NotNull ActionKey key, @Nullable Action action) {
        if (action == null) {
            return;
        }
        // Registering a key again replaces its action but keeps its first place in keys.
        actions.install(key, action);
        entries.setAction(key, action);
        // The order of keys decides which action wins when two shortcuts match the same key press.
        if (!keys.contains(key)) {
            keys.add(key);
        }
    }

    /** The actions registered so far, by key. */
    @NotNull
    public PanelKind getActions() {
        return actions;
    }

    /** The view the tool bar customizer works on. */
    @NotNull
    public ToolbarView getActionContext() {
        return this;
    }

    /** The tool bar settings in force for this view. */
    @NotNull
    public ToolbarSettings getSettings() {
        return settings;
    }

    /** Turns the key bindings of the registered actions on for the active window. */
    public void activate() {
        // Repeated calls install the filter only once.
        if (keyFilter != null) {
            return;
        }
        // Must run on the UI thread; elsewhere getCurrent gives null.
        final Display display = Display.getCurrent();
        keyFilter = event -> runShortcut(display, event);
        display.addFilter(SWT.KeyDown, keyFilter);
    }

    private void runShortcut(Display display, Event event) {
        Shell active = display.getActiveShell();
        // Only key presses in a control of the active shell count, so other windows' keys do not
        // run this view's actions.
        if (active == null || event.widget == null || event.widget.isDisposed() || !(event.widget instanceof org.eclipse.swt.widgets.Control)
                || ((org.eclipse.swt.widgets.Control) event.widget).getShell() != active) {
            return;
        }
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
            Action action = actions.getAction((ActionKey) iterator.next());
            Shortcut shortcut = action != null ? action.getShortcut() : null;
            // An action without a shortcut of its own uses that of its menu entry.
            if (shortcut == null) {
                MenuEntry entry = action != null ? entries.getEntry(action.getActionKey()) : null;
                shortcut = entry != null ? entry.getShortcut() : null;
            }
            if (shortcut != null && shortcut.matches(event)) {
                // Consumes the key press so the focused control does not also handle it. Only the
                // first match runs.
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
            // getCurrent is null off the UI thread, and then the filter is only forgotten.
            if (display != null) {
                display.removeFilter(SWT.KeyDown, keyFilter);
            }
            keyFilter = null;
        }
        for (Iterator iterator = keys.iterator(); iterator.hasNext(); ) {
            Action action = actions.getAction((ActionKey) iterator.next());
            if (action != null) {
                // Actions stay registered but disabled, so menus and tool bars still holding them
                // cannot run them.
                action.setEnabled(false);
            }
        }
    }
}
