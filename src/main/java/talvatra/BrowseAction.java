/*
 * Browse button for a URL chooser: pressing it calls the chooser's openBrowser.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

class BrowseAction extends ActionButton {
    final AbstractUrlChooser owner;

    BrowseAction(AbstractUrlChooser owner, Image image, String text) {
        super(image, text);
        this.owner = owner;
    }

    @Override
    protected void onBrowse() {
        this.owner.openBrowser();
    }
}
