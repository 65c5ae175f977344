/*
 * Lists the recognised svn:keywords names in groups of aliases and merges them at class load into
 * one read-only, sorted lookup whose values are all null.
 */
package talvatra;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;

/**
 * SVN keywords as used in an svn:keywords property.
 */
public class SvnKeywords {

  /**
   * Each array groups names that stand for the same keyword.
   */
  public static final String[] dateKeywords = new String[] {"Date", "LastChangedDate"};
  public static final String[] revisionKeywords = new String[] {"Revision", "Rev", "LastChangedRevision"};
  public static final String[] authorKeywords = new String[] {"Author", "LastChangedBy"};
  public static final String[] urlKeywords = new String[] {"URL", "HeadURL"};
  public static final String[] idKeywords = new String[] {"Id"};
  public static final String[] headerKeywords = new String[] {"Header"};

  /**
   * All keyword names, each mapped to null.
   */
  public static final Map keywordMap;

  static {
    // TreeMap orders names by case-sensitive String order, so "Author" comes before "Date".
    Map keywords = new TreeMap();
    addKeywords(keywords, dateKeywords);
    addKeywords(keywords, revisionKeywords);
    addKeywords(keywords, authorKeywords);
    addKeywords(keywords, urlKeywords);
    addKeywords(keywords, idKeywords);
    addKeywords(keywords, headerKeywords);
    // Writing to keywordMap throws UnsupportedOperationException.
    keywordMap = Collections.unmodifiableMap(keywords);
  }

  /**
   * Returns the same map it was given; a repeated name just overwrites its null value.
   */
  private static Map addKeywords(@NotNull Map keywords, String[] toAdd) {
    for (String keyword : toAdd) {
      keywords.put(keyword, null);
    }
    return keywords;
  }
}
