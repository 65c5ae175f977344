/*
 * Wraps an EntryConsumer and shows on a status label which revision is being retrieved. wrap sets
 * a first text and builds the wrapper. Each accepted target updates the label, with its revision
 * in the text, before the target is passed on to the delegate.
 */
package talvatra;

public class RevisionProgressListener implements EntryConsumer {
    private final EntryConsumer delegate;
    private final StatusLabel statusLabel;

    public static RevisionProgressListener wrap(EntryConsumer delegate, StatusLabel statusLabel) {
        statusLabel.setText(Localizer.localize("Retrieving revision"));
        return new RevisionProgressListener(delegate, statusLabel);
    }

    private RevisionProgressListener(EntryConsumer delegate, StatusLabel statusLabel) {
        this.delegate = delegate;
        this.statusLabel = statusLabel;
    }

    @Override
    public void accept(VisitTarget target) {
        this.statusLabel.setText(Localizer.localize("Retrieving revision " + target.getRevision()));
        this.delegate.accept(target);
    }
}
