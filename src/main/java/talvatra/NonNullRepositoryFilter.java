/*
 * Builds column text from the item's decoded URL. It applies only to items with a non-null URL,
 * which getText relies on.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

final class NonNullRepositoryFilter extends RevisionActionFactory {

  NonNullRepositoryFilter(Display display) {
    super(display);
  }

  @Override
  protected boolean isApplicable(RevisionItem it, CommandSelection info) {
    return it.getUrl() != null;
  }

  protected String getText(RevisionItem it, CommandSelection info) {
    return it.getUrl().toDecodedString();
  }

}
