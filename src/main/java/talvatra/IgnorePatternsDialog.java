/*
 * Dialog for editing svn:ignore patterns one per line, with a depth choice from
 * PatternsEditorHolder. createControl fills the editor from IgnoreProperty.toMultilineString and
 * starts the depth at EMPTY. onOk copies the editor text and the chosen depth into fields.
 * getPatterns and getDepth read those fields, so they give results only after OK; before it, text
 * is null and getPatterns cannot tokenize it.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class IgnorePatternsDialog extends BaseDialog {
    private final IgnoreProperty ignoreValue;
    private final PatternsEditorHolder patternsEditorHolder;
    private MultiLineEditor textEditor;
    /**
     * Snapshot taken in onOk, so later reads do not touch the widget.
     */
    private String text;
    private SvnDepth depth;

    public IgnorePatternsDialog(@NotNull IgnoreProperty ignoreValue, ConfigurableSource settings, DialogDisplayer dialogFactory) {
        super(268437616, IgnoreMessages.getEditPatternsTitle(), IgnoreMessages.getIgnorePatternsPrompt(), dialogFactory);
        this.ignoreValue = ignoreValue;
        this.patternsEditorHolder = new PatternsEditorHolder(settings);
        this.setTitle(IgnoreMessages.getEditPatternsLabel());
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite parent) {
        Composite panel = SwtUtil.createComposite(parent);
        this.textEditor = new MultiLineEditor('\n', panel);
        this.textEditor.setText(this.ignoreValue.toMultilineString());
        Control patternsPanel = this.patternsEditorHolder.createControl(null, panel);
        // EMPTY is the initial depth; the user may change it before pressing OK.
        this.patternsEditorHolder.setDepth(SvnDepth.EMPTY);
        // The inherited listener is attached so changes in the depth controls reach the dialog.
        this.patternsEditorHolder.setListener(this.listener);
        GridBuilder grid = GridBuilder.create(panel);
        grid.addSpacing();
        grid.addRow();
        grid.fill();
        grid.addGap();
        grid.add(patternsPanel, 2, 0);
        grid.add(this.textEditor.getControl(), 0, 0);
        return panel;
    }

    @Override
    protected void onOk() {
        this.text = this.textEditor.getText();
        this.depth = this.patternsEditorHolder.getDepth();
        super.onOk();
    }

    public IgnoreProperty getPatterns() {
        List patterns = new ArrayList();
        // Splitting on both \n and \r handles Unix and Windows line ends; for example "a\r\n\r\nb"
        // yields the tokens "a" and "b" only.
        StringTokenizer tokenizer = new StringTokenizer(this.text, "\n\r");
        while (tokenizer.hasMoreTokens()) {
            String pattern = tokenizer.nextToken();
            if (pattern.length() == 0) continue;
            String ignoredName = TextUtil.trimToNull(pattern);
            // A pattern that trimToNull maps to null is dropped, and a repeated pattern is kept
            // once, at its first position.
            if (ignoredName == null || patterns.contains(ignoredName)) continue;
            patterns.add(ignoredName);
        }
        // An empty list makes toPropertyValue return null.
        return new IgnoreProperty(patterns);
    }

    public SvnDepth getDepth() {
        return this.depth;
    }
}
