package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A watched location whose revisions the revisions panel shows as one group: its URL and, optionally, a name. Equal when URL and name are. */
public final class LocationGroup {
    @Nullable
    private final String name;
    private final SvnUrl url;

    public LocationGroup(@Nullable String name, @NotNull SvnUrl url) {
        this.name = name;
        this.url = url;
    }

    /** The name the user gave the location, or null. */
    @Nullable
    public String getName() {
        return name;
    }

    @NotNull
    public SvnUrl getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object other) {
        // The name may be null on either side. Named and unnamed groups with the same URL are not
        // equal.
        return other instanceof LocationGroup && ((LocationGroup) other).url.equals(url) && Objects.equals(((LocationGroup) other).name, name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, url);
    }

    @Override
    public String toString() {
        // Labelled by the name when one is given, otherwise by the URL.
        return name != null ? name : url.toString();
    }
}
