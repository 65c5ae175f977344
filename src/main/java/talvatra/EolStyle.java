package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Nullable;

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
  /** No svn:eol-style on a file: its line endings are kept as they are. */
  public static final EolStyle AS_IS = new EolStyle("asIs", null);
  /** The same styles under the names of their svn:eol-style values. */
  public static final EolStyle NATIVE = platform;
  public static final EolStyle LF = lf;
  public static final EolStyle CR = cr;
  public static final EolStyle CRLF = crlf;
  public static final List all = Collections.unmodifiableList(values);
  
  private final String value;
  
  private EolStyle(String name, String value)
  {
    super(name);
    values.add(this);
    this.value = value;
  }

  /** The svn:eol-style value of the style ("native", "LF", "CR" or "CRLF"); null for AS_IS. */
  @Nullable
  public String getValue()
  {
    if (this == AS_IS) {
      return null;
    }
    return this == platform ? "native" : getName().toUpperCase();
  }

  /** The line separator the style writes, as bytes; for AS_IS, which writes none of its own, the platform's. */
  public byte[] getBytes()
  {
    return (value != null ? value : Constants.LINE_SEPARATOR).getBytes();
  }

  /** The style of an svn:eol-style value; null for no value or one Subversion does not know. */
  @Nullable
  public static EolStyle fromValue(@Nullable String propertyValue)
  {
    if (propertyValue == null) {
      return null;
    }
    for (Object style : values) {
      if (propertyValue.trim().equals(((EolStyle) style).getValue())) {
        return (EolStyle) style;
      }
    }
    return null;
  }
}
