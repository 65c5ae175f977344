/*
 * Wraps an id string so that keys compare, hash and print by that id alone, letting maps built
 * with one key find another made from the same string.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** The identifier of an action, by which menus, tool bars and key bindings find it. */
public class ActionKey {

    private final String id;

    protected ActionKey(@NotNull String id) {
        this.id = id;
    }

    @NotNull
    public static ActionKey of(@NotNull String id) {
        return new ActionKey(id);
    }

    @NotNull
    public static ActionKey create(@NotNull String id) {
        return of(id);
    }

    @NotNull
    public String getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        // The check is instanceof, so an ActionId and a plain ActionKey with the same id are
        // equal.
        return other instanceof ActionKey && ((ActionKey) other).id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public String toString() {
        return id;
    }
}
