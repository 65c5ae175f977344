/*
 * Consumer that receives a Hit and starts status collection for it on its
 * SelectionStatusCollector.
 */
package talvatra;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

class StatusConsumer implements Consumer {
  final DialogDisplayer shell;
  final SelectionStatusCollector owner;

  StatusConsumer(SelectionStatusCollector owner, DialogDisplayer shell) {
    this.owner = owner;
    this.shell = shell;
  }

  /**
   * In single mode it collects at once with ScanMode.of(true). Otherwise it takes the common
   * repository location of the hit's paths, stores the chosen mode and location on the owner, and
   * runs a remote status task whose callback collects with that mode.
   */
  public void process(@NotNull Hit hit)
  {
    if (hit == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    if (SelectionStatusCollector.singleMode) {
      final ScanMode mode = ScanMode.of(true);
      owner.collect(hit, mode, shell);
      return;
    }

    final RepositoryLocation location = RepositoryLocation.commonAncestor(PathCollector.collect((Collection)hit.getPaths(), false, true));
    final ScanMode mode = SelectionStatusCollector.modeFor(owner, false, location);
    owner.currentMode = mode;
    owner.currentLocation = location;
    final SvnUrl url = SelectionStatusCollector.toUrl(hit);
    new RemoteStatusTask(url, false, mode, owner.statusOptions, owner.statusFilter, shell).execute(new StatusCallback2(this, hit, mode));
  }

  @Override
  public void consume(@NotNull Object hit) {
    if (hit == null) throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    process((Hit)hit);
  }
}
