package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The project window's command that opens the transactions window, or brings it to the front when it is open. */
public final class ShowTransactionsAction extends Action {

    @NotNull
    private final ProjectFactory factory;
    @NotNull
    private final ProjectWindow window;
    /** Made on first use, once the program has finished starting. */
    @Nullable
    private TransactionFrameDisplayer displayer;

    public ShowTransactionsAction(@NotNull ProjectFactory factory, @NotNull ProjectWindow window) {
        super(TransactionTexts.getShowTransactionsLabel());
        this.factory = factory;
        this.window = window;
    }

    /** The window updates the project's working copy, so one must be open. */
    @Override
    protected boolean isEnabled() {
        return super.isEnabled() && window.getState() != null;
    }

    @Override
    protected void perform() {
        // Built on the first call and then kept. Later calls show the same window again rather
        // than building another.
        if (displayer == null) {
            FrameServices services = new FrameServicesImpl(factory, window);
            RefreshCoordinator coordinator = new TransactionRefreshCoordinator(services, factory.getProgressSink());
            displayer = new TransactionFrameDisplayer(services, factory, coordinator);
        }
        // Every call reaches show, whether the displayer is new or kept.
        displayer.show(false);
    }
}
