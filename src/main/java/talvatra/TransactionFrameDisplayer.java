/*
 * Holds at most one transactions-window displayer and reuses it. show brings an existing one
 * forward or creates one; getOrCreateFrame builds, listens to and shows a new TransactionFrame
 * when none is cached. The frame field is package-visible so that PreviousInstanceCleaner can
 * clear it on close. FrameProxy, given to TransactionWatcher, routes dialog calls through
 * getOrCreateFrame, so every path must run on the UI thread.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class TransactionFrameDisplayer {
    private final RefreshCoordinator context;
    private final TransactionWatcher frameBuilder;
    DialogDisplayer frame;
    private final FrameServices frameSource;
    final static Logger log = LoggerFactory.getLogger("talvatra.transactionframe.framedisplayer");

    public TransactionFrameDisplayer(@NotNull FrameServices context, WindowManager frameBuilder, @NotNull RefreshCoordinator settings) {
        // The frame services must be ready before construction.
        Preconditions.check(context.isReady());
        this.frameSource = context;
        this.context = settings;
        this.frameBuilder = TransactionWatcher.create(frameBuilder, context.getTransactionSettings(), context.getTransactionCache(), context.getFrameSettings(), settings, context.getApplicationContext(), new FrameProxy(this));
    }

    public boolean isBusy() {
        // A null frameBuilder counts as not busy.
        return this.frameBuilder != null && this.frameBuilder.isBusy();
    }

    public void show(boolean wait) {
        Environment.assertUiThread();
        if (this.frame != null) {
            // An existing frame is reactivated rather than rebuilt.
            DialogReuse.activate(this.frame);
        } else {
            this.getOrCreateFrame(wait);
        }

    }

    @NotNull
    final DialogDisplayer getOrCreateFrame(boolean wait) {
        Environment.assertUiThread();
        if (this.frame != null) {
            log.debug("reusing previous instance");
            return this.frame;
        } else if (this.frameBuilder == null) {
            // without a frame builder, dialogs are shown by the main frame
            return Environment.getMainFrame().getDisplayer();
        } else {
            log.debug("creating new frame");
            OptionSet2 store = this.frameSource.getOptions();
            TransactionFrame transactionFrame = new TransactionFrame(this.frameSource, this.frameBuilder, this.context, store);
            // The cleaner is added before initialize and show, so it is already listening for
            // whatever close follows.
            transactionFrame.addWindowListener(new PreviousInstanceCleaner(this, transactionFrame));
            transactionFrame.initialize();
            transactionFrame.show(wait);
            // Cached only after show returns.
            this.frame = transactionFrame.getDisplayer();
            return this.frame;
        }
    }
}
