package talvatra;

import org.jetbrains.annotations.NotNull;

/** Makes the reader of the contents that a node's diff setup compares. */
interface DiffProviderFactory {

    /**
     * Called once per node's setup; never returns null.
     */
    @NotNull
    DiffProvider create(@NotNull DiffSetup setup);
}
