package talvatra;

import org.jetbrains.annotations.NotNull;

/** A text column of the table of stored credentials: each subclass shows one field of a credential row, empty when the row has none. */
public abstract class AbstractCredentialColumn extends TextColumn<Object> {

    /**
     * Only passes the header on; the cell text comes from subclasses.
     */
    protected AbstractCredentialColumn(@NotNull String header) {
        super(header);
    }
}
