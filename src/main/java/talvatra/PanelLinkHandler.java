/*
 * Routes links clicked in the revision panel: the configure link opens the URL configurator, the
 * index link navigates to the index, and links matching neither branch go to the browser.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class PanelLinkHandler implements LinkListener {

  final RevisionPanel2 panel;


  PanelLinkHandler(RevisionPanel2 panel) {
    this.panel = panel;
  }


  public void linkActivated(@NotNull String link) {
    if (panel.urlConfigurator != null && "talvatra://configure".equals(link)) {
      panel.urlConfigurator.configure();
    } else if ("talvatra://index".equals(link)) {
      panel.navigator.navigateTo(NavigationTarget.INDEX, false);
    } else {
      BrowserOpener.open(link);
    }
  }


  @Override
  public void linkActivated(@NotNull Object o) {
    linkActivated((String) o);
  }

}
