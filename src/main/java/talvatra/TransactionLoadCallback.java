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

        // Closes the load dialog first, then starts a LOAD-mode refresh.
        this.dialog.close();
        this.owner.refresher.refresh(RefreshMode.LOAD, true);
    }

}
