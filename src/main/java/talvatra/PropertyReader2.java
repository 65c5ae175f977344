/*
 * Reads values back from the child elements of one DOM element. Plain values are stored as
 * PROPERTY elements, objects as OBJECT elements, and lists as LIST elements, each looked up by its
 * NAME attribute. Many public methods are other names for one reader. Typed reads parse the stored
 * text and throw PersistenceException when it does not parse. Objects and list entries are rebuilt
 * through Serializer using the registry and options.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Reads the named properties of one persistable object from its element, as PropertyWriter wrote them. Every read takes a default that is returned when the key is absent. */
public final class PropertyReader2 {
    private final Element element;
    private final Registry registry;
    private final SerializerOptions options;

    PropertyReader2(@NotNull Element element, @NotNull Registry registry, @NotNull SerializerOptions options) {
        this.element = element;
        this.registry = registry;
        this.options = options;
    }

    // ---------- plain values ----------

    /** The stored string, null if it was written as null, or the default if the key is absent. */
    @Nullable
    public String readString(@NotNull String key, @Nullable String defaultValue) {
        // Only direct children are searched; if two PROPERTY elements share the key, the first one
        // wins.
        final Element property = find(PropertyWriter.PROPERTY, key);
        if (property == null) {
            return defaultValue;
        }
        // A PROPERTY element without a VALUE attribute means a stored null. For example, an
        // element named "a" with no value gives null for readString("a", "x"), while a missing "a"
        // gives "x".
        return property.hasAttribute(PropertyWriter.VALUE) ? property.getAttribute(PropertyWriter.VALUE) : null;
    }

    @Nullable
    public String getString(@NotNull String key, @Nullable String defaultValue) {
        return readString(key, defaultValue);
    }

    @Nullable
    public String get(@NotNull String key, @Nullable String defaultValue) {
        return readString(key, defaultValue);
    }

    @Nullable
    public String read(@NotNull String key, @Nullable String defaultValue) {
        return readString(key, defaultValue);
    }

    /**
     * A boolean default selects this overload instead of the String overload of read.
     */
    public boolean read(@NotNull String key, boolean defaultValue) throws PersistenceException {
        return readBoolean(key, defaultValue);
    }

    public boolean readBoolean(@NotNull String key, boolean defaultValue) throws PersistenceException {
        // The cast chooses the Boolean overload of readValue; a bare null would be ambiguous with
        // readValue(String, Collection).
        final Boolean value = readValue(key, (Boolean) null);
        // A key that is absent or stored as null both give the default.
        return value != null ? value : defaultValue;
    }

    public boolean readFlag(@NotNull String key, boolean defaultValue) throws PersistenceException {
        return readBoolean(key, defaultValue);
    }

    public boolean getBoolean(@NotNull String key, boolean defaultValue) throws PersistenceException {
        return readBoolean(key, defaultValue);
    }

    @Nullable
    public Boolean readValue(@NotNull String key, @Nullable Boolean defaultValue) throws PersistenceException {
        final String value = readString(key, null);
        if (value == null) {
            return defaultValue;
        }
        // Only the exact texts "true" and "false" are accepted; "TRUE" or "1" throws.
        if ("true".equals(value)) {
            return Boolean.TRUE;
        }
        if ("false".equals(value)) {
            return Boolean.FALSE;
        }
        throw new PersistenceException("Bad boolean '" + value + "' for " + key);
    }

    public int readInt(@NotNull String key, int defaultValue) throws PersistenceException {
        final Integer value = readInteger(key, null);
        return value != null ? value : defaultValue;
    }

    public int getInt(@NotNull String key, int defaultValue) throws PersistenceException {
        return readInt(key, defaultValue);
    }

