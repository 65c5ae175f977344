package talvatra;

import org.jetbrains.annotations.NotNull;

/** Shows a user list in a table and keeps the table in step with every change of the list. */
public final class ContentProvider {

    private final CheckList table;

    public ContentProvider(@NotNull CheckList table) {
        this.table = table;
    }

    /** Shows the list's items now and after each of its changes. */
    public void setInput(@NotNull UserList users) {
        // Each call adds another listener, so every list given here goes on updating this table.
        users.addListener(() -> table.setItems(users));
        // Shows the list now; the listener covers later changes.
        table.setItems(users);
    }

    /** The table the list is shown in. */
    @NotNull
    public CheckList getTable() {
        return table;
    }
}
