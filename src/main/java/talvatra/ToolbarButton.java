/*
 * Toolbar item with an image and text whose activation reloads the owning tag browser.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

class ToolbarButton extends ToolbarItem {
  
  final TagBrowser owner;
  
  ToolbarButton(TagBrowser owner, Image image, String text) {
    super(image, text);
    this.owner = owner;
  }
  
  protected void onActivate() {
    owner.reload();
  }
  
}
