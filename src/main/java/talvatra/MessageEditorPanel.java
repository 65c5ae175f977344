/*
 * Dialog that shows a single message text panel filled with initial text, and keeps the panel's
 * text when the dialog captures it. The panel comes from the given factory when the dialog builds
 * its control.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class MessageEditorPanel extends BaseDialog {
    private final String initialText;
    private final MessageTextPanelFactory factory;
    private TextPanel panel;
    private String text;

    public MessageEditorPanel(
        String title,
        String description,
        String okText,
        String cancelText,
        Image image,
        String initialText,
        MessageTextPanelFactory factory,
        @NotNull DialogDisplayer displayer
    ) {
        super(SWT.SHEET | SWT.BORDER | SWT.CLOSE | SWT.TITLE | SWT.RESIZE, okText, cancelText, image, displayer);
        this.initialText = initialText;
        this.factory = factory;
        setTitle(title);
        getHeader().setSubtitle(description);
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite parent) {
        Composite curParent = SwtUtil.createPanel(parent);
        // The null first argument is the factory's optional text, so the field is created without
        // one.
        panel = factory.create(null, getDisplayer(), curParent);
        panel.setText(initialText);
        GridBuilder grid = GridBuilder.of(curParent);
        grid.begin();
        grid.setWidthHint(50);
        grid.add(panel.getControl(), 0, 0);
        return curParent;
    }

    @Override
    protected void captureText() {
        // The text is taken before the base capture runs, so getText holds it afterwards; before
        // capture, getText returns null.
        text = panel.takeText();
        super.captureText();
    }

    public String getText() {
        return text;
    }
}
