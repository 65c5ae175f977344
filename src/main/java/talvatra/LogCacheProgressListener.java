/*
 * Turns log cache progress callbacks into a percentage and status text on a ProgressScope, and
 * checks the given credentials object for cancellation.
 */
package talvatra;

public final class LogCacheProgressListener implements ProgressListener {

  private final ProgressScope progress;
  private final AuthCredentials2 cancelable;
  private final String prefix;

  public LogCacheProgressListener(ProgressScope progress, AuthCredentials2 cancelable, String prefix) {
    this.progress = progress;
    this.cancelable = cancelable;
    this.prefix = prefix;
  }

  @Override
  public void progress(long revision, double progressF, ProgressKind progressKind) {
    // The fraction becomes a whole percent, so 0.457 gives 46. That value is clamped to 0..100 and
    // set against a total of 100.
    int progress = (int) Math.round(progressF * 100);
    this.progress.setProgress(MathUtil.clamp(0, progress, 100), 100L);

    if (progressKind == ProgressKind.SPOOLING) {
      this.progress.setText(Localizer.translate("Spooling revision " + revision));
    } else if (prefix != null) {
      this.progress.setText(Localizer.translate(prefix + " " + revision));
    }
  }

  @Override
  public void checkCancelled() {
    NotifyProgressListener.checkCancelled(cancelable);
  }
}
