package talvatra;

import org.jetbrains.annotations.NotNull;

/** A column of the properties view that takes its value from one kind of property. */
public interface PropertyFilter {

    /**
     * The scope this filter's column serves. It is never null.
     */
    @NotNull
    FilterScope getScope();

    /** Stores the property into the row's values when it is this filter's own; returns whether it was. */
    boolean apply(@NotNull MutablePropertyMap values, @NotNull PropertyValue property);
}
