/*
 * Routes a checkout result one of two ways. When the result matches the target layouts, a new
 * CheckoutProcess is submitted on the panel's event handler. Otherwise the result goes straight to
 * CheckoutProcess.finish with the failure URL. Both paths receive the same revision, checkout
 * context and completion callback.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class CheckoutResultConsumer implements Consumer {
  final TagBranchLayouts target;
  final SvnUrl successHandler;
  final Long revision;
  final Runnable onDone;
  final SvnUrl failureHandler;
  final CommitPanel owner;

  CheckoutResultConsumer(CommitPanel owner, TagBranchLayouts target, SvnUrl successHandler, Long revision, Runnable onDone, SvnUrl failureHandler) {
    this.owner = owner;
    this.target = target;
    this.successHandler = successHandler;
    this.revision = revision;
    this.onDone = onDone;
    this.failureHandler = failureHandler;
  }

  public void handleResult(@NotNull CheckoutResult result) {
    if (result == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    // Only a matching result gets the project and settings from the owner panel.
    if (CheckoutResultFilter.matches(result, target)) {
      owner.eventHandler.submit(
        new CheckoutProcess(successHandler, revision, target, (CheckoutContext)owner.getContext(), onDone, owner.panelController.getProject(), owner.settings));
    } else {
      CheckoutProcess.finish(
        result, revision, failureHandler, (CheckoutContext)owner.getContext(), onDone);
    }
  }

  @Override
  public void consume(@NotNull Object object) {
    if (object == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    // An object that is not a CheckoutResult fails here with a ClassCastException.
    this.handleResult((CheckoutResult)object);
  }
}
