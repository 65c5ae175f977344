/*
 * Runs a wrapped Command while mirroring it to an ActivityListener: progress goes to both the
 * caller's scope and the listener's, and the command sees cancellation from either the caller's
 * token or the listener's handle. beginActivity and endActivity bracket the delegated call.
 */
package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps another {@link Command}.
 */
final class ActivityWrapper implements Command {
  private final Command delegate;

  final ActivityListener activity;

  /**
   * Constructor.
   *
   * @param runnable     the wrapped runnable
   * @param activity the side effect receiver
   */
  public ActivityWrapper(@NotNull Command runnable, @NotNull ActivityListener activity) {
    if (runnable == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (activity == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    this.delegate = runnable;
    this.activity = activity;
  }

  @Override
  @Nullable
  public EdtAction execute(ClientContext context, ExecutionContext session, CommandInput options, ProgressScope progress, CancelToken cancel) throws SubversionException {
    final CancelHandle cancelCheck = activity.getCancelCheck();
    final ForwardingProgress outerProgress = new ForwardingProgress(this, progress);
    final CombinedCancel combinedCancel = new CombinedCancel(this, cancel, cancelCheck);

    // Called before the try, so endActivity runs only if beginActivity returned normally.
    activity.beginActivity();
    try {
      return delegate.execute(context, session, options, outerProgress, combinedCancel);
    }
    finally {
      // Runs in finally so a cancel requested through the listener for this run does not carry
      // over to its next run, even when the delegate throws.
      cancelCheck.reset();
      activity.endActivity();
    }
  }
}
