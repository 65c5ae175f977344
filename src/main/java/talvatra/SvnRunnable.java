package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helper class that implements a uniform exception handler and exception logging for runnable implementations.
 */
public abstract class SvnRunnable implements CommitTask {
  /**
   * Utility method for reporting errors.
   * <p/>
   * Passes the exception to the error reporter unless it has already been handled.
   *
   * @param ex       the SubversionException
   * @param displayer the dialog parent
   */
  public static void reportError(
      final SubversionException ex,
      final DialogDisplayer displayer) {
    // Errors are reported only from the thread that Environment.checkThread accepts.
    Environment.checkThread();

    // Exceptions matched by ConflictException have already been handled and are not reported
    // again.
    if (ConflictException.matches(ex)) {
      // already handled, nothing to report
      return;
    }
    SvnErrorReporter.reportSvnError(ex, displayer, LOG);
  }

  public static final Logger LOG = LoggerFactory.getLogger("talvatra.runnable");
  private final ItemRevision revision;
  private final DialogDisplayer errorParent;

  protected SvnRunnable(@NotNull ItemRevision revision, @NotNull DialogDisplayer parent) {
    if (revision == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (parent == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    this.revision = revision;
    this.errorParent = parent;
  }

  @Override
  @Nullable
  public final EdtAction run(@NotNull ProgressScope progress, @NotNull CancelToken cancel) {
    if (progress == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (cancel == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    // The client context is disposed in finally, so it is released whether execute2 returns,
    // throws SubversionException or throws anything else.
    final ClientContext client = revision.createContext();
    try {
      return execute2(client, progress, cancel);
    }
    catch (SubversionException ex) {
      // A SubversionException is handled here and run returns null; other exceptions reach the
      // caller.
      handleError(cancel, ex);
    }
    finally {
      client.dispose();
    }
    return null;
  }

  private void handleError(@NotNull CancelToken cancel, SubversionException ex) {
    if (cancel == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // A failure after cancelling is expected, so it is only logged at warn level and no dialog is
    // shown.
    if (cancel.isCancelled()) {
      // no need to report this further
      LOG.warn(ex.getMessage(), ex);
    } else {
      Environment.runOnEdt(() -> reportError(ex, errorParent));
    }
  }

  @Nullable
  protected abstract EdtAction execute2(
      ClientContext context,
      ProgressScope outerProgress,
      CancelToken cancel) throws SubversionException;

  @NotNull
  protected final DialogDisplayer getParent() {
    final DialogDisplayer ret = errorParent;
    if (ret == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return ret;
  }

  /**
   * Returns the revision this runnable was created with.
   *
   * @return the revision
   */
  @NotNull
  protected final ItemRevision getSession() {
    final ItemRevision ret = revision;
    if (ret == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return ret;
  }
}
