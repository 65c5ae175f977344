/*
 * Dialog that shows svn:mergeinfo text in a MergeInfoTextPanel, checks each edit by parsing it,
 * and keeps the normalized text as its result. createContents builds the panel, fills it with the
 * initial text and registers this dialog as the panel's validator. validate then runs
 * MergeInfoParser on the text and turns a ConflictException into a ValidationException.
 * captureResult stores the text before calling the superclass, so getResult returns null until
 * that step has run.
 */
package talvatra;

import lombok.SneakyThrows;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class MergeInfoEditorDialog
        extends MultiEditorDialog
        implements ValidatingPanel {
    private final String initialText;
    private MergeInfoTextPanel editor;
    private String result;

    public MergeInfoEditorDialog(final String initialText, @NotNull final DialogDisplayer dialogDisplayer) {
        super(2160, MergeInfoStrings.getEditMergeInfoHint(), MergeInfoStrings.getMergeInfoWarning(), dialogDisplayer);
        if (dialogDisplayer == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
        }
        this.initialText = initialText;
        this.setTitle(MergeInfoStrings.getEditMergeInfoLabel());
    }

    @Override
    @SneakyThrows
    public void validate(@NotNull final EditorEvent panel) {
        if (panel == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        // Only the editor registered in createContents is expected here.
        Preconditions.check(panel == this.editor);
        final String editorText = this.readEditorText();
        // Null text skips parsing, so it passes validation.
        if (editorText == null) {
            return;
        }
        try {
            MergeInfoParser.parse(editorText);
        }
        catch (ConflictException errorCode) {
            // The message joins "E", the parser's error code and its message.
            throw new ValidationException("The merge-info could not be parsed successfully. Details: E" + errorCode.getErrorCode() + ": " + errorCode.getMessage());
        }
    }

    @Override
    @NotNull
    protected Control createContents(@NotNull final Composite composite) {
        if (composite == null) {
            throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
        }
        this.editor = new MergeInfoTextPanel(null, true, composite);
        this.editor.setSize(new Point(400, 200));
        this.editor.setText(this.initialText);
        // Registering the dialog with the editor makes validate run for this panel.
        this.getValidation().register(this.editor, this);
        final Control control = this.editor.getControl();
        if (control == null) {
            throw new IllegalStateException(String.format("@NotNull method must not return null"));
        }
        return control;
    }

    @Override
    protected void captureResult() {
        // Reading through readEditorText gives the result the same line-break normalization as the
        // validated text.
        this.result = this.readEditorText();
        super.captureResult();
    }

    @Nullable
    public String getResult() {
        return this.result;
    }

    @Nullable
    private String readEditorText() {
        final String text = this.editor.getText();
        // Each match of Constants.LINE_BREAKS becomes a single newline; null text stays null.
        return (text != null) ? text.replaceAll(Constants.LINE_BREAKS, "\n") : null;
    }
}
