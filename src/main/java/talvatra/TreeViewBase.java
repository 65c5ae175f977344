package talvatra;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.custom.CLabel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A view that shows the diff of one item of a list, the two sides next to each other under the
 * item's title; the sides load in the background. Subclasses say how an item's diff is loaded,
 * how it is titled and which item is the next change.
 */
public abstract class TreeViewBase {
    @NotNull
    private final String name;
    private final List settingsListeners = new ArrayList();
    @Nullable
    private Composite panel;
    private CLabel titleLabel;
    private StyledText leftText;
    private StyledText rightText;
    @Nullable
    private Object selectedItem;
    @Nullable
    private DiffContent currentContent;
    /** The cancel flag of the load running, set when another load starts. */
    @Nullable
    private boolean[] loading;
    private int tabWidth = 4;
    private boolean wordWrap;
    /** The compare options that decide which differences count. */
    private final BooleanStore options = new BooleanStore();
    /** The side that last had the focus, which copy and select all act on. */
    @Nullable
    private StyledText focusedText;

    /** A view named name, built on model with config (either may be absent). */
    protected TreeViewBase(@NotNull String name, @Nullable ViewModel model, @Nullable ViewConfig config) {
        this.name = name;
    }

    /** The change after (direction 1) or before (-1) the selected item, or null. */
    @Nullable
    protected abstract Object findNextChange(int direction);

    protected abstract String buildTitle(Object item);

    protected abstract boolean isSameFile(@NotNull Object first, @NotNull Object second);

    @NotNull
    protected abstract DiffContent createContent(@NotNull Object item);

    /** Makes the view's panel: the title above the two sides. */
    @NotNull
    public Control createControl(@NotNull Composite parent) {
        panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        panel.setLayout(layout);
        titleLabel = new CLabel(panel, SWT.NONE);
        titleLabel.setText(name);
        titleLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        SashForm sides = new SashForm(panel, SWT.HORIZONTAL);
        sides.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        leftText = createSide(sides);
        rightText = createSide(sides);
        return panel;
    }

