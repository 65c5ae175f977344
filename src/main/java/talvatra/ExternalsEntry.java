/*
 * Mutable holder for one externals definition: local path, URL, operative revision and peg
 * revision, where a null revision means none was given. The two factories fill the missing half
 * with a fixed placeholder, so an entry built from only a URL or only a local path can still be
 * formatted or compared.
 */
package talvatra;

/**
 * A single externals entry.
 */
public final class ExternalsEntry {
  private RepoPath localPath;
  private String url;
  private Long revision;
  private Long pegRevision;

  /**
   * The local path is fixed because formatting needs one, while only the URL matters to the
   * caller.
   */
  public static ExternalsEntry fromUrl(String url) {
    ExternalsEntry result = new ExternalsEntry();
    result.url = url;
    result.localPath = RepoPath.parse("/foo");
    return result;
  }

  public static ExternalsEntry fromLocalPath(RepoPath localPath) {
    ExternalsEntry result = new ExternalsEntry();
    result.url = "svn://foo";
    result.localPath = localPath;
    return result;
  }

  public RepoPath getLocalPath() {
    return localPath;
  }

  public void setLocalPath(RepoPath localPath) {
    this.localPath = localPath;
  }

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public Long getRevision() {
    return revision;
  }

  public void setRevision(Long revision) {
    this.revision = revision;
  }

  public Long getPegRevision() {
    return pegRevision;
  }

  public void setPegRevision(Long pegRevision) {
    this.pegRevision = pegRevision;
  }

  @Override
  public String toString() {
    return new ToStringBuilder().
      append("localPath", localPath).
      append("url", url).
      append("revision", revision).
      append("pegRevision", pegRevision).
      toString();
  }
}
