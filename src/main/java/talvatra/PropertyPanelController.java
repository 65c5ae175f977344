/*
 * Shows a line-by-line comparison of one property change's base text and current text in an SWT
 * panel. createPanel must run before setStatus or the supplier from contentSupplier is used,
 * because both reach the panel field that it sets. setStatus splits both texts into lines, runs
 * DiffCalculator on them and hands the result to the viewer. A null or binary change shows the
 * empty state instead.
 */
package talvatra;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PropertyPanelController {
    private final LockManager parent;
    private final FileTracker options;
    private TextCompareViewer panel;

    public PropertyPanelController(@NotNull PropertyServiceProvider context) {
        // The log and status services are kept for passing to the viewer when the panel is built.
        parent = context.getLogService();
        options = context.getStatusService();
    }

    @NotNull
    public SettingsListener contentSupplier() {
        // panel is read when the supplier runs, not when it is created, so it sees the panel set
        // later by createPanel.
        return () -> panel.getContentControl();
    }

    public void setStatus(PropertyChange status) {
        if (status == null)
            showResult(null);
        else if (status.isBinary())
            showResult(null);
        else {
            DiffResult model;
            try {
                CompareMode type = CompareMode.DEFAULT;
                // The base text goes on the left and the current text on the right, with no line
                // normalization and a check that never cancels.
                model = DiffCalculator.compare(
                        null,
                        parseList(status.getBaseTextValue()),
                        false,
                        LineNormalization.NONE,
                        parseList(status.getTextValue()),
                        false,
                        LineNormalization.NONE,
                        type,
                        null,
                        null,
                        CancelCheck.DUMMY);
            }
            catch (CancelledException e) {
                // Cancellation is wrapped in an unchecked FrameException, so setStatus declares no
                // checked exception.
                throw new FrameException(e);
            }
            showResult(model);
        }
    }

    public void createPanel(Composite parent) {
        // The border stays on unless the parent holds Boolean.FALSE under "miratra.border". A
        // missing key keeps it. The test is by reference, so only the Boolean.FALSE constant turns
        // it off.
        final boolean showBorder = parent.getData("miratra.border") != Boolean.FALSE;
        // showBorder sets both the top and bottom file decoration flags; the find bar, error bar
        // and diff bar are on, and the connect prompt is off.
        panel = new ViewerPanel(this, parent, true, true, false, showBorder, showBorder, true, this.parent,
                () -> FocusPolicy.FOCUS_CHANGED_EDITOR,
                options);
        panel.setTextStyler(new PlainTextStyler());
        panel.setPreferredSize(new Point(350, 100));
    }

    private void showResult(@Nullable DiffResult model) {
        // Must run on the UI thread; setStatus calls this directly, so the same rule holds for it.
        Environment.assertUiThread();

        // Once the widget is disposed, results are dropped without error.
        if (panel.isDisposed())
            return;

        ViewerState status;

        if (model != null) {
            status = ViewerState.CONTENT;
        }
        else {
            status = ViewerState.EMPTY;
            // With no diff, the viewer gets DiffResult.EMPTY and the EMPTY state rather than null
            // content.
            model = DiffResult.EMPTY;
        }

        final List entries = model.getChanges();

        panel.setModified(false);
        // A null change list is replaced with an empty list before it reaches the viewer.
        panel.setContent(model.getLeftContent(), model.getRightContent(), true, model.getLeftLines(), model.getRightLines(), entries != null ? entries : Collections.emptyList(), model.getInlineChanges(), status, false, null);
    }

    @Nullable
    private List parseList(@Nullable String values) {
        // A null text gives a null line list, which is passed on to DiffCalculator as is.
        if (values == null)
            return null;
        try {
            return new LineReader(new StringReader(values), null).readLines();
        }
        catch (IOException e) {
            throw new FrameException(e);
        }
    }
}
