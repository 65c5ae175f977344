/*
 * Deletes each given location from disk, either permanently or by moving it to the trash, and
 * records each parent in the command input. Every entry is checked first: a versioned directory
 * needs an unversioned or phantom status on itself or an ancestor, and anything else must be a
 * versioned file or present on disk. The first failing entry throws ConflictException, so entries
 * after it are left untouched while earlier ones stay deleted.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

final class DeleteOperation implements Command {

  private final List/*<RepositoryLocation>*/ files;
  private final boolean moveToTrash;
  private final ProgressSink trashOptions;

  /**
   * Statuses that let findUnversionedAncestor accept a location as deletable.
   */
  public static final Set/*<NodeStatus>*/ deletableStatuses =
      java.util.EnumSet.of(StatusKind.UNVERSIONED, StatusKind.PHANTOM);

  public static final Set removableStatuses = EntryState.of(
      EntryState.STATUS_J, EntryState.STATUS_E, EntryState.STATUS_L, EntryState.STATUS_S,
      EntryState.STATUS_O, EntryState.STATUS_P, EntryState.STATUS_F, EntryState.STATUS_N,
      EntryState.STATUS_M, EntryState.STATUS_I, EntryState.STATUS_K, EntryState.STATUS_R, EntryState.STATUS_H
  );

  public DeleteOperation(final List/*<RepositoryLocation>*/ files, final boolean moveToTrash, final ProgressSink trashOptions) {
    this.files = files;
    this.moveToTrash = moveToTrash;
    this.trashOptions = trashOptions;
  }

  @Override
  @Nullable
  public EdtAction execute(final ClientContext context,
                           final ExecutionContext executionState,
                           final CommandInput deletedFiles,
                           final ProgressScope progressScope,
                           final CancelToken cancelToken) {
    LOG.debug("Deleting " + this.files);

    for (final ProgressIterator iterator = new ProgressIterator(files, progressScope, "Deleting {0}"); iterator.hasNext();) {
      final RepositoryLocation file = iterator.nextEntry();
      final File localFile = file.getFile();

      // A versioned directory is only deleted when it or some ancestor is unversioned.
      if (FileChecker.isVersionedDirectory(localFile, true)) {
        if (findUnversionedAncestor(file, context) == null) {
          throw new ConflictException("Directory '" + localFile + "' is not unversioned.");
        }
      } else if (!(FileChecker.isVersionedFile(localFile, false) || FileChecker.isPresent(localFile))) {
        throw new ConflictException("Can't find '" + file + "'.");
      }

      if (this.moveToTrash) {
        try {
          TrashUtils.moveToTrash(new File[]{localFile}, this.trashOptions);
        } catch (final IOException e) {
          throw new ConflictException("Could not move '" + file + "' to trash.");
        }
      } else {
        final boolean deleted;

        // Plain files use File.delete and everything else goes through recursive deletion; a false
        // result from either throws.
        if (localFile.isFile()) {
          deleted = localFile.delete();
        } else {
          deleted = FileOps.deleteRecursively(localFile);
        }
        if (!deleted) {
          throw new ConflictException("Could not delete file '" + file + "'.");
        }
      }
      // Parents, not the deleted locations, are recorded; a location without a parent adds
      // nothing.
      final RepositoryLocation parentFile = file.getParent(false);
      if (parentFile != null) {
        deletedFiles.add(parentFile);
      }
    }
    return null;
  }

  /**
   * Walks upward starting with the location itself, so an unversioned location is returned
   * directly; for a/b/c with only a unversioned, the checks go c, b, a and return a. Returns null
   * once getParent yields null.
   */
  @Nullable
  private RepositoryLocation findUnversionedAncestor(final RepositoryLocation file, final ClientContext context) {
    RepositoryLocation temp = file;
    while (temp != null) {
      final StatusKind status = StatusQuery.getStatus(temp, context);
      if (deletableStatuses.contains(status)) {
        return temp;
      }
      temp = temp.getParent(false);
    }

    return null;
  }
}
