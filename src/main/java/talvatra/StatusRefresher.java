package talvatra;

/**
 * Applies the panel's stored text and loading flag: it resets the animator and animates while
 * loading. When not loading it stops the animation, restores the placeholder image and shows the
 * default text.
 */
class StatusRefresher extends ThrottledRunner {
    final StatusPanel owner;

    StatusRefresher(StatusPanel owner, int intervalMillis, boolean immediate, boolean coalesce) {
        super(intervalMillis, immediate, coalesce);
        this.owner = owner;
    }

    @Override
    protected void refresh() {
        // When not loading, this text is replaced below by the default text.
        owner.setStatusText(owner.text);
        owner.imageView.reset();
        if (owner.loading) {
            owner.imageView.setAnimating(true);
        } else {
            owner.imageView.setAnimating(false);
            owner.setStatusImage(owner.placeholderImage);
            owner.setStatusText(StatusTexts.defaultText());
        }
        owner.setBusy(owner.loading);
    }
}
