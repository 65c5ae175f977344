package talvatra;

import org.jetbrains.annotations.NotNull;

/** How the revision graph is shown: whether deleted branches are shown, and whether nodes of the same location are joined. Stored with the settings. */
public final class GraphViewSettings implements Persistable {
    private boolean showDead;
    /**
     * Joining is on by default and showing deleted branches is off.
     */
    private boolean joinSameLocations = true;

    /**
     * Every accessor locks this object, so writeTo and readFrom see or set both fields as one
     * pair, never half of a concurrent change.
     */
    public synchronized boolean isShowDead() {
        return showDead;
    }

    public synchronized void setShowDead(boolean showDead) {
        this.showDead = showDead;
    }

    public synchronized boolean isJoinSameLocations() {
        return joinSameLocations;
    }

    public synchronized void setJoinSameLocations(boolean joinSameLocations) {
        this.joinSameLocations = joinSameLocations;
    }

    @Override
    public synchronized void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.write("showDead", showDead);
        writer.write("joinSameLocations", joinSameLocations);
    }

    @Override
    public synchronized void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        // Reads the same keys writeTo writes; renaming a key in only one place loses the stored
        // value.
        showDead = reader.read("showDead", showDead);
        joinSameLocations = reader.read("joinSameLocations", joinSameLocations);
    }
}
