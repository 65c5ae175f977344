package talvatra;

import org.jetbrains.annotations.NotNull;

/** The repository URL of the branch an item belongs to, shown and copied as its decoded text. */
public final class RepositoryUrl {

    private final SvnUrl url;

    public RepositoryUrl(@NotNull SvnUrl url) {
        this.url = url;
    }

    @NotNull
    public String getText() {
        return url.toDecodedString();
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash follow the wrapped URL, so two wrappers of equal URLs count as one in
        // sets and maps.
        return o instanceof RepositoryUrl && url.equals(((RepositoryUrl) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return getText();
    }
}
