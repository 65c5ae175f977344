package talvatra;

import java.util.List;

/**
 * CommitListFilter is an interface to apply a filter on the commit list content.
 */
public interface CommitListFilter
{
  /**
   * Modifies the commit list.
   *
   * @param changeItems Items to be committed
   * @param clientProvider Client to be used for communication with the repository.
   * @param progressClock Progress information
   * @return a modified collection
   */
  List filter(List changeItems, ClientContext clientProvider, ProgressMonitor2 progressClock);
}
