/*
 * Wraps a JavaHL remote session and keeps its current URL, an optional progress callback and a
 * cancel listener. The constructor registers a CancelAwareProgressCallback on the factory only
 * while the session is opened. That callback reads progress, cancelListener and remote from this
 * object on each event. Reparenting moves the session only when the URL actually differs. After
 * opening and after each reparent, the requested URL is compared with the server's session URL,
 * and any mismatch is logged.
 */
package talvatra;

import java.util.HashSet;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.apache.subversion.javahl.callback.ProgressCallback;
import org.apache.subversion.javahl.remote.RemoteFactory;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wrapper around a remote repository session.
 */
public class RemoteSession {
  private static final Logger LOG = LoggerFactory.getLogger("talvatra.core");
  /**
   * Shared by all instances, so each redirected URL is warned about only once for the whole class.
   */
  private static final Set knownRedirects = new HashSet();

  final ISVNRemote remote;
  final ProgressCallback progress;

  /**
   * Read on every progress event; while it reports cancellation, the running remote operation is
   * cancelled.
   */
  @Nullable
  AuthCredentials2 cancelListener;
  /**
   * The last requested URL in encoded form; after a redirect it can differ from the remote's
   * actual session URL.
   */
  private String url;

  /**
   * Returns the revision number associated with a revision.
   * <p/>
   * If the revision is HEAD, the latest revision number is fetched from the repository.
   *
   * @param r    the r to resolve
   * @param repo the repository
   * @return an equivalent revision number
   * @throws ConflictException if no equivalent number exists
   */
  @SneakyThrows
  public static long resolveRevisionNumber(@NotNull Revision r, @NotNull ISVNRemote repo) {
    // HEAD is resolved by asking the repository for its latest revision; plain numbers pass
    // through, and any other revision kind is rejected.
    if (Revision.HEAD.equals(r)) {
      return repo.getLatestRevision();
    }
    else if (r instanceof Revision.Number) {
      return ((Revision.Number) r).getNumber();
    }
    else {
      throw new ConflictException("Can't determine revision number for '" + r + "'.");
    }
  }

  @SneakyThrows
  public RemoteSession(@NotNull SvnUrl url, @NotNull RemoteFactory factory, @Nullable ProgressCallback progress) {
    this.progress = progress;

    factory.setProgressCallback(new CancelAwareProgressCallback(this));
    this.url = url.toEncodedString();
    this.remote = factory.openRemoteSession(this.url, 4);
    // Clearing the callback stops later sessions opened by the same factory from reporting to this
    // one.
    factory.setProgressCallback(null);
    checkRedirect();
  }

  @NotNull
  public ISVNRemote getRemote() {
    ISVNRemote $ret = this.remote;
    if ($ret == null) throw new IllegalStateException("@NotNull method must not return null");
    return $ret;
  }

  @NotNull
  public String getUrl() {
    String $ret = this.url;
    if ($ret == null) throw new IllegalStateException("@NotNull method must not return null");
    return $ret;
  }

  public void reparent(SvnUrl url) {
    reparentTo(url.toEncodedString());
  }

  @SneakyThrows
  public SvnUrl getRepoRoot() {
      // The repository is queried on every call; the root is not cached.
      return SvnUrl.parseCanonical(this.remote.getReposRootUrl());
  }

  public void setCancelListener(@Nullable AuthCredentials2 listener) {
    this.cancelListener = listener;
  }

  public void clearCancelListener() {
    this.cancelListener = null;
  }

  @SneakyThrows
  private void reparentTo(String anotherUrl) {
    // Does nothing when the session is already at that URL; otherwise it records the new URL
    // before reparenting so checkRedirect compares against it.
    if (!this.remote.getSessionUrl().equals(anotherUrl)) {
      this.url = anotherUrl;
      this.remote.reparent(anotherUrl);
      checkRedirect();
    }
  }

  @SneakyThrows
  private void checkRedirect() {
    String sessionUrl = this.remote.getSessionUrl();
    // Warns only when the server's URL differs from the requested one and that requested URL has
    // not been logged before.
    if (!this.url.equals(sessionUrl) && !knownRedirects.contains(this.url)) {
      LOG.warn(this.url + " redirects to " + sessionUrl);
      knownRedirects.add(this.url);
    }
  }
}
