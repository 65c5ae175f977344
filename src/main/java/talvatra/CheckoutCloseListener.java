/*
 * On close, shuts the commit panel only when the checkout context still names that panel as its
 * owner.
 */
package talvatra;

class CheckoutCloseListener implements CompletionHandler {
  final CommitPanel owner;

  CheckoutCloseListener(CommitPanel owner) {
    super();
    this.owner = owner;
  }

  @Override
  public void onClose() {
    if (((CheckoutContext)owner.getContext()).getOwner() != owner) return;
    owner.close();
  }
}
