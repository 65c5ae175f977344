package talvatra;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The text fields of filtered rows (such as author and message) and whether the text search looks in each. */
public final class FilterSettings {

    /** Field name to Boolean: searched or not. */
    private final Map fields = new LinkedHashMap();

    /** Includes the field in the search or leaves it out. */
    public void addField(@NotNull String name, boolean searched) {
        fields.put(name, Boolean.valueOf(searched));
    }

    /**
     * Registers a field the rows have. A field that is already known keeps its setting; a new
     * one is searched when it is searchable and searched by default.
     */
    public void addField(@NotNull String name, boolean searchable, boolean searchedByDefault) {
        if (!fields.containsKey(name)) {
            fields.put(name, Boolean.valueOf(searchable && searchedByDefault));
        }
    }

    public void register(@NotNull String name, boolean searchable, boolean searchedByDefault) {
        addField(name, searchable, searchedByDefault);
    }

    /** True when the search looks in the field; an unknown field is not searched. */
    public boolean isFieldSearched(@NotNull String name) {
        return Boolean.TRUE.equals(fields.get(name));
    }

    public boolean isEnabled(@NotNull String name) {
        return isFieldSearched(name);
    }
}
