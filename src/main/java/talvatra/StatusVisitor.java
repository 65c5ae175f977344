/*
 * Drives a file tree walk for a status walker and turns visited paths into status events. A
 * directory is pruned when it is the admin directory, lies outside the scope, is skipped by the
 * walker or carries the EMPTY change kind. Each file the filter accepts is reported through the
 * walker's handler. File externals are reported from their working-copy info and recorded in
 * foundExternals. The cancel check is polled after every directory and file, and library errors
 * are rethrown unchecked because visitor methods may only throw IOException.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.FileVisitor;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.Status;

class StatusVisitor implements FileVisitor<Path> {

  final StatusWalker collector;

  StatusVisitor(StatusWalker collector) {
    this.collector = collector;
  }

  public FileVisitResult previsitDirectoryImpl(Path dir, BasicFileAttributes attrs) {
    if (StatusWalker.LOG.isDebugEnabled())
      StatusWalker.LOG.debug("  preVisitDirectory " + dir + ": " + attrs);
    try {
      // Checked by name before any path conversion, so nothing inside an admin directory is ever
      // visited.
      if (AdminDirs.ADMIN_DIR_NAME.equals(dir.getFileName().toString()))
        return FileVisitResult.SKIP_SUBTREE;

      RepoPath path = collector.collectorPath(dir.toFile().getPath(), true);

      // The second argument is false for directories here and true for files in visitFileImpl.
      if (!collector.scope.includes(path, false))
        return FileVisitResult.SKIP_SUBTREE;

      if (collector.filter.accepts(path, false)) {
        NodeState state = collector.getNodeState(path);
        // Only directories the filter accepts are offered to skipDirectory; other directories
        // still have their children walked.
        if (collector.skipDirectory(new File(collector.root, path.getOsPath()), path, state))
          return FileVisitResult.SKIP_SUBTREE;
      }

      // An EMPTY change kind keeps the walk from descending below this directory.
      if (ChangeKind4.EMPTY.equals(collector.scope.getChangeKind(path)))
        return FileVisitResult.SKIP_SUBTREE;

      // TERMINATE ends the whole walk, not just this subtree.
      return collector.cancelCheck.isCancelled() ? FileVisitResult.TERMINATE : FileVisitResult.CONTINUE;
    } catch (SubversionException e) {
      throw new PoolException(e);
    }
  }

  public FileVisitResult visitFileImpl(Path file, BasicFileAttributes attrs) {
    if (StatusWalker.LOG.isDebugEnabled())
      StatusWalker.LOG.debug("  visitFile " + file + ": " + attrs);

    try {
      File fsFile = file.toFile();
      RepoPath path = collector.collectorPath(fsFile.getPath(), true);
      // Passed to every status built for this file; it is non-null only when externals are
      // ignored.
      SkipHandler skipHandler = collector.options.isIgnoreExternals() ? SkipHandler.INSTANCE : null;

      if (collector.filter.accepts(path, true)) {

        // Attributes are converted only when remote checking or recursion is on; otherwise the
        // statuses get null.
        FileAttributesInfo extensionHandler = collector.options.isRemoteOrRecursive()
            ? collector.toAttributesInfo(attrs)
            : null;

        NodeState state = collector.getNodeState(path);
        int i = 0;

        ExternalsEntry ext = collector.fileExternals.find(path);
        if (ext != null) {
          try {
            Info info = collector.client.getInfo(fsFile);
            String rawUrl = info.getUrl();
            String rootUrl = info.getReposRootUrl();

            // Cuts the root URL prefix off the node URL: for root URL R and node URL R +
            // "/lib/a.jar" it parses "/lib/a.jar". If either URL is missing, the path stays null.
            RepoPath switchedPath = rawUrl != null && rootUrl != null
                ? RepoPath.parse(rawUrl.substring(rootUrl.length()))
                : null;

            // A file external is reported as IGNORED, with the revision, lock, last-change author
            // and revision, and changelist taken from its info. The last-change time is divided by
            // 1000, turning microseconds into milliseconds, so 1,700,000 becomes 1,700.
            RemoteStatus2 noStat = RemoteStatus2.createFromInfo(
                collector.root,
                path,
                NodeState.IGNORED,
                info.getRev(),
                collector.baseRevision,
                switchedPath,
                true,
                null,
                skipHandler,
                null,
                false,
                false,
                false,
                info.getLock() != null,
                false,
                info.getCopyFromUrl() != null, // copied

                Status.Kind.normal,
                null,
                info.getLock(),
                info.getLastChangedAuthor(),
                info.getLastChangedRev(),
                info.getLastChangedDateMicros()/1000,
                info.getChangelistName(),
                true,
                extensionHandler);

            collector.handler.onStatus(noStat);

            // Recorded only after the status is handed on, so a failed info lookup leaves the file
            // out of foundExternals.
            collector.foundExternals.put(path, ext);
          } catch (SubversionException e) {
            // Falls back to an ordinary status built from the node state read before the lookup.
            StatusWalker.LOG.error(e.getMessage());
            RemoteStatus2 status = RemoteStatus2.create(
                collector.root,
                path,
                extensionHandler,
                state,
                false, skipHandler);

            collector.handler.onStatus(status);
          }
        } else {
          RemoteStatus2 status = RemoteStatus2.create(
              collector.root,
              path,
              extensionHandler,
              state,
              false, skipHandler);

          collector.handler.onStatus(status);
        }
      }
      return collector.cancelCheck.isCancelled() ? FileVisitResult.TERMINATE : FileVisitResult.CONTINUE;
    } catch (SubversionException e) {
      throw new PoolException(e);
    }
  }

  public FileVisitResult visitFailure(Path file, IOException exc) {
    if (StatusWalker.LOG.isWarnEnabled())
      StatusWalker.LOG.warn("Error during visiting of " + file + ": " + exc);
    
    // A file that cannot be visited is logged, and the walk goes on.
    return FileVisitResult.CONTINUE;
  }

  public FileVisitResult postVisitFailure(Path file, IOException exc) {
    return FileVisitResult.CONTINUE;
  }

  @Override
  public FileVisitResult postVisitDirectory(Path file, IOException exc) {
    // The exception from a failed directory is dropped, and the walk goes on.
    return postVisitFailure(file, exc);
  }

  @Override
  public FileVisitResult visitFileFailed(Path file, IOException exc) {
    return visitFailure(file, exc);
  }

  @Override
  public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) {
    return visitFileImpl(file, attrs);
  }

  @Override
  public FileVisitResult preVisitDirectory(Path dir, BasicFileAttributes attrs) {
    return previsitDirectoryImpl(dir, attrs);
  }
}
