/*
 * Holds the revision graph window's view and filter settings and persists them under the keys
 * "graph" and "filter". Every accessor and both persistence methods synchronize on the instance,
 * so a read never sees one field replaced and the other not yet replaced.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

/** The stored settings of the revision graph window: how the graph is shown and which fields its search looks in. */
public final class RevisionGraphPreferences implements Persistable {
    private GraphViewSettings graphSettings = new GraphViewSettings();
    private FilterSettings filterSettings = new FilterSettings();

    @NotNull
    public synchronized GraphViewSettings getGraphSettings() {
        return graphSettings;
    }

    @NotNull
    public synchronized FilterSettings getFilterSettings() {
        return filterSettings;
    }

    @Override
    public synchronized void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        // These keys must match the ones readFrom uses, or stored settings are not found again.
        writer.write("graph", graphSettings);
        writer.write("filter", filterSettings);
    }

    @Override
    public synchronized void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        // The current object is passed along with the key. Whatever readObject returns replaces
        // the field.
        graphSettings = (GraphViewSettings) reader.readObject("graph", graphSettings);
        filterSettings = (FilterSettings) reader.readObject("filter", filterSettings);
    }
}
