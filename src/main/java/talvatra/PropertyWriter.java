package talvatra;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Writes the named properties of one persistable object as child elements of its element. */
public final class PropertyWriter {
    // Plain values are <property name="..." value="..."/>, nested objects <object name="...">
    // holding the object's element, lists <list name="..."> holding <item value="..."/> or elements.
    static final String PROPERTY = "property";
    static final String OBJECT = "object";
    static final String LIST = "list";
    static final String ITEM = "item";
    /**
     * These tags and attribute names make up the stored format of every written document.
     */
    static final String NAME = "name";
    static final String VALUE = "value";

    private final Document document;
    private final Element element;
    private final Registry registry;

    /**
     * Every entry is appended as a child of element, in the order of the write calls.
     */
    PropertyWriter(@NotNull Document document, @NotNull Element element, @NotNull Registry registry) {
        this.document = document;
        this.element = element;
        this.registry = registry;
    }

    // ---------- plain values ----------

    /** A null value is written as a property without value, which reads back as null. */
    public void writeString(@NotNull String key, @Nullable String value) {
        // Each call appends a new child: writing a key twice leaves two entries rather than
        // replacing the first.
        final Element property = child(PROPERTY, key);
        if (value != null) {
            // A missing attribute marks null; the empty string is written as value="" and stays
            // distinct from null.
            property.setAttribute(VALUE, value);
        }
    }

    public void putString(@NotNull String key, @Nullable String value) {
        writeString(key, value);
    }

    public void put(@NotNull String key, @Nullable String value) {
        writeString(key, value);
    }

    /**
     * A literal null matches both write(String, String) and write(String, Persistable) and does
     * not compile.
     */
    public void write(@NotNull String key, @Nullable String value) {
        writeString(key, value);
    }

    public void write(@NotNull String key, boolean value) {
        writeBoolean(key, value);
    }

    public void writeBoolean(@NotNull String key, boolean value) {
        // Stored as the text "true" or "false".
        writeString(key, String.valueOf(value));
    }

    public void writeFlag(@NotNull String key, boolean value) {
        writeBoolean(key, value);
    }

    public void setBoolean(@NotNull String key, boolean value) {
        writeBoolean(key, value);
    }

    public void putBoolean(@NotNull String key, boolean value) {
        writeBoolean(key, value);
    }

    public void writeValue(@NotNull String key, @Nullable Boolean value) {
        // Unlike the primitive overloads, a null Boolean gives a property without value.
        writeString(key, value != null ? value.toString() : null);
    }

    public void writeInt(@NotNull String key, int value) {
        // Decimal text; a negative number keeps its minus sign.
        writeString(key, String.valueOf(value));
    }

    public void setInt(@NotNull String key, int value) {
        writeInt(key, value);
    }

    public void putInt(@NotNull String key, int value) {
        writeInt(key, value);
    }

    public void writeInteger(@NotNull String key, @Nullable Integer value) {
        writeString(key, value != null ? value.toString() : null);
    }

    public void writeLong(@NotNull String key, long value) {
        writeString(key, String.valueOf(value));
    }

    public void putLong(@NotNull String key, long value) {
        writeLong(key, value);
    }

    // ---------- objects ----------

    /** A null object is left out, so reading the key gives the reader's default. */
    public void writeObject(@NotNull String key, @Nullable Persistable value) throws PersistenceException {
        if (value != null) {
            // The object entry is appended before toElement runs, so a failing serialization
            // leaves an empty entry for the key.
            child(OBJECT, key).appendChild(Serializer.toElement(document, value, registry));
        }
    }

    public void write(@NotNull String key, @Nullable Persistable value) throws PersistenceException {
        writeObject(key, value);
    }

    public void writeSettings(@NotNull String key, @Nullable Persistable value) throws PersistenceException {
        writeObject(key, value);
    }

    /** Unlike writeObject, a null object is stored as an empty entry and reads back as null. */
    public void writeNullableObject(@NotNull String key, @Nullable Persistable value) throws PersistenceException {
        // Always written, so the key is present even for null.
        final Element object = child(OBJECT, key);
        if (value != null) {
            object.appendChild(Serializer.toElement(document, value, registry));
        }
    }

    // ---------- lists ----------

    /**
     * Writes the entries in order: a persistable entry as its element, anything else as an item
     * holding its string form (null as an item without value).
     */
    public void writeList(@NotNull String key, @NotNull Collection values) throws PersistenceException {
        // The list entry is appended first; an empty collection yields an empty list entry.
        final Element list = child(LIST, key);
        for (Iterator i = values.iterator(); i.hasNext();) {
            final Object value = i.next();
            // Persistable is checked first, so such entries become nested elements, never items;
            // order is kept.
            if (value instanceof Persistable) {
                list.appendChild(Serializer.toElement(document, (Persistable) value, registry));
            } else {
                final Element item = document.createElement(ITEM);
                if (value != null) {
                    // Only the string form is stored; the entry's type is not recorded.
                    item.setAttribute(VALUE, value.toString());
                }
                list.appendChild(item);
            }
        }
    }

    public void writeStringList(@NotNull String key, @NotNull Collection values) throws PersistenceException {
        writeList(key, values);
    }

    public void writeStrings(@NotNull String key, @NotNull Collection values) throws PersistenceException {
        writeList(key, values);
    }

    public void putStrings(@NotNull String key, @NotNull Collection values) throws PersistenceException {
        writeList(key, values);
    }

    public void writeValue(@NotNull String key, @NotNull Collection values) throws PersistenceException {
        writeList(key, values);
    }

    private Element child(String tag, String key) {
        final Element child = document.createElement(tag);
        child.setAttribute(NAME, key);
        element.appendChild(child);
        return child;
    }
}
