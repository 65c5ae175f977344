package talvatra;

import java.io.File;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The SWT environment of the program: the display and its UI thread ("EDT"), posting work to it, checking for it, the main frame, dialog owners and the shared fonts and colours. */
public final class Environment {

    /**
     * Volatile, so other threads see the instance once it is set. The last environment created
     * replaces any earlier one.
     */
    private static volatile Environment instance;

    private final Display display;
    private UiContext mainFrame;
    private Font hintFont;
    private Font sectionFont;

    /**
     * Creates the environment for the display and makes it the current one; must run on the
     * display's thread.
     */
    public Environment(@NotNull Display display) {
        // Every UI-thread check compares against the display's thread, so creation must already
        // happen there.
        if (display.getThread() != Thread.currentThread()) {
            throw new FrameException("The environment must be created on the display's thread.");
        }
        this.display = display;
        // SWT fonts are not freed by garbage collection, so the lazily made fonts are disposed
        // along with the display.
        display.disposeExec(this::disposeFonts);
        // Published last, so no thread sees the instance before its dispose hook is registered.
        instance = this;
    }

    // ---- the current environment (all names give the one instance) ----

    @NotNull
    public static Environment getInstance() {
        // Read once into a local, so the null check and the return see the same instance.
        Environment environment = instance;
        if (environment == null) {
            throw new FrameException("The environment has not been created yet.");
        }
        return environment;
    }

    /**
     * These aliases all throw, like getInstance, until an environment exists.
     */
    @NotNull
    public static Environment getCurrent() {
        return getInstance();
    }

    @NotNull
    public static Environment current() {
        return getInstance();
    }

    @NotNull
    public static Environment get() {
        return getInstance();
    }

    @NotNull
    public static Environment getTheme() {
        return getInstance();
    }

    @NotNull
    public static Environment theme() {
        return getInstance();
    }

    @NotNull
    public static Environment getDefaults() {
        return getInstance();
    }

    @NotNull
    public static Environment getPlatform() {
        return getInstance();
    }

    @NotNull
    public static Environment getDisplayContext() {
        return getInstance();
    }

    @NotNull
    public static Environment getBusyTracker() {
        return getInstance();
    }

    @NotNull
    public static Environment getDisplay() {
        return getInstance();
    }

    /**
     * Set by the application to its first open frame, or null when none is open.
     */
    void setMainFrame(@Nullable UiContext mainFrame) {
        this.mainFrame = mainFrame;
    }

    /**
     * The application's first open frame, or null when no frame is open.
     */
    @Nullable
    public static UiContext getMainFrame() {
        // Throws when no environment exists; null means only that no frame is open.
        return getInstance().mainFrame;
    }

    // ---- dialog owners: a frame's owner follows the frame's shell ----

    /**
     * The owner for dialogs not started from a frame: the main frame, or else the active shell.
     */
    @NotNull
    public DialogDisplayer getDialogDisplayer() {
        UiContext mainFrame = getMainFrame();
        if (mainFrame != null) {
            return mainFrame.getDisplayer();
        }
        // Asked each time a dialog is shown, so it gives the shell active at that moment. This may
        // be null.
        return this.display::getActiveShell;
    }

    /**
     * These names all return the frame's own displayer, so dialog owners follow the frame's shell.
     */
    @NotNull
    public DialogDisplayer bind(@NotNull UiContext frame) {
        return frame.getDisplayer();
    }

    @NotNull
    public DialogDisplayer create(@NotNull UiContext frame) {
        return frame.getDisplayer();
    }

    @NotNull
    public DialogDisplayer createListener(@NotNull UiContext frame) {
        return frame.getDisplayer();
    }

    @NotNull
    public DialogDisplayer createDialogDisplayer(@NotNull UiContext frame) {
        return frame.getDisplayer();
    }

    @NotNull
    public DialogDisplayer createDisplayer(@NotNull UiContext frame) {
        return frame.getDisplayer();
    }

    @NotNull
    public DialogDisplayer wrap(@NotNull UiContext frame) {
        return frame.getDisplayer();
    }

    // ---- fonts, colours, sizes ----

    /**
     * The display's normal font.
     */
    @NotNull
    public Font getFont() {
        return this.display.getSystemFont();
    }

    /**
     * A smaller font for hints under controls.
     */
    @NotNull
    public Font getHintFont() {
        if (this.hintFont == null) {
            FontData[] data = this.display.getSystemFont().getFontData();
            for (FontData fontData : data) {
                // One point smaller, but never below 6: a 9-point system font gives 8, while a
                // 6-point one stays 6.
                fontData.setHeight(Math.max(6, fontData.getHeight() - 1));
            }
            // Made once on first use and kept until the display is disposed.
            this.hintFont = new Font(this.display, data);
        }
        return this.hintFont;
    }

