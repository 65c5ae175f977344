/*
 * Wraps the same reporter in two filtering listeners, one over a refresh runnable built with true
 * and one built with false, and hands each the identical-build result.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;

/** The check the user asks for tells him that his build is current; the automatic check keeps that to itself. */
class UpdateCheckJobsTest {

    @Test
    void forcedCheckReportsTheIdenticalBuildAndTheAutomaticOneDoesNot() {
        List results = new ArrayList();
        UpdateListener reporter = new UpdateListener() {
            public void onProgress(@NotNull String message, int phase) { }
            public void onResult(@NotNull UpdateCheckResult decision, @NotNull String localPath, @NotNull String localDataPath) {
                results.add(decision);
            }
        };
        // Only the reporter matters here; the other arguments are null.
        UpdateCheckAction action = new UpdateCheckAction(null, reporter, null, null);
        new FilteringListener(new RefreshRunnable(action, true, null, null), reporter).onResult(UpdateCheckResult.LOCAL_BUILD_IDENTICAL, "", "");
        new FilteringListener(new RefreshRunnable(action, false, null, null), reporter).onResult(UpdateCheckResult.LOCAL_BUILD_IDENTICAL, "", "");
        // One recorded result means only one of the two filters passed the identical build on.
        assertEquals(List.of(UpdateCheckResult.LOCAL_BUILD_IDENTICAL), results);
    }
}
