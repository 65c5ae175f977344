/*
 * Defines three unversioned-file actions, each with a key, a display label and an
 * UnversionedHandling value. Each one registers itself on construction, so ALL lists them in
 * declaration order.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UnversionedAction extends BaseEnum implements Named2 {
  /**
   * Must be declared before the constants, since their constructors add to it during static
   * initialisation and would otherwise hit a null list.
   */
  private static final List registry = new ArrayList();
  public static final UnversionedAction ADD_AS_IS = new UnversionedAction("add-as-is", "Add 'As Is'", UnversionedHandling.ADD_AS_IS);
  public static final UnversionedAction ADD_AS_BINARY = new UnversionedAction("add-as-binary", "Add as Binary", UnversionedHandling.ADD_AS_BINARY);
  public static final UnversionedAction REPORT_ERROR = new UnversionedAction("report-error", "Report Error", UnversionedHandling.REPORT_ERROR);
  public static final List ALL = Collections.unmodifiableList(registry);
  private final String label;
  private final UnversionedHandling action;

  private UnversionedAction(String key, String label, UnversionedHandling action) {
    super(key);
    this.label = label;
    this.action = action;
    UnversionedAction.registry.add(this);
  }

  @Override
  public String getName() {
    // Returns the display label, not the key.
    return label;
  }
}
