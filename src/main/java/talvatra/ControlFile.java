package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The description of a build on the update server: product, version, build, the oldest build it
 * can update in place ("baseBuild"), the license it needs, and its files. It is a properties
 * document; file N is given by "entry.N.target", "entry.N.checksum" and, when its data has to be
 * fetched, "entry.N.repoPath" and "entry.N.url", and optionally "entry.N.platform".
 */
final class ControlFile {
    private final String product;
    private final String version;
    private final int build;
    private final int baseBuild;
    @Nullable
    private final String licenseId;
    private final List<ControlEntry> entries;

    private ControlFile(@NotNull String product, @NotNull String version, int build, int baseBuild, @Nullable String licenseId,
                        @NotNull List<ControlEntry> entries) {
        this.product = product;
        this.version = version;
        this.build = build;
        this.baseBuild = baseBuild;
        this.licenseId = licenseId;
        this.entries = entries;
    }

    /** Reads a control file with all its entries. */
    @NotNull
    static ControlFile read(@NotNull InputStream in) throws IOException {
        return read(in, null);
    }

    /**
     * Reads a control file for the product, given as the pair of application name and platform:
     * a file for another application is refused, and entries for other platforms are left out.
     */
    @NotNull
    static ControlFile read(@NotNull InputStream in, @Nullable Hit product) throws IOException {
        Properties properties = new Properties();
        properties.load(in);
        String application = properties.getProperty("application");
        // The application is checked only when both sides name one; a file without "application"
        // is accepted for any product.
        if (product != null && application != null && product.getFirst() != null && !application.equals(product.getFirst())) {
            throw new IOException("Control file is for " + application + ", not for " + product.getFirst() + ".");
        }
        // Only a String platform equal to an entry's platform matches it.
        Object platform = product != null ? product.getSecond() : null;
        List<ControlEntry> entries = new ArrayList<>();
        // Entries are numbered from 1 without gaps: the first missing target ends the list, so
        // entries 1, 2 and 4 yield only 1 and 2. An entry skipped for its platform does not end
        // it.
        for (int i = 1; properties.getProperty("entry." + i + ".target") != null; i++) {
            String entryPlatform = properties.getProperty("entry." + i + ".platform");
            // An entry without a platform is kept for every platform, and without a product
            // platform every entry is kept.
            if (platform != null && entryPlatform != null && !entryPlatform.equals(platform)) {
                continue;
            }
            // The target's presence is tested by the loop; the checksum is required, while
            // repoPath and url stay null when absent.
            entries.add(new ControlEntry(RepoPath.parse(properties.getProperty("entry." + i + ".target")),
                    require(properties, "entry." + i + ".checksum"),
                    properties.getProperty("entry." + i + ".repoPath"),
                    properties.getProperty("entry." + i + ".url")));
        }
        // Entries are read first, so a missing checksum is reported before a missing or bad build.
        int build = parseNumber(require(properties, "build"));
        String baseBuild = properties.getProperty("baseBuild");
        // Without baseBuild the base is the build itself; e.g. build 120 gets base 120, so no
        // older build is updated in place.
        return new ControlFile(require(properties, "product"), require(properties, "version"), build,
                baseBuild != null ? parseNumber(baseBuild) : build, properties.getProperty("licenseId"),
                Collections.unmodifiableList(entries));
    }

    @NotNull
    String getProduct() {
        return product;
    }

    @NotNull
    String getVersion() {
        return version;
    }

    int getBuild() {
        return build;
    }

    /** The oldest build that can be brought to this one without a new installation. */
    int getBaseBuild() {
        return baseBuild;
    }

    @Nullable
    String getLicenseId() {
        return licenseId;
    }

    @NotNull
    List<ControlEntry> getEntries() {
        return entries;
    }

    @NotNull
    private static String require(@NotNull Properties properties, @NotNull String key) throws IOException {
        String value = properties.getProperty(key);
        if (value == null) {
            throw new IOException("Control file has no " + key + ".");
        }
        // Required values are trimmed; the optional ones are used as loaded.
        return value.trim();
    }

    private static int parseNumber(@NotNull String text) throws IOException {
        try {
            // Trimmed here as well, since baseBuild reaches this point untrimmed; a value outside
            // the int range, such as "2147483648", counts as a bad number.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            throw new IOException("Bad number in control file: " + text, e);
        }
    }
}
