package talvatra;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Three-column conflict window: the left and right sides around the merged text in the middle,
 * whose conflict regions are highlighted; the middle can be saved and the entry marked resolved.
 */
public abstract class ConflictWindowBase extends BaseFrame {

    private final boolean readOnly;
    @Nullable
    private final Action cancelAction;
    private final MergeViewOptions options;
    private final DialogDisplayer displayer = Environment.getInstance().createDisplayer(this);
    private final List windowListeners = new ArrayList();

    private Label header;
    private Label leftTitle;
    private Label middleTitle;
    private Label rightTitle;
    private StyledText left;
    private StyledText middle;
    private StyledText right;
    private Label status;
    private Button saveButton;
    private Button resolveButton;
    private Color changedColor;
    private Color conflictColor;
    private Font font;

    @Nullable
    private ContentWriter writer;
    @Nullable
    private FileKind lineSeparator;
    private String savedText = "";

    /**
     * @param cancelAction an action the window offers beside closing (the common base view), or
     *     null
     * @param windowActions the program's window commands; the window's own buttons stand in
     *     for them
     */
    protected ConflictWindowBase(String title, boolean readOnly, @Nullable Action cancelAction, MergeViewOptions options,
                                 @NotNull OptionSet2 frameOptions, WindowActions windowActions) {
        super(frameOptions, "conflict-solver");
        this.readOnly = readOnly;
        this.cancelAction = cancelAction;
        this.options = options;
        setTitle(title);
    }

    /**
     * The merge content: the left and right files around the merged file.
     *
     * @param editable whether the merged text is to be edited
     * @return the CompareModel and the merged text's line separators (FileKind)
     */
    @NotNull
    public static Hit loadMergeContent(@NotNull MergeFiles files, boolean editable) throws IOException {
        return loadBaseContent(files, editable, files.getMergedFile(), files.getMergedTarget());
    }

    /**
     * The left and right files around the given middle file; a middle file that is null or absent
     * counts as empty.
     *
     * @return the CompareModel and the middle text's line separators (FileKind)
     */
    @NotNull
    public static Hit loadBaseContent(@NotNull MergeFiles files, boolean editable, @Nullable File middleFile,
                                      @NotNull MergeTarget middleTarget) throws IOException {
        String leftText = read(files.getLeftFile(), files.getLeftTarget());
        String rightText = read(files.getRightFile(), files.getRightTarget());
        // Only the middle text keeps its line separators, so a save can write them back. The sides
        // are shown as plain text.
        LoadedDocument middleDocument = LoadedDocument.of(read(middleFile, middleTarget));
        return new Hit(new CompareModel(leftText, middleDocument.getDocument(), rightText, editable),
                middleDocument.getLineSeparators());
    }

    /** Reads a file in the charset its target writes. */
    private static String read(@Nullable File file, @NotNull MergeTarget target) throws IOException {
        // A missing or non-regular file reads as empty text, so an absent side or middle is shown
        // empty instead of failing.
        if (file == null || !file.isFile()) {
            return "";
        }
        // The charset is found by wrapping a throwaway in-memory stream with the target's writer,
        // and nothing is written to it. Only an OutputStreamWriter reports its encoding; any other
        // writer falls back to the platform default charset.
        Writer probe = target.getContent().wrap(new ByteArrayOutputStream());
        Charset charset = probe instanceof OutputStreamWriter
                ? Charset.forName(((OutputStreamWriter) probe).getEncoding()) : Charset.defaultCharset();
        return new String(Files.readAllBytes(file.toPath()), charset);
    }

    /** Builds the window; subclasses call it once their own fields are set. */
    protected void initWindow() {
        initialize();
    }

    /** The shell exists; its content follows. */
    protected void onShellCreated(@NotNull Shell shell) {
        shell.setMinimumSize(600, 400);
    }

    @Override
    @Nullable
    protected Point getInitialSize() {
        return new Point(1100, 700);
    }

    /** The window goes; tells the window listeners it closed. */
    protected void onDispose() {
        // Iterates over a copy, so a listener that adds another listener during onClose cannot
        // break the loop.
        for (Iterator iterator = new ArrayList(windowListeners).iterator(); iterator.hasNext();) {
            ((WindowListener) iterator.next()).onClose();
        }
    }

