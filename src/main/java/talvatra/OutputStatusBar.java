/*
 * Builds the panel's status bar: a close button, a status label and a transfer progress panel. It
 * also serves as a progress scope, routing text to the label and transfer counts to the panel.
 * createControl must run before any other call, since it creates all three widgets.
 */
package talvatra;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

final class OutputStatusBar implements ProgressScope {
    private static final Comparable NO_TEXT_COMPARATOR = new ComparatorOrder(1);
    private StatusLabel statusLabel;
    private TransferPanel progressBar;
    private Button closeButton;

    public OutputStatusBar() {
    }

    @Override
    public void setText(String text) {
        // Every text is set under the same fixed ComparatorOrder key.
        statusLabel.setText(NO_TEXT_COMPARATOR, text);
    }

    @Override
    public void updateTransfer(long done, long total) {
        progressBar.setRange(done, total);
    }

    public Button getCloseButton() {
        return closeButton;
    }

    public TransferPanel getProgressBar() {
        return progressBar;
    }

    public Control createControl(Composite composite) {
        StatusBarBuilder builder = new StatusBarBuilder(composite);
        // The close button starts with the plain close label followed by spaces.
        closeButton = builder.createButton(CloseMessages.getCloseLabel() + "              ");
        statusLabel = builder.createStatusLabel(StatusTexts.getEmpty());
        setText("");
        progressBar = new TransferPanel(builder.getContainer());
        builder.add(progressBar);
        return builder.getControl();
    }
}
