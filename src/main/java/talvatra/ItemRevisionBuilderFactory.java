package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the client sources of the transactions window's work on its entries, each configured with the Subversion options it is given. */
public final class ItemRevisionBuilderFactory {

    /**
     * A client source for the window's work: its clients take the given options, or the default
     * Subversion configuration when there are none. The status bar, dialog owner, contexts and task
     * runner are those of the window the work reports to.
     */
    @NotNull
    public ItemRevisionBuilder create(@Nullable TransferPanel statusBar, @NotNull DialogDisplayer displayer, @NotNull ContextFactory contexts,
                                      @Nullable ConfigOptionsProvider options, @NotNull TaskRunner tasks) {
        // Each call makes a new builder. Builders given the same provider read the same options
        // each time they make a context.
        return new ItemRevisionBuilder(options);
    }
}
