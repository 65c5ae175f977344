package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A labelled choice of the colour theme of the windows; no theme (null) follows the system's colours. */
public final class ThemeSelector {

    /** The themes by name; the first entry, null, is the system's. */
    private static final String[] THEMES = {null, "Light", "Dark"};

    private final Composite composite;
    private final Label label;
    private final Combo combo;

    public ThemeSelector(@NotNull String labelText, @NotNull Composite parent, @NotNull DialogDisplayer dialogs) {
        composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        label = new Label(composite, SWT.NONE);
        // The label gets its colon after translation.
        label.setText(Localizer.localize(labelText) + ":");
        combo = new Combo(composite, SWT.DROP_DOWN | SWT.READ_ONLY);
        for (String theme : THEMES) {
            // Combo items are in the order of THEMES, so a combo index is a THEMES index.
            combo.add(theme != null ? Localizer.localize(theme) : Localizer.localize("System Default"));
        }
        // Starts on the system default.
        combo.select(0);
        combo.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false));
    }

    @NotNull
    public Control getControl() {
        return composite;
    }

    /** Gives the label its mnemonic in the page's group. */
    public void bind(@NotNull OptionsModel model) {
        model.register(label);
    }

    /** The chosen theme's name, or null for the system's colours. */
    @Nullable
    public String getSelectedTheme() {
        int index = combo.getSelectionIndex();
        // Index 0 (the system's) and -1 (no selection) both give null.
        return index > 0 ? THEMES[index] : null;
    }

    /** Selects the theme of the name; an unknown name or null selects the system's colours. */
    public void setSelectedTheme(@Nullable String theme) {
        int index = 0;
        // Starts at 1 because THEMES[0] is null. When nothing matches, index stays 0, the system
        // default.
        for (int i = 1; i < THEMES.length; i++) {
            if (THEMES[i].equals(theme)) {
                index = i;
            }
        }
        combo.select(index);
    }
}
