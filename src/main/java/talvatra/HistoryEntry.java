/*
 * Holds one name and value pair. Callers build entries with of, while the settings store builds an
 * empty one through the registered factory and fills it with readSettings. writeSettings stores
 * both fields under the keys "name" and "value".
 */
package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/** A property name and text value the user set before, kept in the property history; equal by name and value. */
public final class HistoryEntry implements Persistable {
    /**
     * Not final, because readSettings overwrites both fields after construction.
     */
    private String name;
    private String value;

    private HistoryEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @NotNull
    public static HistoryEntry of(@NotNull String name, @NotNull String value) {
        return new HistoryEntry(name, value);
    }

    /** Lets the settings store rebuild stored entries. */
    public static void register(@NotNull RegistryBuilder builder) {
        builder.register("PropertyHistoryEntry", HistoryEntry.class, () -> new HistoryEntry("", ""));
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeSettings(@NotNull PropertyWriter writer) {
        writer.writeString("name", name);
        writer.writeString("value", value);
    }

    @Override
    public void readSettings(@NotNull PropertyReader2 reader) {
        // Each current value is passed as the default, so a missing key leaves that field
        // unchanged.
        name = reader.readString("name", name);
        value = reader.readString("value", value);
    }

    @Override
    public boolean equals(Object other) {
        // Entries with the same name but different values are not equal; hashCode uses the same
        // two fields.
        return other instanceof HistoryEntry && Objects.equals(name, ((HistoryEntry) other).name)
                && Objects.equals(value, ((HistoryEntry) other).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, value);
    }
}
