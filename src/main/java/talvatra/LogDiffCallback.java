/*
 * Writes the checkout dialog's settings into the originating action's CheckoutService once the
 * dialog finishes.
 */
package talvatra;

class LogDiffCallback extends BackgroundTask {
  final CheckoutDialog request;
  final LogDiffResultHandler handler;

  LogDiffCallback(LogDiffResultHandler handler, CheckoutDialog request) {
    this.handler = handler;
    this.request = request;
  }

  @Override
  protected void run() {
    this.request.storeSettings(this.handler.action.settings);
  }
}
