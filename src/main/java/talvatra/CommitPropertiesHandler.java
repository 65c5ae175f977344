package talvatra;

import java.util.Map;

/**
 * CommitPropertiesHandler is an interface to apply additional commit properties.
 */
public interface CommitPropertiesHandler
{
  /**
   * @param properties Commit properties
   * @param clientProvider Client to be used for communication with the repository.
   * @param progressClock Progress information
   */
  void apply(Map properties, ClientContext clientProvider, ProgressMonitor2 progressClock);
}
