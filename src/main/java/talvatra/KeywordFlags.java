/*
 * Immutable set of six svn:keywords flags, interned so that create hands out one shared instance
 * per distinct combination through the static instances map. parse reads a compact letter code
 * such as "adr", and format writes it back in the fixed order a, d, i, r, u, h. getName gives a
 * six-character mask, and getKeywordString gives keyword names through KeywordFormatter. equals
 * and hashCode depend only on the six flags, which the interning relies on.
 */
package talvatra;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public final class KeywordFlags
  implements Named2
{
  private static final Map instances = new HashMap();
  /**
   * NONE is built through create, so it is the interned all-false instance; it must stay below
   * instances, which has to be initialized first.
   */
  public static final KeywordFlags NONE = create(false, false, false, false, false, false);
  
  public static KeywordFlags create(boolean author, boolean date, boolean id, boolean revision, boolean url, boolean header)
  {
    // The constructor takes its flags in a different order from create (date, revision, author,
    // url, id, header), so match arguments by name, not position, when changing either.
    KeywordFlags flags = new KeywordFlags(date, revision, author, url, id, header);
    
    // Equal flag sets share one cached instance
    if ((KeywordFlags)instances.get(flags) == null)
    {
      instances.put(flags, flags);
      return flags;
    }
    
    return (KeywordFlags)instances.get(flags);
  }
  
  @Nullable
  public static String format(KeywordFlags flags)
  {
    if (flags == null)
      return null;
    StringBuilder builder = new StringBuilder();
    
    if (flags.author)
      builder.append("a");
    if (flags.date)
      builder.append("d");
    if (flags.id)
      builder.append("i");
    if (flags.revision)
      builder.append("r");
    if (flags.url)
      builder.append("u");
    if (flags.header)
      builder.append("h");
    return builder.toString();
  }
  
  public static KeywordFlags parse(String value)
    throws PersistenceException
  {
    if (value == null) {
      return NONE;
    }
    // Letters may appear in any order and any number of times; "rd" and "drr" both set date and
    // revision.
    boolean author = value.indexOf('a') >= 0;
    boolean date = value.indexOf('d') >= 0;
    boolean id = value.indexOf('i') >= 0;
    boolean revision = value.indexOf('r') >= 0;
    boolean url = value.indexOf('u') >= 0;
    boolean header = value.indexOf('h') >= 0;
    // Blanking out the known letters and trimming leaves any other characters. Anything left, such
    // as the x in "ax", fails the parse, while spaces between letters are accepted.
    String rest = value.replace('a', ' ');
    rest = rest.replace('d', ' ');
    rest = rest.replace('i', ' ');
    rest = rest.replace('r', ' ');
    rest = rest.replace('u', ' ');
    rest = rest.replace('h', ' ').trim();
    
    if (rest.length() > 0) {
      throw new PersistenceException("Bad keyword substitution '" + value + "'");
    }
    return create(author, date, id, revision, url, header);
  }
  
  private final boolean date;
  private final boolean revision;
  private final boolean author;
  private final boolean url;
  private final boolean id;
  private final boolean header;
  private final String flagString;
  
  private KeywordFlags(boolean date, boolean revision, boolean author, boolean url, boolean id, boolean header)
  {
    this.date = date;
    this.revision = revision;
    this.author = author;
    this.url = url;
    this.id = id;
    this.header = header;
    
    StringBuilder builder = new StringBuilder(5);
    // The mask lists flags in the order A, D, I, R, U, H, with "-" for each cleared flag, so
    // author and date alone give "AD----".
    builder.append(this.author ? "A" : "-");
    builder.append(this.date ? "D" : "-");
    builder.append(this.id ? "I" : "-");
    builder.append(this.revision ? "R" : "-");
    builder.append(this.url ? "U" : "-");
    builder.append(this.header ? "H" : "-");
    this.flagString = builder.toString();
  }
  
  @Override
  public String getName()
  {
    return this.flagString;
  }
  
  @Override
  public boolean equals(Object other)
  {
    if ((other == null) || (getClass() != other.getClass())) {
      return false;
    }
    KeywordFlags flags = (KeywordFlags)other;
    
    return (flags.date == this.date) && (flags.revision == this.revision) && (flags.author == this.author) && (flags.url == this.url) && (flags.id == this.id) && (flags.header == this.header);
  }
  
  @Override
  public int hashCode()
  {
    // Each flag sets its own bit, date at bit 0 up to header at bit 5, so every flag set gets a
    // distinct hash from 0 to 63; date and id alone give 1 + 16 = 17.
    int hash = 0;
    hash |= bitFor(this.date, 0);
    hash |= bitFor(this.revision, 1);
    hash |= bitFor(this.author, 2);
    hash |= bitFor(this.url, 3);
    hash |= bitFor(this.id, 4);
    hash |= bitFor(this.header, 5);
    return hash;
  }
  
  public boolean hasDate() {
    return this.date;
  }
  
  public boolean hasRevision() {
    return this.revision;
  }
  
  public boolean hasAuthor() {
    return this.author;
  }
  
  public boolean hasUrl() {
    return this.url;
  }
  
  public boolean hasId() {
    return this.id;
  }
  
  public boolean hasHeader() {
    return this.header;
  }
  
  public boolean hasAnyKeyword() {
    return (this.date) || (this.revision) || (this.author) || (this.url) || (this.id) || (this.header);
  }
  
  @Nullable
  public String getKeywordString()
  {
    // Returns null, not an empty string, when no flag is set.
    return hasAnyKeyword() ? KeywordFormatter.format(this) : null;
  }
  
  private int bitFor(boolean set, int shift)
  {
    int bit;
    if (set) {
      bit = 1;
    } else {
      bit = 0;
    }
    return bit << shift;
  }
}
