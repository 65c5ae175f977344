/*
 * Converts keyword flags to and from the svn:keywords text form. format joins, with spaces, the
 * first name in each SvnKeywords array whose flag is set. parse matches each whitespace-separated
 * token case-insensitively against every name in those arrays.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class KeywordFormatter
{
  @Nullable
  public static String format(KeywordFlags flags)
  {
    if (flags == null)
      return null;
    StringBuilder builder = new StringBuilder();
    
    if (flags.hasDate()) {
      // Each name is prefixed with a space and the final trim removes the leading one, so no flags
      // gives an empty string.
      builder.append(" ").append(SvnKeywords.dateKeywords[0]);
    }
    if (flags.hasRevision()) {
      builder.append(" ").append(SvnKeywords.revisionKeywords[0]);
    }
    if (flags.hasAuthor()) {
      builder.append(" ").append(SvnKeywords.authorKeywords[0]);
    }
    if (flags.hasUrl()) {
      builder.append(" ").append(SvnKeywords.urlKeywords[0]);
    }
    if (flags.hasId()) {
      builder.append(" ").append(SvnKeywords.idKeywords[0]);
    }
    if (flags.hasHeader()) {
      builder.append(" ").append(SvnKeywords.headerKeywords[0]);
    }
    return builder.toString().trim();
  }
  
  public static KeywordFlags parse(String value) {
    if (value == null) {
      return KeywordFlags.NONE;
    }
    List tokens = StringUtils.tokenize(StringUtils.normalize(value), " \t", false);
    
    boolean date = false;
    boolean revision = false;
    boolean author = false;
    boolean url = false;
    boolean id = false;
    boolean header = false;
    
    // Tokens that match no known keyword are skipped rather than rejected, and a repeated keyword
    // just sets the same flag again.
    for (String token : (List<String>)tokens) {
      date |= containsIgnoreCase(token, SvnKeywords.dateKeywords);
      revision |= containsIgnoreCase(token, SvnKeywords.revisionKeywords);
      author |= containsIgnoreCase(token, SvnKeywords.authorKeywords);
      url |= containsIgnoreCase(token, SvnKeywords.urlKeywords);
      id |= containsIgnoreCase(token, SvnKeywords.idKeywords);
      header |= containsIgnoreCase(token, SvnKeywords.headerKeywords);
    }
    // Arguments follow create's order: author, date, id, revision, url, header.
    return KeywordFlags.create(author, date, id, revision, url, header);
  }
  
  private static boolean containsIgnoreCase(String value, String[] candidates) {
    for (String candidate : candidates) {
      if (candidate.equalsIgnoreCase(value)) {
        return true;
      }
    }
    return false;
  }
}
