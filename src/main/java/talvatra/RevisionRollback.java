package talvatra;

import org.jetbrains.annotations.NotNull;

/** Asks whether to roll back one revision in a working-copy location and, when the user agrees, queues the rollback. */
final class RevisionRollback {

    /**
     * Not instantiable; start is the only entry point.
     */
    private RevisionRollback() {
    }

    /** Confirms the rollback of the revision's change in the location; on acceptance the rollback job goes to the queue. */
    static void start(@NotNull RepositoryLocation location, @NotNull LockInfo revision, @NotNull JobQueue queue,
                      @NotNull DialogDisplayer displayer) {
        long number = revision.getRevision();
        // The source reads as URL@revision, e.g. revision 42 gives "<decoded URL>@42".
        String source = revision.getUrl().toDecodedString() + "@" + number;
        new WarningMessage("Rollback Revision", "Roll back the changes of revision " + number + " in '" + location.getDisplayName() + "'?",
                source, "Rollback", true, new RollbackRevisionAction(location, revision, queue), displayer).execute(CommandContext.DUMMY);
    }
}
