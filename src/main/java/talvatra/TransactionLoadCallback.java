package talvatra;

class TransactionLoadCallback extends BackgroundTask {

    final TransactionLoadDialog dialog;

    final TransactionLoadJob owner;

    TransactionLoadCallback(TransactionLoadJob owner, TransactionLoadDialog dialog) {

        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    protected void run() {

        // Watches the URLs the user gave, closes the load dialog, then starts a LOAD-mode refresh.
        this.owner.watchedUrls.setUrls(this.dialog.getContext().getConfiguration().getWatchedUrls());
        this.dialog.close();
        this.owner.refresher.refresh(RefreshMode.LOAD, true);
    }

}
