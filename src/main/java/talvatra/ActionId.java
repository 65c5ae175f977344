package talvatra;

import org.jetbrains.annotations.NotNull;

/** The identifier of an action of the log and output windows; it is an ActionKey, so menus and tool bar layouts take it. */
public final class ActionId extends ActionKey {

    private ActionId(@NotNull String id) {
        super(id);
    }

    @NotNull
    public static ActionId of(@NotNull String id) {
        // Equality is inherited: an ActionId equals any ActionKey with the same id.
        return new ActionId(id);
    }
}
