package talvatra;

import org.jetbrains.annotations.NotNull;

/** Fills a context submenu with actions each time it is shown. */
public abstract class SubmenuContributor {

    /** Refills the submenu: clears it, then adds the actions of addCopyActions. */
    public void writeChildren(@NotNull SubmenuBuilder builder) {
        // Clearing first keeps entries from an earlier showing from piling up each time the
        // submenu is refilled.
        builder.clear();
        addCopyActions(builder);
    }

    /** Adds the contributed actions; a contributor that writes the children itself adds none here. */
    protected void addCopyActions(@NotNull SubmenuBuilder builder) {
    }
}
