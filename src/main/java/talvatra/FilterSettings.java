package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** The text fields of filtered rows (such as author and message) and whether the text search looks in each. */
public class FilterSettings implements FilterConfiguration, FilterSpec {

    /** Field name to Boolean: searched or not. */
    private final Map fields = new LinkedHashMap();

    /** Includes the field in the search or leaves it out. */
    @Override
    public void addField(@NotNull String name, boolean searched) {
        // Overwrites an earlier setting; an unknown field is registered and goes to the end of the
        // order.
        fields.put(name, Boolean.valueOf(searched));
    }

    /**
     * Registers a field the rows have. A field that is already known keeps its setting; a new
     * one is searched when it is searchable and searched by default.
     */
    public void addField(@NotNull String name, boolean searchable, boolean searchedByDefault) {
        // A field that is not searchable is still registered, but as not searched.
        if (!fields.containsKey(name)) {
            fields.put(name, Boolean.valueOf(searchable && searchedByDefault));
        }
    }

    public void register(@NotNull String name, boolean searchable, boolean searchedByDefault) {
        addField(name, searchable, searchedByDefault);
    }

    /** True when the search looks in the field; an unknown field is not searched. */
    @Override
    public boolean isFieldSearched(@NotNull String name) {
        // An unknown name gives null, which counts as not searched.
        return Boolean.TRUE.equals(fields.get(name));
    }

    public boolean isEnabled(@NotNull String name) {
        return isFieldSearched(name);
    }

    /** Stores the known fields, in order, and the ones searched. */
    @Override
    public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
        List searched = new ArrayList();
        for (Iterator it = fields.keySet().iterator(); it.hasNext(); ) {
            Object name = it.next();
            if (Boolean.TRUE.equals(fields.get(name))) {
                searched.add(name);
            }
        }
        // Both lists are written, the second a subset of the first: {author=true, message=false}
        // gives fields [author, message] and searched [author].
        writer.writeStringList("fields", new ArrayList(fields.keySet()));
        writer.writeStringList("searched", searched);
    }

    /** Reads the stored fields; fields registered before and not stored keep their setting. */
    @Override
    public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
        // Missing keys read as empty lists and leave every setting as it was.
        List names = reader.readStringList("fields", Collections.emptyList());
        List searched = reader.readStringList("searched", Collections.emptyList());
        for (Iterator it = names.iterator(); it.hasNext(); ) {
            String name = (String) it.next();
            // A stored field left out of searched is turned off even if it was registered as
            // searched by default; a known field keeps its place in the order.
            fields.put(name, Boolean.valueOf(searched.contains(name)));
        }
    }
}
