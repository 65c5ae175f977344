package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.callback.InheritedProplistCallback.InheritedItem;
import org.jetbrains.annotations.NotNull;

/** The properties a path inherits, grouped by the URL of the parent that sets them. */
public final class PropertyIndex {

    /**
     * Insertion order keeps owners in the order Subversion reported them, which getOwners returns.
     */
    private final Map<SvnUrl, Owned> byOwner = new LinkedHashMap<SvnUrl, Owned>();

    /** Indexes the inherited items Subversion reports; each item's path is the URL of its owner. */
    public PropertyIndex(@NotNull Collection<InheritedItem> items) throws ConflictException {
        for (InheritedItem item : items) {
            List<RawProperty> properties = new ArrayList<RawProperty>();
            // An owner with null properties is still indexed, with an empty list.
            if (item.properties != null) {
                for (Map.Entry<String, byte[]> entry : item.properties.entrySet()) {
                    properties.add(new RawProperty(entry.getKey(), entry.getValue()));
                }
            }
            // A repeated URL replaces the earlier properties but keeps its first position.
            byOwner.put(SvnUrl.parse(item.path_or_url), new Owned(properties));
        }
    }

    /** The URLs of the parents that set inherited properties. */
    @NotNull
    public Collection<SvnUrl> getOwners() {
        return Collections.unmodifiableSet(byOwner.keySet());
    }

    /** The properties the owner sets; empty for an unknown owner. */
    @NotNull
    public Owned getPropertiesFor(@NotNull SvnUrl owner) {
        Owned owned = byOwner.get(owner);
        // An unknown owner gets a fresh empty Owned, never null.
        return owned != null ? owned : new Owned(Collections.<RawProperty>emptyList());
    }

    /** The properties one owner sets, in the order Subversion reported them. */
    public static final class Owned {

        private final List<RawProperty> items;

        Owned(@NotNull List<RawProperty> items) {
            // Only this view holds the list, so the properties stay fixed after indexing.
            this.items = Collections.unmodifiableList(items);
        }

        @NotNull
        public List<RawProperty> getItems() {
            return items;
        }
    }
}
