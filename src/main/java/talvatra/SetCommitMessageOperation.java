/*
 * Background operation that replaces a revision's svn:log property and then brings the local log
 * cache up to date. execute2 normalises line endings and writes the message as UTF-8 through a log
 * fetcher opened on the lock URL. If that URL is cached, it refreshes the cache from the changed
 * revision onward, asking the user first when the cache reaches far past that revision. Finally
 * the callback reloads the revision.
 */
package talvatra;

import java.io.UnsupportedEncodingException;

import org.jetbrains.annotations.NotNull;

final class SetCommitMessageOperation extends SvnRunnable {
  private final LockInfo lockInfo;
  private final String message;
  private final EntryLoadCallback callback;
  private final LogCache provider;

  
  public SetCommitMessageOperation(@NotNull ItemRevision itemRevision, @NotNull DialogDisplayer owner, @NotNull LockInfo lockInfo2, String message2, @NotNull EntryLoadCallback revisionCallback, LogCache provider2) {
    super(itemRevision, owner);
    if (itemRevision == null)
      throw new IllegalArgumentException("no g_");
    if (owner == null)
      throw new IllegalArgumentException("no owner");
    if (lockInfo2 == null)
      throw new IllegalArgumentException("no lockInfo2");
    if (revisionCallback == null)
      throw new IllegalArgumentException("no callback");
    
    lockInfo = lockInfo2;
    callback = revisionCallback;
    message = message2;
    provider = provider2;
  }

  @Override
  protected EdtAction execute2(ClientContext context, ProgressScope progress, CancelToken credentials) {
    LOG.info("Setting commit message of " + lockInfo + " to '" + message + "'");
    // Windows line endings become single newlines before encoding, so "a\r\nb" is stored as
    // "a\nb".
    String message2 = message.replace("\r\n", "\n");
    SvnUrl svnUrl = lockInfo.getUrl();
    long revision = lockInfo.getRevision();
    LogFetcher operation = context.getLogFetcher(RepositoryHandle.open(svnUrl, context), AuthCredentials2.of(credentials));
    byte[] messageBytes;
    try {
      messageBytes = message2.getBytes("UTF-8");
    }
    catch (UnsupportedEncodingException ex) {
      // UTF-8 is a charset every Java platform must support, so this branch is not expected to
      // run. It is still wrapped as ConflictException.
      throw new ConflictException(ex);
    }
    operation.setRevisionProperty(revision, "svn:log", null, messageBytes);

    if (provider.isCached(svnUrl)) {
      LogCache repositoryInfo = provider.openReader(svnUrl, svnUrl, context, getParent(), true, true, true);
      SvnUrl relativeURL = repositoryInfo.findEntry(svnUrl, context);
      boolean flag = true;
      long cachedRevision = repositoryInfo.latestRevision(relativeURL, context);
      // a rebuild reaching far beyond the changed revision is only done on request
      if (cachedRevision > revision + 100L)
        flag = MessageDialogs.confirm("Rebuild Log Cache", "Do you now want to rebuild the log cache?",
                                      "The log cache for " + relativeURL.toDecodedString() + " has to be rebuilt starting with revision " + revision + ".", "Rebuild", false, getParent());
      // Without the question, flag stays true. For a change to revision 500, a cache at 600 is
      // rebuilt silently, while a cache at 601 asks first.
      if (flag) {
        LockInfo lockInfo3 = new LockInfo(relativeURL, revision);
        UpdateRevisionsOperation.updateRevisions(lockInfo3, context, progress, AuthCredentials2.of(credentials), provider, null, getParent());
      }
    }
    // The reload runs whether or not the cache was rebuilt or the URL was cached at all.
    callback.load(revision, progress, credentials);
    return null;
  }
}
