package talvatra;

/**
 * Exposes an ErrorPolicy as a cancellation check.
 */

class CancellationAdapter implements CancelCheck2 {

  private final ErrorPolicy policy;

  public CancellationAdapter(final ErrorPolicy policy) {
    this.policy = policy;
  }

  @Override
  public boolean isCancelled() {
    // Reports cancelled whenever the policy is cancellable or fatal, not only after a cancel
    // request.
    return policy.isCancellable() || policy.isFatal();
  }
}
