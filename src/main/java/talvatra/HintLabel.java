package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** Makes the dimmed, wrapping labels that give hints or examples below a form's fields. */
public final class HintLabel {

    private HintLabel() {
    }

    @NotNull
    public static Label create(@NotNull String text, @NotNull Font font, @NotNull Composite parent) {
        Label label = new Label(parent, SWT.LEFT | SWT.WRAP);
        // Unlike HelpLabel, the text is shown as given, not localized.
        label.setText(text);
        label.setFont(font);
        // A system colour belongs to the display and must not be disposed.
        label.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_DARK_SHADOW));
        return label;
    }
}
