package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** The heading line of a section of a settings page, in the bold section font; long text wraps. */
public final class SectionHeader {

    private SectionHeader() {
    }

    @NotNull
    public static Label create(@NotNull String text, @NotNull Composite parent) {
        // SWT.WRAP wraps only when the layout gives the label a limited width.
        Label label = new Label(parent, SWT.WRAP);
        label.setFont(Environment.getInstance().getStyle());
        label.setText(text);
        return label;
    }
}
