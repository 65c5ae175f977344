package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.NotNull;

/** The title of a section of a settings page: the text in the section font, followed by a line that fills the rest of the row. */
public final class SectionTitle {

    private SectionTitle() {
    }

    /** Makes the title in parent; indent is the space, in pixels, before the text. */
    @NotNull
    public static Control create(@NotNull String text, @NotNull Font font, int indent, @NotNull Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        // Two columns: the text, then the line.
        GridLayout layout = new GridLayout(2, false);
        // Zero margins keep the title in line with the page; only indent moves the text.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);

        Label label = new Label(composite, SWT.NONE);
        label.setText(text);
        label.setFont(font);
        GridData labelData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        labelData.horizontalIndent = indent;
        label.setLayoutData(labelData);

        Label line = new Label(composite, SWT.SEPARATOR | SWT.HORIZONTAL);
        // Only the line grabs the extra width, so it fills the rest of the row.
        line.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The caller sets the returned composite's layout data in its parent.
        return composite;
    }
}
