package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A scheduled update fetch that is not yet due waits its delay and then runs as a forced fetch. */
class UpdateFetchJobsTest {

    @TempDir
    File temp;

    @AfterEach
    void clearSettings() {
        System.clearProperty("talvatra.settings");
    }

    @Test
    void fetchNotYetDueRunsForcedOnceItsDelayIsOver() throws Exception {
        System.setProperty("talvatra.settings", new File(temp, "settings").getPath());
        Settings settings = new SettingsStore2(AppPaths.fromSettings(), new LinkedHashSet()).getSettings();
        UpdateFetcher fetcher = new UpdateFetcher(BuildInfo.getInstance(), new Connector(), Executors.newSingleThreadExecutor()::execute, new Hit("talvatra", null));
        fetcher.scheduleCheck(new Task() {
            public URL getUrl() {
                try {
                    return new URL("http://127.0.0.1:12599/version.properties");
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }

            public int getMaxDelaySeconds() {
                return 2;
            }
        });
        List failures = new CopyOnWriteArrayList();
        UpdateFetchListener listener = new UpdateFetchListener() {
            public void onFailure(@NotNull FailureReason reason, @NotNull String title, @NotNull String message) { failures.add(reason); }
            public void onFetchStarted(@NotNull String version, int build) { }
            public void onUpgraded(@NotNull String version, @NotNull String product, int build, boolean installationUpdateRequired) { }
            public boolean isCoveredByLicense(@NotNull String product, String licenseId) { return true; }
            public boolean canInstallUpgrade() { return false; }
            public void onUpgrade(@NotNull String version, @NotNull String product, int build) { }
        };
        assertTrue(fetcher.fetch(false, false, settings, listener, null));
        assertEquals(List.of(), failures);
        for (int i = 0; i < 100 && failures.isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(List.of(FailureReason.FETCH_INITIALIZATION_FAILED), failures);
    }
}
