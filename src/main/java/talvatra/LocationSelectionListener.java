/*
 * Callback that RepositoryBrowserModel invokes with the current URL and the selected revision;
 * either value may be null.
 */
package talvatra;

public interface LocationSelectionListener
{
  public void onSelected(SvnUrl svnUrl, Long l);
}
