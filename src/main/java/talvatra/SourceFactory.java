/*
 * Chooses the AbstractItem implementation. When the context's settings store is disabled it builds
 * a BranchTagPanel; otherwise it builds a TrunkPanel that also receives the role, the repository
 * and allowBranches.
 */
package talvatra;

public class SourceFactory {
  private final ViewContext2 context;
  private final Repository repository;
  private final DialogDisplayer settings;

  public SourceFactory(ViewContext2 context, Repository repository, DialogDisplayer settings) {
    this.context = context;
    this.repository = repository;
    this.settings = settings;
  }

  public AbstractItem create(String capability, String role, boolean requireAccess, boolean allowBranches) {
    if (!context.getSettingsStore().isEnabled()) {
      return new BranchTagPanel(capability, settings, context, requireAccess);
    }
    return new TrunkPanel(capability, role, context, repository, settings, requireAccess, allowBranches);
  }
}
