package talvatra;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/** The version and build number of the running program, as its build.properties resource gives them. */
public final class BuildInfo {
    private static final String RESOURCE = "build.properties";
    private static final Logger LOG = LoggerFactory.getLogger("talvatra.build");
    /**
     * Guarded by the synchronized getInstance; loaded once, on first use.
     */
    private static BuildInfo instance;

    private final String version;
    private final Integer revision;

    private BuildInfo(@NotNull String version, @NotNull Integer revision) {
        this.version = version;
        this.revision = revision;
    }

    @NotNull
    public static synchronized BuildInfo getInstance() {
        if (instance == null) {
            instance = load();
        }
        return instance;
    }

    @NotNull
    private static BuildInfo load() {
        Properties properties = new Properties();
        // The relative name resolves in this class's package. A missing resource gives null, which
        // try-with-resources handles without closing anything.
        try (InputStream in = BuildInfo.class.getResourceAsStream(RESOURCE)) {
            if (in != null) {
                properties.load(in);
            } else {
                LOG.warn("Missing build information " + RESOURCE);
            }
        } catch (IOException e) {
            LOG.warn("Could not read build information " + RESOURCE, e);
        }
        // A missing or unreadable resource leaves version "0" and build 0.
        String version = properties.getProperty("version", "0").trim();
        Integer build;
        try {
            // A build that is not a whole number gives 0, so loading never fails.
            build = Integer.valueOf(properties.getProperty("build", "0").trim());
        } catch (NumberFormatException e) {
            build = 0;
        }
        return new BuildInfo(version, build);
    }

    /** The version shown to the user, e.g. "1.0". */
    @NotNull
    public String getVersion() {
        return version;
    }

    /** The build number. */
    @NotNull
    public Integer getRevision() {
        return revision;
    }

    /** The name of this release after the program's name, as the tray tooltip and the settings files show it. */
    @NotNull
    public String getAuthor() {
        return version;
    }

    /** Version and build number, e.g. "1.0 (Build 1)". */
    @NotNull
    public String getFullVersion() {
        return version + " (Build " + revision + ")";
    }
}
