/*
 * Defines a fixed set of named node icons. Each icon caches eight images from the shared icon set
 * when it is constructed, one for each combination of selected, expanded and mixed state.
 */
package talvatra;

import org.eclipse.swt.graphics.Image;

/**
 * Icons for the repository browsers nodes.
 */
public final class NodeIcon {
  /**
   * Declared before the icon constants, so it is already initialised when their constructors read
   * it.
   */
  private static final IconSet iconLoader = Icons.getNodeIcons();
  public static final NodeIcon DEFAULT = new NodeIcon("default", NodeIconIndex.DEFAULT);
  public static final NodeIcon ERROR = new NodeIcon("error", NodeIconIndex.ERROR);

  public static final NodeIcon TRUNK = new NodeIcon("trunk", NodeIconIndex.TRUNK);
  public static final NodeIcon BRANCH = new NodeIcon("branch", NodeIconIndex.BRANCH);
  public static final NodeIcon TAG = new NodeIcon("tag", NodeIconIndex.TAG);
  public static final NodeIcon INTERMEDIATE = new NodeIcon("intermediate", NodeIconIndex.INTERMEDIATE);

  private final Image[] images = new Image[8];

  private final String name;

  // --- Constructor ---

  private NodeIcon(String name, int type) {
    for (int i = 0; i < 8; i++) {
      this.images[i] = iconLoader.getImage(i, type);
    }
    this.name = name;
  }

  // --- Getter ---

  @Override
  public String toString() {
    return name;
  }

  public Image getImage(boolean selected, boolean expanded, boolean mixed) {
    // Bit 0 is selected, bit 1 collapsed and bit 2 mixed; for example, selected, collapsed and not
    // mixed gives 1 + 2 = index 3.
    return images[(selected ? 1 : 0) + (!expanded ? 0x02 : 0) + (mixed ? 0x04 : 0)];
  }
}