    /**
     * The font of notes: the hint font.
     */
    @NotNull
    public Font getFontName() {
        return getHintFont();
    }

    /**
     * The bold font of section titles.
     */
    @NotNull
    public Font getStyle() {
        if (this.sectionFont == null) {
            FontData[] data = this.display.getSystemFont().getFontData();
            for (FontData fontData : data) {
                // Keeps the system font's other style bits, such as italic, and adds bold.
                fontData.setStyle(fontData.getStyle() | SWT.BOLD);
            }
            this.sectionFont = new Font(this.display, data);
        }
        return this.sectionFont;
    }

    @NotNull
    public Color hintColor() {
        // System colours belong to the display and must not be disposed.
        return this.display.getSystemColor(SWT.COLOR_DARK_GRAY);
    }

    @NotNull
    public Color noteColor() {
        return this.display.getSystemColor(SWT.COLOR_DARK_BLUE);
    }

    /**
     * The width for wrapping labels: 400 average characters of the normal font, in pixels.
     */
    public int getLabelWidth() {
        // A new GC for each call. It is disposed even when measuring throws.
        GC gc = new GC(this.display);
        try {
            gc.setFont(this.display.getSystemFont());
            // Rounded up before multiplying: an average width of 6.2 pixels gives 7, so the result
            // is 2800 pixels.
            return 400 * (int) Math.ceil(gc.getFontMetrics().getAverageCharacterWidth());
        } finally {
            gc.dispose();
        }
    }

    @NotNull
    public File getHomeDirectory() {
        return new File(System.getProperty("user.home"));
    }

    /**
     * One of the display's cursors, by SWT cursor id (SWT.CURSOR_WAIT is 1).
     */
    @NotNull
    public static Cursor getCursor(int id) {
        // System cursors belong to the display and must not be disposed.
        return getInstance().display.getSystemCursor(id);
    }

    private void disposeFonts() {
        if (this.hintFont != null) {
            this.hintFont.dispose();
        }
        if (this.sectionFont != null) {
            this.sectionFont.dispose();
        }
    }

    // ---- the UI thread ----

    /**
     * True when the calling thread is the display's UI thread.
     */
    public static boolean isUiThread() {
        Environment environment = instance;
        // False before any environment exists and after the display is disposed, even on the
        // thread that was the UI thread.
        return environment != null && !environment.display.isDisposed()
               && environment.display.getThread() == Thread.currentThread();
    }

    public static boolean isEdt() {
        return isUiThread();
    }

    public static boolean isDispatchThread() {
        return isUiThread();
    }

    /**
     * Throws unless called on the UI thread.
     */
    public static void assertUiThread() {
        if (!isUiThread()) {
            throw new FrameException("Must be called on the UI thread, not on " + Thread.currentThread().getName());
        }
    }

    /**
     * All of these alias assertUiThread and throw FrameException off the UI thread.
     */
    public static void assertEdt() {
        assertUiThread();
    }

    public static void assertInEdt() {
        assertUiThread();
    }

    public static void assertOnEdt() {
        assertUiThread();
    }

    public static void assertInUiThread() {
        assertUiThread();
    }

    public static void checkEdt() {
        assertUiThread();
    }

    public static void checkThread() {
        assertUiThread();
    }

    public static void checkUiThread() {
        assertUiThread();
    }

    public static void check() {
        assertUiThread();
    }

    /**
     * Throws when called on the UI thread: for work that blocks.
     */
    public static void assertNotOnEdt() {
        if (isUiThread()) {
            throw new FrameException("Must not be called on the UI thread.");
        }
    }

    public static void assertNotInEdt() {
        assertNotOnEdt();
    }

    // ---- posting work to the UI thread ----

    /**
     * Runs the runnable on the UI thread after the pending events, unless the owner (a widget,
     * display or frame) is disposed by then. Does nothing once the display is gone.
     */
    public static void asyncExec(@NotNull Runnable runnable, @Nullable Object owner) {
        Display display = getInstance().display;
        // Posting to a disposed display would throw, so the call is dropped instead.
        if (display.isDisposed()) {
            return;
        }
        display.asyncExec(() -> {
            // The owner is checked when the runnable runs, not when it is posted, since it may
            // close in between.
            if (!isDisposed(owner)) {
                runnable.run();
            }
        });
    }

    /**
     * All of these post through asyncExec. A null owner never stops the run.
     */
    public static void invokeLater(@NotNull Runnable runnable) {
        asyncExec(runnable, null);
    }

