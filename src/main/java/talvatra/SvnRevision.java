package talvatra;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class SvnRevision {
  private final Long x;

  /**
   * HEAD holds a null number and is compared by identity in format and withRevision.
   */
  public static final SvnRevision HEAD = new SvnRevision(null);

  @Nullable
  public static String format(SvnRevision rev) {
    if(rev==null)
      return null;
    // A revision other than HEAD that holds null would be formatted as "null".
    return rev==HEAD? "HEAD" : String.valueOf(rev.x);
  }

  /**
   * the path passed as an argument is EXPECTED to be in one of the following formats:
   *   path@revision
   *   path@HEAD
   *   path
   *
   * an existing peg revision is replaced by the given revision; if the given
   * revision is null, or HEAD while the path has no peg revision, only the path
   * is returned
   *
   * in case path is null, the return value will also be null
   */
  @Nullable
  public static String withRevision(String s, SvnRevision rev) {
    if(s==null)
      return null;
    SvnRevision parsed = SvnRevision.parse(s);
    String path = getPath(s);
    // Asking for HEAD on a path without a peg leaves the path unchanged instead of adding "@HEAD".
    if(rev == HEAD && parsed == null)
      return path; // nothing to replace

    if(rev == null)
      return path;

    StringBuilder sb = new StringBuilder();
    sb.append(path).append('@').append(format(rev));
    return sb.toString();
  }

  @Nullable
  public static String getPath(String s) {
    if (s == null) return null;

    return stripPeg(s);
  }

  public static String stripPeg(String original) {
    // if its a fully quallified folder like: folder@head we strip head
    if (original.toLowerCase().endsWith("@head")) {
      // Five is the length of "@head"; the check ignores case, so "dir@HEAD" gives "dir".
      return original.substring(0, original.length() - 5);
    }
    // The scan goes backwards over digits only; any other char before an '@' means there is no
    // numeric peg. For example, "a@12" gives "a" and "a@b" stays "a@b".
    for (int check = original.length() -1 ; check > 0; check --) {
      char next = original.charAt(check);
      // found the rev peg, so copy the path
      if (next == '@' ) {
        return original.substring(0, check);
      }
      if (!Character.isDigit(next)) return original;
    }
    // a peg revision at the very start leaves an empty path
    if (original.length() > 0 && original.charAt(0) == '@') {
      return "";
    }
    // if we get here, there is no peg revision
    return original;
  }

  @Nullable
  public static SvnRevision parse(String s) {
    String path = getPath(s);
    // An unchanged length means no peg was stripped. Note that getPath returns null for a null
    // input, so s is never read then.
    if (path == null || path.length() == s.length())
      return null;
    String child = s.substring(path.length() + 1);
    //check if it is head specifier
    if (child.toLowerCase().equals("head"))
      return HEAD;
    //otherwise it may be a numeric value
    try {
      // A numeric peg such as "@-3" also parses, since Long accepts a sign.
      return new SvnRevision(new Long(child));
    } catch (NumberFormatException e) {
      // ignore
    }
    return null;
  }

  /**
   * Shorthand method: if revision is null return head else return new instance
   */
  public static SvnRevision of(Long revision) {
    if (revision == null)
      return HEAD;
    return new SvnRevision(revision);
  }

  @Nullable
  public static Long valueOr(SvnRevision rev, @Nullable Long ifHead) {
    return rev != null? rev.x : ifHead;
  }

  private SvnRevision(Long x) {
    this.x = x;
  }

  @Override
  public int hashCode() {
    // Equal revisions give equal hashes; values above the int range are truncated.
    return x != null? x.intValue() : 0;
  }

  @Override
  public boolean equals(Object obj) {
    if(obj == null || obj.getClass() != this.getClass())
      return false;
    return Objects.equals(x, ((SvnRevision) obj).x);
  }
}