    private StyledText createSide(Composite parent) {
        StyledText text = new StyledText(parent, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
        // Sides take the settings current at creation; refresh applies later changes.
        text.setTabs(tabWidth);
        text.setWordWrap(wordWrap);
        text.addListener(SWT.FocusIn, event -> focusedText = text);
        return text;
    }

    /** The compare options of the view; a change shows after the next refresh. */
    @NotNull
    public ActionOptions getOptions() {
        return options;
    }

    /** Copies the selected text of the side that last had the focus (the left side before any had). */
    public void copy() {
        // focusedText is set by each side's FocusIn listener in createSide.
        StyledText text = focusedText != null ? focusedText : leftText;
        if (text != null && !text.isDisposed()) {
            text.copy();
        }
    }

    /** Selects the whole text of the side that last had the focus (the left side before any had). */
    public void selectAll() {
        StyledText text = focusedText != null ? focusedText : leftText;
        if (text != null && !text.isDisposed()) {
            text.selectAll();
        }
    }

    /** Told when a load of the selected item's diff starts (true) and when it ends (false). */
    protected void loadingChanged(boolean loading) {
    }

    /** The view's panel; null before createControl. */
    @Nullable
    public Control getPanel() {
        return panel;
    }

    /** The view whose shown diff refresh loads again. */
    @NotNull
    protected TreeViewBase getTreeView() {
        return this;
    }

    /** Loads the selected item's diff again, as the settings now say. */
    public void refresh() {
        // rightText is made together with leftText in createControl, so checking one side is
        // enough.
        if (leftText != null && !leftText.isDisposed()) {
            leftText.setTabs(tabWidth);
            rightText.setTabs(tabWidth);
            leftText.setWordWrap(wordWrap);
            rightText.setWordWrap(wordWrap);
        }
        if (selectedItem != null) {
            load(selectedItem);
        }
    }

    /** Whether the content of the selected item is still loading. */
    public boolean isBusy() {
        return loading != null;
    }

    @Nullable
    public Object getSelectedItem() {
        return selectedItem;
    }

    /** The diff content of the item shown, or null before one is shown. */
    @Nullable
    protected DiffContent getCurrentContent() {
        return currentContent;
    }

    /** Tells listener when the user applies new view settings. */
    protected void attach(@NotNull SettingsListener listener) {
        settingsListeners.add(listener);
    }

    /**
     * Shows item (nothing for null). For an update, an item naming the same file as the one shown
     * takes its place without loading again.
     */
    public void select(@Nullable Object item, @NotNull SelectionReason reason) {
        // Only when no load is running; the new item replaces the old one while currentContent
        // stays the content loaded before.
        if (item != null && selectedItem != null && loading == null && reason == SelectionReason.UPDATE && isSameFile(item, selectedItem)) {
            selectedItem = item;
            return;
        }
        selectedItem = item;
        if (item == null) {
            // A null item stops any load and shows empty sides under the view's name.
            cancelLoading();
            currentContent = null;
            show(name, "", "", Collections.emptyList());
        } else {
            load(item);
        }
    }

    /** Shows the next change in direction (1 forward, -1 back); false when there is none. */
    public boolean selectNextChange(int direction) {
        Object next = findNextChange(direction);
        if (next == null) {
            return false;
        }
        select(next, SelectionReason.USER);
        return true;
    }

    private void cancelLoading() {
        if (loading != null) {
            // This sets the flag captured by the old load's thread and token, so that load can no
            // longer show its result.
            loading[0] = true;
            loading = null;
            loadingChanged(false);
        }
    }

    private void load(@NotNull final Object item) {
        cancelLoading();
        // Each load gets its own flag array, so cancelling one never stops a later one.
        final boolean[] cancelled = new boolean[1];
        loading = cancelled;
        final DiffContent content = createContent(item);
        currentContent = content;
        // The title and empty sides show at once, while the content loads.
        show(buildTitle(item), "", "", Collections.emptyList());
        loadingChanged(true);
        final CancelToken token = new CancelToken() {
            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }

            @Override
            public void setCancelled(boolean value) {
                cancelled[0] = value;
            }
        };
        // A daemon thread, so a running load does not keep the JVM alive.
        Thread thread = new Thread(() -> {
            String left;
            String right;
            List changes = Collections.emptyList();
            try {
                DiffOutput output = content.load(false, token);
                List leftLines = output.getOperation().getLeft().getLines();
                List rightLines = output.getOperation().getRight().getLines();
                left = join(leftLines);
                right = join(rightLines);
                changes = changedLines(leftLines, rightLines, cancelled);
            } catch (CancelException | CancelledException e) {
                return;
            } catch (IOException e) {
                // A read error shows in the left side, with no changed lines marked.
                left = Localizer.localize("The content could not be read: ") + e.getMessage();
                right = "";
            }
            final String leftShown = left;
            final String rightShown = right;
            final List changesShown = changes;
            Environment.runLater(() -> {
                if (!cancelled[0] && selectedItem == item) {
                    // The title is built again: it may name what only the loaded content tells.
                    show(buildTitle(item), leftShown, rightShown, changesShown);
                }
                // loading is cleared only if it still holds this load's flag; a newer load has its
                // own array.
                if (loading == cancelled) {
                    loading = null;
                    loadingChanged(false);
                }
            }, panel);
        }, "Load-" + name);
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Lines are appended as they are; they carry their own line ends, which comparedLines strips.
     */
    private static String join(List lines) {
        StringBuilder text = new StringBuilder();
        for (Iterator iterator = lines.iterator(); iterator.hasNext(); ) {
            text.append(iterator.next());
        }
        return text.toString();
    }

    /** The changed line ranges of the two sides (int[]{left start, left end, right start, right end}). */
    @NotNull
    private List changedLines(@NotNull List leftLines, @NotNull List rightLines, @NotNull final boolean[] cancelled) throws CancelledException {
        // Only the compared form of the lines is changed; the text shown keeps the lines as
        // loaded. The callback ends the compare as soon as the load is cancelled.
        return DiffCalculator.compare(null, comparedLines(leftLines), false, LineNormalization.NONE, comparedLines(rightLines), false, LineNormalization.NONE,
                CompareMode.DEFAULT, "", "", () -> {
                    if (cancelled[0]) {
                        throw new CancelledException();
                    }
                }).getChanges();
    }

    /** The lines in the form they are compared in: without their line ends, changed as the compare options say. */
    @NotNull
    private List comparedLines(@NotNull List lines) {
        TextNormalizer blanks = new TokenNormalizer(options.isSet(Actions.IGNORE_LEADING_WHITESPACE),
                options.isSet(Actions.IGNORE_INNER_WHITESPACE), options.isSet(Actions.IGNORE_TRAILING_WHITESPACE));
        List compared = new ArrayList(lines.size());
        for (Iterator iterator = lines.iterator(); iterator.hasNext(); ) {
            String line = (String) iterator.next();
            int end = line.length();
            // Strips the whole trailing run of line-end characters. For "a\r\n", end becomes 1.
            while (end > 0 && (line.charAt(end - 1) == '\n' || line.charAt(end - 1) == '\r')) {
                end--;
            }
            String text = blanks.normalize(line.substring(0, end));
            text = options.isSet(Actions.IGNORE_CASE) ? text.toLowerCase() : text;
            // A line end that counts is kept as a visible mark, so lines differing only in it differ.
            compared.add(options.isSet(Actions.IGNORE_LINE_ENDINGS) ? text : text + line.substring(end).replace('\r', 'r').replace('\n', 'n'));
        }
        return compared;
    }

    private void show(String title, String left, String right, List changes) {
        if (panel == null || panel.isDisposed()) {
            return;
        }
        titleLabel.setText(title);
        leftText.setText(left);
        rightText.setText(right);
        Color changed = new Color(255, 232, 200);
        for (Iterator iterator = changes.iterator(); iterator.hasNext(); ) {
            int[] range = (int[]) iterator.next();
            mark(leftText, range[0], range[1], changed);
            mark(rightText, range[2], range[3], changed);
        }
        panel.layout(true);
    }

    private static void mark(StyledText text, int start, int end, Color color) {
        // Clamped to the side's line count; an empty or clamped-away range marks nothing.
        int last = Math.min(end, text.getLineCount());
        if (start < last) {
            text.setLineBackground(start, last - start, color);
        }
    }

    /** Opens the view settings dialog over the view's window; applied settings show at once. */
    protected void showDialog(@NotNull final SettingsDialog dialog, @Nullable Messages messages) {
        if (panel == null || panel.isDisposed()) {
            return;
        }
        dialog.setValues(tabWidth, wordWrap);
        // Applying stores the values and tells the settings listeners; a copy of the list is
        // iterated, so listeners may attach while being told.
        dialog.open(panel.getShell(), () -> {
            tabWidth = dialog.getTabWidth();
            wordWrap = dialog.isWordWrap();
            for (Iterator iterator = new ArrayList(settingsListeners).iterator(); iterator.hasNext(); ) {
                ((SettingsListener) iterator.next()).settingsChanged();
            }
        });
    }

    /** Stops the load running and disposes the panel. */
    public void dispose() {
        // Cancelling first means a load that finishes later shows nothing.
        cancelLoading();
        if (panel != null && !panel.isDisposed()) {
            panel.dispose();
        }
    }
}
