package talvatra;

import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/** The merge dialog's "Show Log" button beside the revision range: it opens the revision browser on the newest revision of the entered ranges, and what the user picks there flows back into the range field. */
final class RangePreviewButton {
    private final RevisionRangeInput input;
    private final RevisionBrowser browser;

    RangePreviewButton(@NotNull RevisionRangeInput input, @NotNull RevisionBrowser browser) {
        this.input = input;
        this.browser = browser;
    }

    @NotNull
    Button createControl(@NotNull Composite parent) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText("Show Log...");
        button.addListener(SWT.Selection, event -> preview());
        return button;
    }

    /** The newest end of the entered ranges, or HEAD when a range is open-ended or none is entered. */
    @NotNull
    private SvnRevision newestRevision() {
        // Stays null when no ranges are entered, which gives HEAD. For example, ranges 5-10 and
        // 12-20 give r20.
        Long newest = null;
        for (Iterator it = input.getRanges().iterator(); it.hasNext(); ) {
            RevisionPair range = (RevisionPair) it.next();
            // An open-ended range reaches HEAD, which is newer than any number, so no later range
            // can change the result.
            if (range.getTo() == null) {
                return SvnRevision.HEAD;
            }
            if (newest == null || range.getTo().longValue() > newest.longValue()) {
                newest = range.getTo();
            }
        }
        return newest != null ? SvnRevision.of(newest) : SvnRevision.HEAD;
    }

    private void preview() {
        // Set before browsing so the browser opens on that revision.
        browser.setValue(newestRevision());
        // The chosen revisions reach the range field through the browser's link to it; the input
        // reads the field again so its ranges follow.
        browser.browseAsync(text -> input.refresh());
    }
}
