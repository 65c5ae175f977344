/*
 * Builds column text from the name on the item's URL path, as returned by getName.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

final class RepositoryUrlColumn extends RevisionActionFactory {

  RepositoryUrlColumn(Display display) {
    super(display);
  }

  protected String getText(RevisionItem it, CommandSelection info) {
    return it.getUrl().getPath().getName();
  }

}
