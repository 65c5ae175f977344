/*
 * Runs a checkout into the given container, skipping it when that container is null, and then
 * reloads the project.
 */
package talvatra;

public final class CheckoutCompletionTask implements Runnable {
  private final Project context;
  private final ProjectContext2 completion;
  private final CheckoutService service;
  private final ProjectContainer target;

  public CheckoutCompletionTask(Project context, ProjectContainer target, ProjectContext2 completion, CheckoutService service) {
    super();
    this.context = context;
    this.target = target;
    this.completion = completion;
    this.service = service;
  }

  @Override
  public void run() {
    if (target != null) service.checkout(context, target);
    // The reload runs even when no checkout happened, with null as its second argument.
    completion.reloadProject(context, null);
  }
}