    public static void invokeLater(@NotNull Runnable runnable, @Nullable Object owner) {
        asyncExec(runnable, owner);
    }

    public static void runLater(@NotNull Runnable runnable) {
        asyncExec(runnable, null);
    }

    public static void runLater(@NotNull Runnable runnable, @Nullable Object owner) {
        asyncExec(runnable, owner);
    }

    public static void runInUi(@NotNull Runnable runnable) {
        asyncExec(runnable, null);
    }

    public static void runInUi(@NotNull Runnable runnable, @Nullable Object owner) {
        asyncExec(runnable, owner);
    }

    public static void runInUiThread(@NotNull Runnable runnable) {
        asyncExec(runnable, null);
    }

    public static void run(@NotNull Runnable runnable) {
        asyncExec(runnable, null);
    }

    public static void execute(@NotNull Runnable runnable) {
        asyncExec(runnable, null);
    }

    public static void execute(@NotNull Runnable runnable, @Nullable Object owner) {
        asyncExec(runnable, owner);
    }

    public static void runWhenReady(@NotNull Runnable runnable) {
        asyncExec(runnable, null);
    }

    public static void runWhenReady(@NotNull Runnable runnable, @Nullable Object owner) {
        asyncExec(runnable, owner);
    }

    /**
     * Runs the task once the UI thread has handled its pending events, unless the owner is gone.
     */
    public static void runWhenIdle(@NotNull Runnable task, @Nullable Object owner) {
        asyncExec(task, owner);
    }

    /**
     * Runs the runnable at once when on the UI thread, else posts it there.
     */
    public static void runOnEdt(@NotNull Runnable runnable) {
        runOnEdt(runnable, null);
    }

    public static void runOnEdt(@NotNull Runnable runnable, @Nullable Object owner) {
        // On the UI thread the runnable runs at once, before the caller goes on; elsewhere it runs
        // later.
        if (isUiThread()) {
            if (!isDisposed(owner)) {
                runnable.run();
            }
        } else {
            asyncExec(runnable, owner);
        }
    }

    /**
     * Runs the runnable on the UI thread after the delay in milliseconds.
     */
    public static void runDelayed(int delayMillis, @NotNull Runnable runnable) {
        Display display = getInstance().display;
        if (isUiThread()) {
            // timerExec must be called on the UI thread, so other threads post the call there
            // first. The delay then counts from when it runs.
            display.timerExec(delayMillis, runnable);
        } else if (!display.isDisposed()) {
            display.asyncExec(() -> display.timerExec(delayMillis, runnable));
        }
    }

    /**
     * Runs the runnable on a new background (daemon) thread.
     */
    public static void runInBackground(@NotNull Runnable runnable) {
        Thread thread = new Thread(runnable, "background");
        // A daemon thread, so it never keeps the JVM alive after the UI has exited.
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Computes a value on the UI thread and waits for it; null when the display or the owner is
     * gone.
     */
    @Nullable
    public static <T> T callOnEdt(@NotNull Supplier<T> supplier, @Nullable Object owner) {
        if (isUiThread()) {
            // Runs directly on the UI thread, with the same owner check as the posted path.
            return isDisposed(owner) ? null : supplier.get();
        }
        Display display = getInstance().display;
        // One-slot arrays carry the outcome out of the lambda, because captured locals must be
        // final.
        Object[] result = new Object[1];
        // Caught inside and rethrown below, so the caller gets the supplier's own exception rather
        // than SWT's wrapper.
        RuntimeException[] failure = new RuntimeException[1];
        try {
            display.syncExec(() -> {
                if (!isDisposed(owner)) {
                    try {
                        result[0] = supplier.get();
                    } catch (RuntimeException e) {
                        failure[0] = e;
                    }
                }
            });
        } catch (org.eclipse.swt.SWTException e) {
            // syncExec throws once the display is disposed, and that case gives null. Any other
            // SWT failure is passed on.
            if (!display.isDisposed()) {
                throw e;
            }
            return null;
        }
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    @Nullable
    public static <T> T syncCall(@NotNull Supplier<T> supplier, @Nullable Object owner) {
        return callOnEdt(supplier, owner);
    }

    private static boolean isDisposed(@Nullable Object owner) {
        if (owner instanceof Widget) {
            return ((Widget) owner).isDisposed();
        }
        if (owner instanceof Display) {
            return ((Display) owner).isDisposed();
        }
        if (owner instanceof DialogDisplayer) {
            Shell shell = ((DialogDisplayer) owner).getShell();
            // A displayer without a shell counts as alive; only a disposed shell stops the run.
            return shell != null && shell.isDisposed();
        }
        // Null and any other owner are never treated as disposed.
        return false;
    }
}
