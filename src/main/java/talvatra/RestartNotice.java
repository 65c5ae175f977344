package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/**
 * The note below a settings page that settings flagged with a marker only apply after a restart.
 * It watches the flagged settings: the check boxes and radio buttons next to a label carrying the
 * marker, and tells on saving whether one of them changed since the page was loaded.
 */
final class RestartNotice {
    private Composite scope;
    private String marker;
    private Label label;
    /** The flagged buttons with their selection when the page was loaded. */
    private final Map loaded = new HashMap();

    /** The note, made in the parent; the flagged settings are looked for among the parent's controls. */
    @NotNull
    public Control createControl(@NotNull String marker, @NotNull String text, @NotNull Composite parent) {
        // The parent is the scope searched on load and save, so flagged settings must lie within
        // it.
        this.scope = parent;
        this.marker = marker;
        this.label = new Label(parent, SWT.WRAP);
        this.label.setText(text);
        return this.label;
    }

    public void bind(@NotNull OptionsModel model) {
        model.register(label);
    }

    /** Remembers the flagged settings as the page shows them after loading. */
    public void loadFrom(SettingsContext context) {
        // Cleared first so that buttons gone since an earlier load are not kept.
        loaded.clear();
        loaded.putAll(readFlagged());
    }

    /** Whether a flagged setting differs from what the page showed when it was loaded. */
    public boolean saveTo(SettingsContext context) {
        // Map equality compares both buttons and selections, so a flagged button added or removed
        // since loading also counts as a change.
        return !readFlagged().equals(loaded);
    }

    @NotNull
    private Map readFlagged() {
        Map states = new HashMap();
        // A disposed scope yields no states, which counts as a change whenever anything was
        // recorded on load.
        if (scope != null && !scope.isDisposed()) {
            collect(scope, states);
        }
        return states;
    }

    /** Adds the buttons of every composite below the given one that holds a control marked as flagged. */
    private void collect(@NotNull Composite composite, @NotNull Map states) {
        boolean flagged = false;
        for (Control child : composite.getChildren()) {
            // The note's own label is excluded, so it never flags its siblings.
            if (child != label && isMarked(child)) {
                flagged = true;
            }
        }
        for (Control child : composite.getChildren()) {
            // Only check boxes and radio buttons whose composite holds a marked control are
            // recorded; push buttons never are.
            if (flagged && child instanceof Button && (child.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
                states.put(child, Boolean.valueOf(((Button) child).getSelection()));
            }
            if (child instanceof Composite) {
                // Descends into every composite, flagged or not, so a marked control deeper down
                // flags its own siblings.
                collect((Composite) child, states);
            }
        }
    }

    private boolean isMarked(@NotNull Control control) {
        String text = control instanceof Label ? ((Label) control).getText()
                : control instanceof Button ? ((Button) control).getText()
                : control instanceof Group ? ((Group) control).getText() : null;
        // Controls other than labels, buttons and groups never carry the marker.
        return text != null && text.contains(marker);
    }
}
