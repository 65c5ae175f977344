package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** The repository locations the transactions window watches, each with its name and display range. */
public final class TransactionLocations implements Persistable {

    private final List ranges = new ArrayList();

    /** Registers the stored types of the locations under the names their files use. */
    public static void register(@NotNull RegistryBuilder registry) {
        // These names are the ones written into stored files. Renaming one stops existing files
        // from reading back into these types.
        registry.register("TransactionLocations", TransactionLocations.class, TransactionLocations::new);
        registry.register("TransactionLocation", RevisionRangeSettings.class, RevisionRangeSettings::new);
        registry.register("TransactionPeriod", PeriodSettings.class, PeriodSettings::new);
    }

    /** The watched locations as {@link RevisionRangeSettings}, in the order the user gave them; the list itself, to edit in place. */
    @NotNull
    public List getRanges() {
        // The list itself is returned, not a copy. Changes made through it are written by the next
        // writeState.
        return ranges;
    }

    @Override
    public void writeState(@NotNull PropertyWriter writer) throws PersistenceException {
        // The key "ranges" must match the key readState reads, or stored locations are not found.
        writer.writeList("ranges", ranges);
    }

    @Override
    public void readState(@NotNull PropertyReader2 reader) throws PersistenceException {
        reader.readList("ranges", ranges);
    }
}
