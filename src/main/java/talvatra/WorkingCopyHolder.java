package talvatra;

import org.jetbrains.annotations.NotNull;

/** Something that holds a working copy or repository session and hands out access to its current revision; an implementation must implement one of the four access methods. */
public interface WorkingCopyHolder {

    /**
     * Access to the held working copy or repository at its current revision. Holders name this
     * method in one of several ways; each default passes on to the next name, so whichever one a
     * holder implements is the one run.
     */
    @NotNull
    default ItemRevision getItemRevision() {
        // The chain runs getItemRevision, createRevision, createLogEntryBuilder, getResult;
        // overriding any one of these four stops it there.
        return createRevision();
    }

    @NotNull
    default ItemRevision createRevision() {
        return createLogEntryBuilder();
    }

    @NotNull
    default ItemRevision createLogEntryBuilder() {
        return getResult();
    }

    /** The last name of the chain: a holder that implements none of the four fails here instead of looping. */
    @NotNull
    default ItemRevision getResult() {
        throw new IllegalStateException(getClass().getName() + " implements none of the access methods");
    }

    /**
     * The remaining names are aliases that enter the chain at its head. Overriding an alias
     * changes only that alias; getItemRevision and the other aliases still run the chain and do
     * not see the override.
     */
    @NotNull
    default ItemRevision getRevision() {
        return getItemRevision();
    }

    @NotNull
    default ItemRevision getLatestRevision() {
        return getItemRevision();
    }

    @NotNull
    default ItemRevision getRepositoryAccess() {
        return getItemRevision();
    }

    default ItemRevision getWorkingCopy() {
        return getItemRevision();
    }

    @NotNull
    default ItemRevision getWorkingSet() {
        return getItemRevision();
    }

    /** The access to the repository the holder's items come from. */
    @NotNull
    default ItemRevision getRepositoryUrl() {
        return getItemRevision();
    }

    /** The source of client contexts for the held working copy. */
    @NotNull
    default ItemRevision getClientFactory() {
        return getItemRevision();
    }

    /** The client settings of the held working copy, as the source of its client contexts. */
    @NotNull
    default ItemRevision getClientSettings() {
        return getItemRevision();
    }
}
