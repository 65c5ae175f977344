/*
 * Holder for one log record: name, date, author and message, plus an optional URL and an optional
 * Task source. Each value is set once in the constructor and returned as stored.
 */
package talvatra;

import java.net.URL;
import java.util.Date;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class RepositoryLogInfo {

  private final String      name;
  private final Date  date;
  private final URL     url;
  private final String      author;
  private final String      message;
  private final Task       source;

  /**
   * url and source may be null. The other getters are declared not-null, so callers pass values
   * for those.
   */
  public RepositoryLogInfo(String name, Date date, @Nullable URL url, String author, String message, @Nullable Task source) {
    this.name = name;
    this.date = date;
    this.url = url;
    this.author = author;
    this.message = message;
    this.source = source;
  }


  @NotNull
  public String getName() {
    return name;
  }

  @NotNull
  public Date getDate() {
    return date;
  }

  @Nullable
  public URL getUrl() {
    return url;
  }

  @NotNull
  public String getAuthor() {
    return author;
  }

  @NotNull
  public String getMessage() {
    return message;
  }

  @Nullable
  public Task getSource() {
    return source;
  }
}
