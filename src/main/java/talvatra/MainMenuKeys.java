package talvatra;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

/** The keys of a window's main menu entries: each action registered for an entry runs on the key chosen in the configure dialog, else on the key the main menu gives the entry. */
final class MainMenuKeys implements Listener {
    /**
     * A fresh main menu supplies the default key of each entry.
     */
    private final TitleRegistry entries = new MainMenu().getTitles();
    @NotNull
    private final Accelerators chosen;
    @NotNull
    private final MenuSource menuDef;
    private Shell shell;

    MainMenuKeys(@NotNull Accelerators chosen, @NotNull MenuSource menuDef) {
        this.chosen = chosen;
        this.menuDef = menuDef;
    }

    /** Gives each registered action of an entry its key, which its menu item shows; called again once the chosen keys changed. */
    void apply() {
        for (Iterator it = entries.getTitles().keySet().iterator(); it.hasNext(); ) {
            ActionKey key = ActionKey.of((String) it.next());
            MenuItem entry = entries.getItem(key);
            Object action = menuDef.getItem(key);
            if (entry == null || !(action instanceof Action)) {
                continue;
            }
            // A chosen value of 0 means the user removed the key.
            Integer choice = chosen.getAccelerator(key.getId());
            int accelerator = choice != null ? choice.intValue() : entry.getAccelerator();
            // With neither a default nor a choice, the action's own shortcut is left alone. A
            // chosen 0 clears it.
            if (accelerator != 0 || choice != null) {
                ((Action) action).setShortcut(accelerator == 0 ? null : new Shortcut(accelerator & SWT.MODIFIER_MASK, accelerator & SWT.KEY_MASK));
            }
        }
    }

    /** From now on a key pressed in the shell runs the enabled action whose key it is. */
    void install(@NotNull Shell shell) {
        this.shell = shell;
        // A display filter sees each key before the focused widget does. It is removed when the
        // shell is disposed, so it never outlives the shell.
        shell.getDisplay().addFilter(SWT.KeyDown, this);
        shell.addListener(SWT.Dispose, event -> event.display.removeFilter(SWT.KeyDown, this));
    }

    @Override
    public void handleEvent(Event event) {
        // The filter is display-wide, so keys from other shells are ignored.
        if (!(event.widget instanceof Control) || ((Control) event.widget).getShell() != shell) {
            return;
        }
        // A key typed into a text field without Ctrl or Alt edits the text, such as Delete, Insert or a space.
        boolean typed = (event.stateMask & (SWT.CTRL | SWT.ALT)) == 0 && (event.keyCode < SWT.F1 || event.keyCode > SWT.F15);
        // Function keys and keys held with Ctrl or Alt still reach the shortcuts from a text field
        // or combo.
        if (typed && (event.widget instanceof Text || event.widget instanceof Combo)) {
            return;
        }
        // The first enabled match in title order wins.
        for (Iterator it = entries.getTitles().keySet().iterator(); it.hasNext(); ) {
            Object action = menuDef.getItem(ActionKey.of((String) it.next()));
            if (action instanceof Action && ((Action) action).getShortcut() != null && ((Action) action).getShortcut().matches(event)
                    && ((Action) action).isEnabled()) {
                // This stops the focused widget from also handling the key.
                event.doit = false;
                ((Action) action).execute();
                return;
            }
        }
    }
}
