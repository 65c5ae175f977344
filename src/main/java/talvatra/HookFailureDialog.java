/*
 * Warning dialog that shows a block of text beside the base dialog's content area and can be
 * closed only through its cancel button. The base constructor receives the header strings and the
 * system warning icon, initDialog hides the OK button, and createDialogArea lays the two parts out
 * side by side in one grid row. Whether the text widget wraps is read once, for all instances,
 * when the class loads.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;

final class HookFailureDialog extends BaseDialog
{
    private final String initialText;
    private static final boolean wrapText;

    public HookFailureDialog(final String s, final String s2, final String s3, final String initialText, @NotNull final DialogDisplayer dialogDisplayer) {
        super(67696, s2, s3, Display.getCurrent().getSystemImage(SWT.ICON_WARNING), dialogDisplayer);
        setTitle(s);
        if (dialogDisplayer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
        }
        this.initialText = initialText;
    }

    @Override
    protected void initDialog() {
        getOkButton().setVisible(false);
        // With OK hidden, the cancel button becomes the default so the dialog's default button is
        // still a visible one.
        setDefaultButton(getCancelButton());
    }

    @Override
    protected Control createDialogArea(@NotNull final Composite composite) {
        final Composite container = SwtUtil.createComposite(composite);
        // The scale factor multiplies the 500 by 100 size hint below, so at a factor of 2 the text
        // asks for 1000 by 200.
        final int scaleFactor = FocusUtil.getScaleFactor(container);
        final Text text = new Text(container, 2570 | (HookFailureDialog.wrapText ? 64 : 256));
        text.setFont(Environment.getCurrent().getFont());
        // With a null initialText the text widget stays empty.
        if (this.initialText != null) {
            text.setText(new TextWrapper(800, 1024, 1200).wrap(this.initialText));
        }
        Layouts.setSize(text, new Point(500 * scaleFactor, 100 * scaleFactor));
        final GridBuilder grid = GridBuilder.create(container);
        grid.addFillRow();
        grid.addPreferredColumn();
        grid.addGapColumn();
        grid.addFillColumn();
        // The message and details stand in the header above; column 0 holds the base's area.
        grid.place(super.createDialogArea(container), 0, 0);
        // Column 1 is the gap column, so the text goes in column 2, to the right of the base area.
        grid.place(text, 2, 0);
        return container;
    }

    static {
        wrapText = Constants.getBoolean("hookDialog.wrap", true);
    }
}
