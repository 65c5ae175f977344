/*
 * Checks Environment's thread rules from a worker thread and from the UI thread. The worker
 * records any failure in an AtomicReference, since an assertion thrown off the test thread would
 * not fail the test. It asks the UI thread for a value through syncCall and posts work through
 * invokeLater. Meanwhile the test thread keeps dispatching events, so that both calls are actually
 * run.
 */
package talvatra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class EnvironmentTest {

    @Test
    void workFromAnotherThreadRunsOnTheUiThreadAndChecksTellTheThreadsApart() throws Exception {
        Display display = Display.getDefault();
        new Environment(display);
        AtomicReference<Throwable> failure = new AtomicReference<>();
        AtomicReference<Integer> computed = new AtomicReference<>();
        AtomicBoolean posted = new AtomicBoolean();
        Thread worker = new Thread(() -> {
            try {
                // Off the UI thread assertUiThread must throw FrameException, while assertNotOnEdt
                // must pass.
                assertThrows(FrameException.class, Environment::assertUiThread);
                Environment.assertNotOnEdt();
                // The lambda returns 1 only when run on the UI thread, so computed holding 1 shows
                // that syncCall ran it there.
                computed.set(Environment.syncCall(() -> Environment.isUiThread() ? 1 : 0, null));
                Environment.invokeLater(() -> posted.set(Environment.isUiThread()));
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        worker.start();
        long deadline = System.currentTimeMillis() + 10000;
        // Without this event loop, work handed to the UI thread would never run, and syncCall
        // would leave the worker blocked. The loop ends once the worker has finished and the
        // posted task has run, or after 10 seconds, and it sleeps 5 ms whenever no event is
        // waiting.
        while ((worker.isAlive() || !posted.get()) && System.currentTimeMillis() < deadline) {
            if (!display.readAndDispatch()) {
                Thread.sleep(5);
            }
        }

        assertNull(failure.get());
        assertEquals(1, computed.get());
        assertTrue(posted.get());
        // On the test thread, which is the UI thread, the same two checks give the opposite
        // results.
        Environment.assertUiThread();
        assertThrows(FrameException.class, Environment::assertNotOnEdt);
    }
}