    public void addWindowListener(@NotNull WindowListener listener) {
        windowListeners.add(listener);
    }

    public void bringToFront() {
        Shell shell = getShell();
        if (shell != null && !shell.isDisposed()) {
            shell.setMinimized(false);
            shell.forceActive();
        }
    }

    /**
     * Shows the texts.
     *
     * @param writer saves the middle text, null for a window that shows only
     * @param lineSeparator the line separators the middle text is saved with, null to keep them
     */
    public void setContent(@NotNull CompareModel model, String leftLabel, String rightLabel, String middleLabel,
                           @Nullable ContentWriter writer, @Nullable FileKind lineSeparator) {
        // Set before the texts, because setText fires Modify and the listener's update() reads the
        // writer.
        this.writer = writer;
        this.lineSeparator = lineSeparator;
        header.setText(options.getCompareSettings().getTitleFormat().format(leftLabel, rightLabel));
        leftTitle.setText(leftLabel);
        middleTitle.setText(middleLabel);
        rightTitle.setText(rightLabel);
        left.setText(model.getLeftText());
        right.setText(model.getRightText());
        // The middle is editable only when the window is not read-only, has a writer, and the
        // model allows edits. update() reads this flag to enable the buttons.
        middle.setEditable(!readOnly && writer != null && model.isMiddleEditable());
        middle.setText(model.getMiddleText());
        // setText has already run update() against the old savedText. The update() that follows
        // clears the dirty flag and the button state that the old value left behind.
        savedText = model.getMiddleText();
        update();
    }

    /** Takes up changed settings: the font again, and the highlighting. */
    protected void refresh() {
        if (middle == null || middle.isDisposed()) {
            return;
        }
        // The new font is set on all three texts before the old one is disposed, so no widget
        // keeps a disposed font.
        Font old = font;
        font = new Font(getDisplay(), options.getFont());
        left.setFont(font);
        middle.setFont(font);
        right.setFont(font);
        old.dispose();
        update();
    }

    @Override
    protected void initShell(@NotNull Shell shell) {
        onShellCreated(shell);
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(3, true));
        header = createLabel(composite, 3);
        leftTitle = createLabel(composite, 1);
        middleTitle = createLabel(composite, 1);
        rightTitle = createLabel(composite, 1);
        changedColor = new Color(composite.getDisplay(), 255, 236, 200);
        conflictColor = new Color(composite.getDisplay(), 255, 200, 200);
        // Must exist before createText, which puts it on each text.
        font = new Font(composite.getDisplay(), options.getFont());
        left = createText(composite, false);
        middle = createText(composite, true);
        right = createText(composite, false);
        middle.addListener(SWT.Modify, event -> update());
        // Colors and font are system resources freed with the composite. The listener reads the
        // font field, so it frees whichever font refresh() left current.
        composite.addListener(SWT.Dispose, event -> {
            changedColor.dispose();
            conflictColor.dispose();
            font.dispose();
        });

