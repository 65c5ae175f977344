/*
 * Ignores the given properties and client, and resets the controller's commit handler chain, which
 * in turn resets the handler that last accepted.
 */
package talvatra;

import java.util.Map;

class CommitResetHandler implements CommitPropertiesHandler
{
  final CommitController owner;

  CommitResetHandler(final CommitController owner)
  {
    this.owner = owner;
  }

  @Override
  public void apply(final Map revisionProperties, final ClientContext clientProvider, final ProgressMonitor2 progressClock)
  {
    owner.guard.reset();
  }
}
