package talvatra;

import org.jetbrains.annotations.NotNull;

/** Makes an object on request, such as the location of a working copy's admin directory. */
public interface ObjectFactory {

    /**
     * Must return a non-null object on every call.
     */
    @NotNull
    Object createObject();
}