        Composite bar = new Composite(composite, SWT.NONE);
        bar.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
        // Five columns is only a start: after the buttons are added, the count is set to the real
        // number of children, because the Base Changes button may be absent.
        bar.setLayout(new GridLayout(5, false));
        status = new Label(bar, SWT.NONE);
        status.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        if (cancelAction != null) {
            createButton(bar, "Base Changes", () -> cancelAction.execute());
        }
        saveButton = createButton(bar, "Save", this::save);
        resolveButton = createButton(bar, "Save and Mark Resolved", () -> {
            // The entry is marked resolved only after a successful save, and the window closes
            // once the marking is done.
            if (save()) {
                options.getResolvedCallback().markResolvedThen(true, this::closeFrame, displayer);
            }
        });
        createButton(bar, "Close", () -> requestClose(false));
        ((GridLayout) bar.getLayout()).numColumns = bar.getChildren().length;
        return composite;
    }

    /** Unsaved edits of the middle text are dropped only when the user agrees. */
    @Override
    protected void setStatus(boolean exit) {
        // Declining the prompt keeps the window open with the edits.
        if (isModified() && !MessageDialogs.confirm("Unsaved Changes", "The merged file has been modified. Discard the changes?", null, "Discard", true, displayer)) {
            return;
        }
        super.setStatus(exit);
    }

    @Override
    protected void disposeFrame() {
        // Listeners hear of the close before the base class disposes the frame.
        onDispose();
        super.disposeFrame();
    }

    private boolean isModified() {
        // Compares exact text with the last loaded or saved text, so edits undone back to the same
        // text count as unmodified.
        return middle != null && !middle.isDisposed() && !middle.getText().equals(savedText);
    }

    /** Writes the middle text with its line separators; false when it could not be written. */
    private boolean save() {
        if (writer == null) {
            return false;
        }
        String text = middle.getText();
        // Every CR LF, CR or LF becomes the loaded separator; for example, "a\nb" with CR LF is
        // written as "a\r\nb". With no known separator, the text is written as it stands, with
        // FileKind.NONE.
        String separator = lineSeparator != null ? lineSeparator.getSeparator() : null;
        String saved = separator != null ? text.replaceAll("\r\n|\r|\n", separator) : text;
        try {
            writer.write(CharUtil.of(saved), lineSeparator != null ? lineSeparator : FileKind.NONE);
        }
        catch (IOException e) {
            MessageDialogs.showError("Conflict Solver", "The merged file could not be saved: " + e.getMessage(), null, false, displayer);
            return false;
        }
        // Keeps the editor's text, not the converted one, so isModified compares like with like.
        savedText = text;
        update();
        return true;
    }

    /**
     * Highlights the conflict regions of the middle text and the lines of each side that the
     * middle text does not hold, and updates the status and buttons.
     */
    private void update() {
        ConflictMarkerRules rules = options.getMarkerRules();
        // All backgrounds are cleared first, so highlights of removed regions do not stay.
        middle.setLineBackground(0, middle.getLineCount(), null);
        int conflicts = 0;
        int start = -1;
        Set middleLines = new HashSet();
        for (int i = 0; i < middle.getLineCount(); i++) {
            String line = middle.getLine(i);
            middleLines.add(normalize(line));
            // Start is tested before end, so a line matching both opens a region. A second start
            // before an end moves the region to the later start. A start never closed is neither
            // highlighted nor counted, and an end without a start is ignored.
            if (rules.isConflictStart(line)) {
                start = i;
            }
            else if (start >= 0 && rules.isConflictEnd(line)) {
                // The region spans start to end inclusive; for example, start 3 and end 7 colour 5
                // lines.
                middle.setLineBackground(start, i - start + 1, conflictColor);
                conflicts++;
                start = -1;
            }
        }
        // A side line is highlighted when no middle line equals it after normalizing, wherever
        // that line stands. Position is not compared.
        highlightMissing(left, middleLines);
        highlightMissing(right, middleLines);
        setDirty(isModified());
        status.setText(conflicts == 0 ? "No conflicts" : conflicts == 1 ? "1 conflict" : conflicts + " conflicts");
        status.getParent().layout();
        boolean writable = writer != null && middle.getEditable();
        saveButton.setEnabled(writable && isModified());
        // Resolving needs no unsaved edits, only zero counted conflicts. Saving needs unsaved
        // edits.
        resolveButton.setEnabled(writable && conflicts == 0);
    }

    private void highlightMissing(StyledText text, Set lines) {
        text.setLineBackground(0, text.getLineCount(), null);
        for (int i = 0; i < text.getLineCount(); i++) {
            if (!lines.contains(normalize(text.getLine(i)))) {
                text.setLineBackground(i, 1, changedColor);
            }
        }
    }

    private String normalize(String line) {
        // Ignoring whitespace removes all of it, so "a b" and "ab" match.
        return options.getEditorSettings().isIgnoreWhitespace() ? line.replaceAll("\\s+", "") : line;
    }

    private static Label createLabel(Composite parent, int columns) {
        Label label = new Label(parent, SWT.NONE);
        label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, columns, 1));
        return label;
    }

    private StyledText createText(Composite parent, boolean editable) {
        StyledText text = new StyledText(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        text.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        text.setEditable(editable && !readOnly);
        text.setTabs(options.getEditorSettings().getTabWidth());
        text.setFont(font);
        return text;
    }

    private static Button createButton(Composite parent, String label, Runnable onPress) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(label);
        button.addListener(SWT.Selection, event -> onPress.run());
        return button;
    }
}
