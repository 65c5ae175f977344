package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Line-ending styles, each listed in all in the order the constants are declared.
 */
public final class EolStyle extends BaseEnum
{
  /**
   * Must be declared before the constants, because each constructor adds itself to this list.
   */
  private static final List values = new ArrayList();
  public static final EolStyle platform = new EolStyle("platform", Constants.LINE_SEPARATOR);
  public static final EolStyle lf = new EolStyle("lf", "\n");
  public static final EolStyle cr = new EolStyle("cr", "\r");
  public static final EolStyle crlf = new EolStyle("crlf", "\r\n");
  public static final List all = Collections.unmodifiableList(values);
  
  private final String value;
  
  private EolStyle(String name, String value)
  {
    super(name);
    values.add(this);
    this.value = value;
  }
}