    @Nullable
    public Integer readInteger(@NotNull String key, @Nullable Integer defaultValue) throws PersistenceException {
        final String value = readString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Integer.valueOf rejects text outside the int range. For example, "3000000000" throws
            // NumberFormatException and ends up as a PersistenceException.
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw new PersistenceException("Bad number '" + value + "' for " + key, e);
        }
    }

    @Nullable
    public Integer getInteger(@NotNull String key, @Nullable Integer defaultValue) throws PersistenceException {
        return readInteger(key, defaultValue);
    }

    public long readLong(@NotNull String key, long defaultValue) throws PersistenceException {
        // Same rules as readInteger, but with the long range, and it returns a primitive without
        // boxing.
        final String value = readString(key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            throw new PersistenceException("Bad number '" + value + "' for " + key, e);
        }
    }

    public long getLong(@NotNull String key, long defaultValue) throws PersistenceException {
        return readLong(key, defaultValue);
    }

    // ---------- objects ----------

    /** The stored object, or the default if the key is absent or was stored as null. */
    @Nullable
    public Persistable readObject(@NotNull String key, @Nullable Persistable defaultValue) throws PersistenceException {
        final Persistable value = readNullableObject(key, defaultValue);
        // When an object was stored as null, readNullableObject returns null and this method turns
        // that into the default.
        return value != null ? value : defaultValue;
    }

    @Nullable
    public Persistable readSettings(@NotNull String key, @Nullable Persistable defaultValue) throws PersistenceException {
        return readObject(key, defaultValue);
    }

    @Nullable
    public Persistable read(@NotNull String key, @Nullable Persistable defaultValue) throws PersistenceException {
        return readObject(key, defaultValue);
    }

    @Nullable
    public Persistable getPersistable(@NotNull String key, @Nullable Persistable defaultValue) throws PersistenceException {
        return readObject(key, defaultValue);
    }

    /** The stored object, null if it was stored as null, or the default if the key is absent. */
    @Nullable
    public Persistable readNullableObject(@NotNull String key, @Nullable Persistable defaultValue) throws PersistenceException {
        final Element object = find(PropertyWriter.OBJECT, key);
        if (object == null) {
            return defaultValue;
        }
        // firstElement skips text and whitespace nodes; an OBJECT element with no element child
        // stands for a stored null.
        final Element child = firstElement(object);
        return child != null ? Serializer.fromElement(child, registry, options) : null;
    }

    // ---------- lists ----------

    /**
     * Replaces the content of the target with the stored entries, in order; an absent key leaves
     * the target as it is. Entries of unknown type skipped by the options are left out.
     */
    public void readList(@NotNull String key, @NotNull Collection target) throws PersistenceException {
        final Element list = find(PropertyWriter.LIST, key);
        if (list == null) {
            return;
        }
        // Entries are collected first, so if one entry fails to deserialize, the exception leaves
        // the target unchanged.
        final List values = new ArrayList();
        for (Node node = list.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (!(node instanceof Element)) {
                continue;
            }
            final Element item = (Element) node;
            // ITEM children are plain strings, null when they have no VALUE attribute; any other
            // element is a serialized object.
            if (PropertyWriter.ITEM.equals(item.getTagName())) {
                values.add(item.hasAttribute(PropertyWriter.VALUE) ? item.getAttribute(PropertyWriter.VALUE) : null);
            } else {
                final Persistable value = Serializer.fromElement(item, registry, options);
                // Only a null result from Serializer is left out; null strings from ITEM entries
                // stay in the list.
                if (value != null) {
                    values.add(value);
                }
            }
        }
        target.clear();
        target.addAll(values);
    }

    public void readCollection(@NotNull String key, @NotNull Collection target) throws PersistenceException {
        readList(key, target);
    }

    public void readStrings(@NotNull String key, @NotNull Collection target) throws PersistenceException {
        readList(key, target);
    }

    public void readValue(@NotNull String key, @NotNull Collection target) throws PersistenceException {
        readList(key, target);
    }

    /** The stored list as a new list, or the default if the key is absent. */
    @NotNull
    public List readStringList(@NotNull String key, @NotNull List defaultValue) throws PersistenceException {
        // The presence check comes first, because readList leaves an absent key's target untouched
        // and would otherwise return an empty list instead of the default.
        if (find(PropertyWriter.LIST, key) == null) {
            return defaultValue;
        }
        final List result = new ArrayList();
        readList(key, result);
        return result;
    }

    @Nullable
    private Element find(String tag, String key) {
        for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            // getAttribute returns an empty string for a missing NAME, so an element without a
            // name matches only the key "".
            if (node instanceof Element && tag.equals(((Element) node).getTagName()) && key.equals(((Element) node).getAttribute(PropertyWriter.NAME))) {
                return (Element) node;
            }
        }
        return null;
    }

    @Nullable
    private static Element firstElement(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        return null;
    }
}
