package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stored settings of a periodic job: its interval (in minutes), the path it works on and whether
 * it takes revisions into account. A new instance holds the defaults, which a missing key keeps.
 */
public final class IntervalSettings implements Persistable {
    /**
     * 1440 minutes is one day.
     */
    private int interval = 1440;
    @Nullable
    private String path;
    private boolean revisionOption;

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Nullable
    public String getPath() {
        return path;
    }

    public void setPath(@Nullable String path) {
        this.path = path;
    }

    public boolean isRevisionOption() {
        return revisionOption;
    }

    public void setRevisionOption(boolean revisionOption) {
        this.revisionOption = revisionOption;
    }

    @Override
    public void writeSettings(@NotNull PropertyWriter writer) {
        // The keys written here must match those read back. Renaming one on a single side loses
        // the stored value.
        writer.writeInt("interval", interval);
        writer.writeString("path", path);
        writer.writeBoolean("revisionOption", revisionOption);
    }

    @Override
    public void readSettings(@NotNull PropertyReader2 reader) throws PersistenceException {
        // Each current value is the default, so a key missing from the store keeps what the object
        // already holds.
        interval = reader.readInt("interval", interval);
        path = reader.readString("path", path);
        revisionOption = reader.readBoolean("revisionOption", revisionOption);
    }
}
