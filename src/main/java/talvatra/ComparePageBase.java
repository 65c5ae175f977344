package talvatra;

import java.util.Collections;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/** A page of a compare dialog's tab folder: its main control, whose panels tell the dialog which kind of item has the focus. */
abstract class ComparePageBase {
    @NotNull
    private final String name;
    @NotNull
    private final String description;
    @NotNull
    private final ItemKindSource focusKinds;

    /** A page named name (the id of its pane), described by description, reporting its focus to focusKinds. */
    protected ComparePageBase(@NotNull String name, @NotNull String description, @NotNull ItemKindSource focusKinds) {
        this.name = name;
        this.description = description;
        this.focusKinds = focusKinds;
    }

    @NotNull
    public String getName() {
        return name;
    }

    @NotNull
    public String getDescription() {
        return description;
    }

    /** Makes the page's control; a focus in its panels makes the page's name the focused kind. */
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        // Subclasses make only the main control; the tool tip and focus registration are done here
        // for every page.
        Control control = createMainControl(parent);
        // The description doubles as the tool tip of the whole page.
        control.setToolTipText(description);
        focusKinds.register(this, name, getPanelIds(), Collections.singleton(control));
        return control;
    }

    @NotNull
    protected abstract Control createMainControl(@NotNull Composite parent);

    /** The panels of the page whose focus counts as the page's. */
    protected abstract Set getPanelIds();

    /** Whether the user may change the page's share of the tab folder. */
    public boolean isResizable() {
        // Pages are resizable unless a subclass overrides this.
        return true;
    }
}
