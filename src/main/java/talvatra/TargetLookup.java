package talvatra;

import java.io.File;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tool found to open a file, and the keys under which the description of a file to open (a
 * map) holds its path, URI and source.
 */
public final class TargetLookup {
    public static final Key PATH_KEY = new Key("path");
    public static final Key URI_KEY = new Key("uri");
    public static final Key SOURCE_KEY = new Key("source");

    @NotNull
    private final FileOpener opener;

    public TargetLookup(@NotNull FileOpener opener) {
        this.opener = opener;
    }

    /** The tool that opens the file. */
    @NotNull
    public FileOpener getOpener() {
        return opener;
    }

    /** The file a description names by its path, or null when it has none. */
    @Nullable
    public static File fileOf(@NotNull Map description) {
        Object path = PATH_KEY.get(description);
        // The path entry must hold a String; any other type fails the cast with a
        // ClassCastException.
        return path != null ? new File((String) path) : null;
    }

    /** One entry of a file description. */
    public static final class Key {
        private final String name;

        /**
         * Private, so the three keys above are the only ones, and every description uses the same
         * entry names.
         */
        private Key(String name) {
            this.name = name;
        }

        /** Stores the value under this key in the description. */
        public void put(@Nullable Object value, @NotNull Map description) {
            // The key's name, not the Key object, is the map key, so a plain lookup of "path"
            // finds the same entry.
            description.put(name, value);
        }

        @Nullable
        public Object get(@NotNull Map description) {
            return description.get(name);
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
