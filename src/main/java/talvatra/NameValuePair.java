/*
 * Holds a string name and value that can be written to a property writer and read back under the
 * keys "name" and "value". Equality and hashing use only the name.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class NameValuePair implements Persistable {

    public static NameValuePair create(@NotNull String name, @NotNull String value) {
        return new NameValuePair(name, value);
    }

    /**
     * Both fields stay null until readFrom fills them.
     */
    public static NameValuePair empty() {
        return new NameValuePair();
    }

    private NameValuePair() {
    }

    private NameValuePair(@NotNull String name, @NotNull String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final NameValuePair other = (NameValuePair)o;

        // The value is ignored, so pairs ("a","1") and ("a","2") are equal and hash alike.
        return name != null ? name.equals(other.name) : other.name == null;

    }

    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void writeTo(@NotNull PropertyWriter w) {
        w.writeString("name", name);
        w.writeString("value", value);
    }

    @Override
    public void readFrom(@NotNull PropertyReader2 reader) {
        // Each field is read under the same key that writeTo uses, and the current field value is
        // passed as the second argument.
        name = reader.readString("name", name);
        value = reader.readString("value", value);
    }


    private String name;
    private String value;
}
