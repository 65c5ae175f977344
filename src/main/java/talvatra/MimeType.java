/*
 * Interned value for an svn:mime-type string: of returns one shared instance per string and reuses
 * NONE for null and OCTET_STREAM for application/octet-stream. getName turns the value into a
 * label of the form "Text", "Text (subtype)", "Binary" or "Binary (type)".
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class MimeType implements Named2
{
  private static final Map cache = new HashMap();
  public static final MimeType NONE = new MimeType(null);
  public static final MimeType OCTET_STREAM = new MimeType("application/octet-stream");
  
  public static MimeType of(String value) {
    MimeType mimeType = (MimeType)cache.get(value);
    
    if (mimeType == null) {
      // The cache starts empty, so checking the two constants first makes of(null) and
      // of("application/octet-stream") return exactly NONE and OCTET_STREAM.
      if (Objects.equals(value, NONE.value)) {
        mimeType = NONE;
      } else if (Objects.equals(value, OCTET_STREAM.value)) {
        mimeType = OCTET_STREAM;
      } else
        mimeType = new MimeType(value);
      cache.put(value, mimeType);
    }
    return mimeType;
  }
  
  private final String value;
  
  private MimeType(String value) {
    this.value = value;
  }
  
  public boolean isText() {
    return MimeTypes.isTextType(this.value);
  }
  
  public String getValue()
  {
    return this.value;
  }
  
  @Override
  public String getName()
  {
    if (isText()) {
      if (this.value == null)
        return "Text";
      int slash = this.value.indexOf("/");
      
      if (slash >= 0) {
        return "Text (" + this.value.substring(slash + 1) + ")";
      }
    }
    
    if ("application/octet-stream".equals(this.value))
      return "Binary";
    return "Binary (" + this.value + ")";
  }
}
