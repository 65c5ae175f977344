/*
 * Holds one log entry: author, date, message, revision, base URL, optional copy source URL and its
 * changes. The changes are converted to PathChange objects and sorted by path. Child entries are
 * added after construction through addChild, which AbstractLogEntryHandler calls while building
 * trees. The constructor also derives a one-line short message, capped at 200 characters.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LogEntry2 {
  /**
   * Builds one PathChange whose URLs lie under baseUrl; the copy path is parsed only when a copy
   * source exists.
   */
  public static PathChange createChange(long logRevision, ChangedPath entry, SvnUrl baseUrl) {
    ChangeAction action = ChangeAction.fromSvnAction(entry);
    RepoPath path = RepoPath.parse(entry.getPath());
    RepoPath copyPath = (entry.getCopySrcPath() != null) ? RepoPath.parse(entry.getCopySrcPath()) : null;
    return new PathChange(baseUrl, path, action, logRevision, copyPath, entry.getCopySrcRevision(), NodeKind2.of(ChangedPath.fromNodeKind(entry.getNodeKind())), entry.getPath());
  }

  private final List changes = new ArrayList();
  private final List children = new ArrayList();
  private final String author;
  private final Date date;
  private final String message;
  private final String shortMessage;
  private final long revision;
  private final SvnUrl url;
  private final SvnUrl copyFromUrl;

  public LogEntry2(VisitTarget logEntry, SvnUrl baseUrl) {
    // A copy-from path is turned into a URL under baseUrl; without one, copyFromUrl stays null.
    this(logEntry.getAuthor(), logEntry.getDate(), logEntry.getMessage(), logEntry.getRevision(), baseUrl, (logEntry.getCopyFromPath() != null) ? baseUrl.appendPath(RepoPath.parse(logEntry.getCopyFromPath())) : null, createChanges(logEntry, baseUrl));
  }

  public LogEntry2(String author, Date date, String message,
                   long revision, SvnUrl url, SvnUrl copyFromUrl,
                   List changes) {
    this.author = author;
    this.date = date;
    // A null message becomes a placeholder, so the not-null checks in getMessage and
    // getShortMessage cannot fail.
    this.message = message != null ? message : "<No Message>";
    this.revision = revision;
    this.url = url;
    // The passed list is copied, so changing it later does not alter this entry.
    this.changes.addAll(changes);
    this.copyFromUrl = copyFromUrl;

    String msg = this.message;
    // Carriage-return and line-feed pairs become plain line feeds first, so each line break then
    // turns into a single space rather than two.
    msg = StringUtils.replace(msg, "\r\n", "\n");
    msg = StringUtils.replace(msg, "\n", " ");
    msg = StringUtils.replace(msg, "\t", " ");
    msg = StringUtils.replace(msg, "  ", " ");
    // Messages of 200 characters or more are cut. Example: a 250-character message becomes its
    // first 200 characters plus "...", 203 in total.
    this.shortMessage = msg.length() < 200 ? msg : msg.substring(0, 200) + "...";
  }

  @Override
  public String toString() {
    // Only the revision number is printed.
    return String.valueOf(this.revision);
  }

  @Nullable
  public String getAuthor() {
    return this.author;
  }

  @Nullable
  public Date getDate() {
    return this.date;
  }

  @NotNull
  public String getMessage() {
    String $ret = this.message;
    if ($ret == null) throw new IllegalStateException("@NotNull method must not return null");
    return $ret;
  }

  @NotNull
  public String getShortMessage() {
    String $ret = this.shortMessage;
    if ($ret == null) throw new IllegalStateException("@NotNull method must not return null");
    return $ret;
  }

  public long getRevision() {
    return this.revision;
  }

  @NotNull
  public List getChanges() {
    List $ret = Collections.unmodifiableList(this.changes);
    if ($ret == null) throw new IllegalStateException("@NotNull method must not return null");
    return $ret;
  }

  @Nullable
  public SvnUrl getUrl() {
    return this.url;
  }

  @NotNull
  public List getChildren() {
    // A read-only view; children added later through addChild still show up in it.
    List $ret = Collections.unmodifiableList(this.children);
    if ($ret == null) throw new IllegalStateException("@NotNull method must not return null");
    return $ret;
  }

  @Nullable
  public SvnUrl getCopyFromUrl() {
    return this.copyFromUrl;
  }

  /**
   * Package-private, so only code in this package can grow the tree.
   */
  void addChild(@NotNull LogEntry2 child) {
    if (child == null)
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    this.children.add(child);
  }

  private static List createChanges(VisitTarget logEntry, SvnUrl baseUrl) {
    List result = new ArrayList();
    // A null changed-path list yields an entry with no changes.
    if (logEntry.getChangedPaths() != null) {
      for (Iterator i = logEntry.getChangedPaths().iterator(); i.hasNext(); ) {
        ChangedPath item = (ChangedPath) i.next();
        result.add(createChange(logEntry.getRevision(), item, baseUrl));
      }
    }
    // JavaHL hands the changed paths over unordered; they are kept in path order.
    Collections.sort(result, new PathComparator());
    return result;
  }
}
