package talvatra;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** The properties of a compare side, fixed when the side was loaded. */
public final class PropertyList {
    private final Set properties;

    public PropertyList(@NotNull Collection properties) {
        this.properties = new LinkedHashSet(properties);
    }

    /**
     * The properties as {@link PropertyValue}s, in the order they were given.
     */
    @NotNull
    public Set getProperties() {
        return properties;
    }
}
