package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A property name with a text value, usable as a map key to group the paths that get the same property value. */
public final class PropertyKey {
    @NotNull
    private final String name;
    @Nullable
    private final String value;

    public PropertyKey(@NotNull String name, @Nullable String value) {
        this.name = name;
        this.value = value;
    }

    @NotNull
    public String getName() {
        return name;
    }

    /** The value, or null to remove the property. */
    @Nullable
    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object obj) {
        // The class is final, so this instanceof check keeps equals symmetric.
        if (!(obj instanceof PropertyKey)) {
            return false;
        }
        PropertyKey other = (PropertyKey) obj;
        // Two removals (null values) of the same name are equal, so they group together.
        return name.equals(other.name) && Objects.equals(value, other.value);
    }

    @Override
    public int hashCode() {
        // Consistent with equals. A null value hashes as zero.
        return name.hashCode() * 31 + Objects.hashCode(value);
    }

    @Override
    public String toString() {
        // A removal prints as "name=null".
        return name + "=" + value;
    }
}
