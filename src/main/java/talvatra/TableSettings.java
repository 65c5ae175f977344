package talvatra;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The stored settings of a table: the text its rows are filtered by; it accepts the rows whose text holds it. */
public final class TableSettings implements ProviderState, Persistable {

    @Nullable
    private String filterText;

    /** Registers the stored types of table settings under the names their files use. */
    public static void registerTypes(@NotNull RegistryBuilder registry) {
        registry.register("TableSettings", TableSettings.class, TableSettings::new);
    }

    /** Whether the row shows: always without a filter text, else when its text holds it, ignoring case. */
    @Override
    public boolean test(Object row) {
        // Null and empty both mean no filter, so every row shows.
        if (filterText == null || filterText.isEmpty()) {
            return true;
        }
        // Locale.ROOT folds case the same way in every default locale. A null row is compared as
        // the text "null".
        return String.valueOf(row).toLowerCase(Locale.ROOT).contains(filterText.toLowerCase(Locale.ROOT));
    }

    @Override
    public void writeState(@NotNull PropertyWriter writer) throws PersistenceException {
        writer.writeString("filterText", filterText);
    }

    @Override
    public void readState(@NotNull PropertyReader2 reader) throws PersistenceException {
        // The current filter text is passed as the fallback value.
        filterText = reader.readString("filterText", filterText);
    }
}
