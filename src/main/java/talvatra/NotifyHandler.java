/*
 * Turns client notifications into NotifyChange records for a ChangeSink and completes them when
 * later events arrive. handleNotify resolves each notified file to a working path. It reports
 * skips, failed externals and rejected patch hunks directly and drops silent updates. Every other
 * mapped action is recorded, and commit and update records are also kept in pending sets.
 * handleEvent then fills in revisions and URLs: a commit event uses the committed items, and an
 * update result or summary uses the event revision and local working-copy info. Each apply step
 * ends by clearing its pending set.
 */
package talvatra;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.ClientNotifyInformation;
import org.apache.subversion.javahl.CommitItem;
import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Info;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotifyHandler extends NotifyBase {
  /**
   * Update actions whose records wait in pendingUpdates for an update result or summary.
   */
  private static final Set updateActions = createUpdateActions();
  /**
   * Commit actions whose records wait in pendingCommits for a commit event.
   */
  private static final Set commitActions = createCommitActions();

  private static final Logger LOG = LoggerFactory.getLogger("talvatra.treelog");

  /**
   * A status of unchanged, inapplicable or unknown all count as no change.
   */
  private static boolean isUnchangedStatus(ClientNotifyInformation.Status status) {
    return status == ClientNotifyInformation.Status.unchanged
      || status == ClientNotifyInformation.Status.inapplicable
      || status == ClientNotifyInformation.Status.unknown;
  }

  /**
   * True for an update_update that changed neither content nor properties; such notifications are
   * dropped.
   */
  public static boolean isSilentUpdate(ClientNotifyInformation info) {
    return info.getAction() == ClientNotifyInformation.Action.update_update
      && isUnchangedStatus(info.getContentState())
      && isUnchangedStatus(info.getPropState());
  }


  /**
   * Emptied when the matching event is applied.
   */
  private final Set pendingUpdates = new HashSet();
  private final Set pendingCommits = new HashSet();
  private final ChangeSink changeSink;
  private final CommandEnvironment pathResolver;
  /**
   * Files that have already had one rejected hunk reported.
   */
  private final Set rejectedHunkPaths = new HashSet();

  public NotifyHandler(@NotNull ChangeSink changeSink, @NotNull CommandEnvironment pathResolver) {
    this.changeSink = changeSink;
    this.pathResolver = pathResolver;
  }

  @Override
  public void handleNotify(ClientNotifyInformation info) {
    final ClientNotifyInformation.Action action = info.getAction();
    // A notification without a path gives no file, and so no working path.
    final File file = info.getPath() != null ? new File(info.getPath()) : null;
    // Measured when the notification arrives, so a file removed by the action reads as not local.
    final boolean local = file != null && file.exists();
    final WorkingPath path = file != null ? pathResolver.findTarget(file, ChangedPath.fromNodeKind(info.getKind())) : null;

    // Notifications that cannot be resolved to a working path are dropped entirely, skips
    // included.
    if (path == null) {
      return;
    }

    if (action == ClientNotifyInformation.Action.skip) {
      // Prefers the detailed error, then the plain message, then the fixed text "Skipped".
      String err = info.getErrMsgDetails() != null
        ? ErrorMessages.detailsOf(info.getErrMsgDetails())
        : info.getErrMsg();
      if (err == null) {
        err = "Skipped";
      }
      changeSink.report(ChangeType.SKIPPED, path, err, NotifyFlags.NONE);
      return;
    }

    if (action == ClientNotifyInformation.Action.failed_external) {
      // A failed external is reported as an update with the parsed message, or a fixed text when
      // there is none.
      changeSink.report(ChangeType.UPDATE_UPDATE, path,
        info.getErrMsg() != null ? MessageParser.parseMessage(info.getErrMsg()): "Failed to update external",
        NotifyFlags.NONE);
      return;
    }

    if (action == ClientNotifyInformation.Action.patch_rejected_hunk) {
      String err = info.getErrMsg() != null ? MessageParser.parseMessage(info.getErrMsg()) : "Failed to apply hunk";
      // Only the first rejected hunk per file reaches the sink. For example, three rejected hunks
      // in one file give one report and two warnings.
      if (rejectedHunkPaths.add(file)) {
        changeSink.report(ChangeType.SKIPPED, path, err, NotifyFlags.NONE);
      } else {
        LOG.warn(path + ": " + err);
      }
      return;
    }

    if (isSilentUpdate(info)) {
      return;
    }

    // A revision of -1 from the notification becomes null, which NotifyChange accepts as unknown.
    Long newRevision = null;
    Long oldRevision = null;

    final boolean isUpdateAction = updateActions.contains(action);
    final boolean isCommitAction = commitActions.contains(action);

    if (isUpdateAction && local) {
      newRevision = toOptionalRevision(info.getRevision());
      oldRevision = toOptionalRevision(info.getOldRevision());
    } else {
      newRevision = toOptionalRevision(info.getRevision());
      oldRevision = toOptionalRevision(info.getOldRevision());
    }

    // Actions with no mapping give null, and then nothing is recorded.
    final ChangeType type = toActionType(info.getAction());

    if (type != null) {
      final ItemState state = getItemState(info);
      final NotifyChange notify = new NotifyChange(type, state, path, oldRevision, newRevision);
      // The commit and update action sets share no member, so at most one pending set gets the
      // record.
      if (isCommitAction) {
        pendingCommits.add(notify);
      } else if (isUpdateAction) {
        pendingUpdates.add(notify);
      }
      // The sink receives the record at once. Later events mutate this same object, so the sink
      // sees the completed values only through that shared reference.
      changeSink.record(notify);
    }

  }

  @Override
  public void handleEvent(NotifyEvent event) {
    // Only the first matching kind is applied; other events are ignored.
    if (event.isCommit()) {
      final CommitEvent commitEvent = (CommitEvent) event.getPayload();
      applyCommitResult(commitEvent);
    } else if (event.isUpdateSummary()) {
      final UpdateSummaryEvent summaryEvent = (UpdateSummaryEvent) event.getPayload();
      applyUpdateSummary(summaryEvent);
    } else if (event.isUpdateResult()) {
      final UpdateResultEvent result = (UpdateResultEvent) event.getPayload();
      applyUpdateResult(result);
    }
  }

  /**
   * Update records get the old revision and URL from the event's map, looked up by File; the new
   * URL comes from local info and the new revision from the event. Other records get the new
   * revision only if their file still exists, so deleted items keep a null new revision.
   */
  private void applyUpdateResult(UpdateResultEvent event) {
    final Map infoByPath = event.getInfoByPath();
    for (Iterator it = pendingUpdates.iterator(); it.hasNext();) {
      final NotifyChange notify = (NotifyChange) it.next();
      final File file = notify.getPath().getFile();
      if (isUpdateEntry(notify)) {
        final LockInfo info = (LockInfo) infoByPath.get(file);
        final SvnUrl og = info != null ? info.getUrl() : null;
        final Long oldRevision = info != null ? info.getRevision() : null;
        final LocalInfo localInfo = fetchLocalInfo(file);
        final SvnUrl ng = localInfo != null ? localInfo.getUrl() : null;
        notify.update(oldRevision, og, event.getRevision(), ng);
      } else if (file.exists()) {
        notify.setNewRevision(event.getRevision());
      }
    }
    pendingUpdates.clear();
  }

  private void applyCommitResult(CommitEvent event) {
    // Without commit info nothing is updated, but the pending set is still cleared below.
    if (event.getCommitInfo() != null) {
      final long revisionNumber = event.getCommitInfo().getRevision();
      final Map pathIndex = indexByPath(event.getCommitItems());
      for (Iterator it = pendingCommits.iterator(); it.hasNext();) {
        final NotifyChange notify = (NotifyChange) it.next();
        Preconditions.checkNotNull(notify.getPath(), "Path is null");
        final File file = notify.getPath().getFile();
        // Matching relies on File equality between the record's path and the committed item's
        // path. A missing item throws FrameException.
        final CommitItem item = (CommitItem) pathIndex.get(file);
        if (item == null) {
          throw new FrameException("Commit event not found for path: " + file);
        }

        SvnUrl ng = null;
        Long oldRevision = toOptionalRevision(item.getRevision());
        Long newRevision = null;
        SvnUrl og = null;

        // A file that still exists gets its new URL and the committed revision, and its copy
        // source becomes the old location. A deleted file gets only the old location, taken from
        // the item URL.
        if (file.exists()) {
          final SvnUrl url = parseUrlOrNull(item.getUrl());
          ng = url;
          newRevision = revisionNumber;
          og = parseUrlOrNull(item.getCopyUrl());
        } else {
          final SvnUrl url = parseUrlOrNull(item.getUrl());
          og = url;
        }

        // An old URL without an old revision assumes the previous revision. For example, a commit
        // of revision 42 gives 41.
        if (og != null && oldRevision == null) {
          oldRevision = revisionNumber - 1;
        }

        // A known old revision with no old URL reuses the new URL. For a deleted file the new URL
        // is null, so nothing changes.
        if (og == null && oldRevision != null) {
          og = ng;
        }

        notify.update(oldRevision, og, newRevision, ng);
      }
    }
    pendingCommits.clear();
  }

  /**
   * Unlike applyUpdateResult, this sets update records' locations and leaves their revisions
   * alone. The old location is set only when an old revision is known. Other records get the event
   * revision if their file still exists.
   */
  private void applyUpdateSummary(UpdateSummaryEvent event) {
    for (Iterator it = pendingUpdates.iterator(); it.hasNext();) {
      final NotifyChange change = (NotifyChange) it.next();
      final File file = change.getPath().getFile();
      if (isUpdateEntry(change)) {
        final LocalInfo local = fetchLocalInfo(file);
        if (local != null) {
          final Long oldRevision = change.getOldRevision();
          final SvnUrl url = local.getUrl();
          change.setLocations(oldRevision != null ? url : null, url);
        }
      } else if (file.exists()) {
        change.setNewRevision(event.getRevision());
      }
    }
    pendingUpdates.clear();
  }

  @Nullable
  private LocalInfo fetchLocalInfo(@NotNull File file) {
    try {
      final SvnContext ctx = ClientContext.create();
      final Info info = ctx.getClient().getInfo(file);
      if (info == null) {
        return null;
      }
      final LocalInfo local = new LocalInfo();
      if (info.getUrl() != null) {
        local.setUrl(SvnUrl.parseCanonical(info.getUrl()));
      }
      if (info.getCopyFromUrl() != null) {
        local.setCopyFromUrl(SvnUrl.parseCanonical(info.getCopyFromUrl()));
      }
      return local;
    } catch (SubversionException e) {
      LOG.error("Error retrieving local info for file: " + file.getAbsolutePath(), e);
    }
    return null;
  }

  /**
   * Tree conflicts and patches also map to UPDATE_UPDATE, so they take this branch too.
   */
  private static boolean isUpdateEntry(NotifyChange article) {
    return ChangeType.UPDATE_UPDATE == article.getType();
  }

  @Nullable
  private static ChangeType toActionType(ClientNotifyInformation.Action action) {
    if (action == ClientNotifyInformation.Action.add) {
      return ChangeType.ADD;
    } else if (action == ClientNotifyInformation.Action.commit_added) {
      return ChangeType.COMMIT_ADDED;
    } else if (action == ClientNotifyInformation.Action.commit_copied) {
      return ChangeType.COMMIT_COPIED;
    } else if (action == ClientNotifyInformation.Action.commit_deleted) {
      return ChangeType.COMMIT_DELETED;
    } else if (action == ClientNotifyInformation.Action.commit_modified) {
      return ChangeType.COMMIT_MODIFIED;
    } else if (action == ClientNotifyInformation.Action.commit_replaced) {
      return ChangeType.COMMIT_REPLACED;
    } else if (action == ClientNotifyInformation.Action.copy) {
      return ChangeType.COPY;
    } else if (action == ClientNotifyInformation.Action.delete) {
      return ChangeType.DELETE;
    } else if (action == ClientNotifyInformation.Action.locked) {
      return ChangeType.LOCKED;
    } else if (action == ClientNotifyInformation.Action.revert) {
      return ChangeType.REVERT;
    } else if (action == ClientNotifyInformation.Action.resolved) {
      return ChangeType.RESOLVED;
    } else if (action == ClientNotifyInformation.Action.unlocked) {
      return ChangeType.UNLOCKED;
    } else if (action == ClientNotifyInformation.Action.update_add) {
      return ChangeType.UPDATE_ADD;
    } else if (action == ClientNotifyInformation.Action.update_delete) {
      return ChangeType.UPDATE_DELETE;
    } else if (action == ClientNotifyInformation.Action.update_update) {
      return ChangeType.UPDATE_UPDATE;
    } else if (action == ClientNotifyInformation.Action.property_added) {
      return ChangeType.PROPERTY;
    } else if (action == ClientNotifyInformation.Action.property_deleted) {
      return ChangeType.PROPERTY;
    } else if (action == ClientNotifyInformation.Action.property_modified) {
      return ChangeType.PROPERTY;
    } else if (action == ClientNotifyInformation.Action.upgraded_path) {
      return ChangeType.UPGRADED_PATH;
    } else if (action == ClientNotifyInformation.Action.tree_conflict) {
      return ChangeType.UPDATE_UPDATE;
    } else if (action == ClientNotifyInformation.Action.patch) {
      return ChangeType.UPDATE_UPDATE;
    }
    return null;
  }

  /**
   * -1 marks a missing revision; any other value, even a negative one, is boxed as it is.
   */
  private static Long toOptionalRevision(final long revision) {
    return revision != -1 ? Long.valueOf(revision) : null;
  }

  /**
   * Both null and text that fails to parse give null instead of an exception.
   */
  private static SvnUrl parseUrlOrNull(final String url) {
    try {
      return url != null ? SvnUrl.parseCanonical(url) : null;
    } catch (ConflictException e) {
      return null;
    }
  }

  /**
   * A tree conflict, or conflicted content, marks the item conflicted; the property state is not
   * consulted.
   */
  private static ItemState getItemState(ClientNotifyInformation info) {
    if (info.getAction() == ClientNotifyInformation.Action.tree_conflict) {
      return ItemState.CONFLICTED;
    } else if (info.getContentState() == ClientNotifyInformation.Status.conflicted) {
      return ItemState.CONFLICTED;
    }
    return ItemState.NORMAL;
  }

  /**
   * Keys items by File. A null set gives an empty map, so every pending commit then fails its
   * lookup. If two items share a path, the later one wins.
   */
  private static Map indexByPath(Set items) {
    if (items == null) {
      return Collections.emptyMap();
    }
    final Map index = new HashMap();
    for (Iterator it = items.iterator(); it.hasNext();) {
      final CommitItem item = (CommitItem) it.next();
      index.put(new File(item.getPath()), item);
    }
    return index;
  }

  private static Set createUpdateActions() {
    // Kept unmodifiable and built once for the class's lifetime.
    final Set set = new LinkedHashSet();
    set.add(ClientNotifyInformation.Action.update_add);
    set.add(ClientNotifyInformation.Action.update_delete);
    set.add(ClientNotifyInformation.Action.update_update);
    return Collections.unmodifiableSet(set);
  }

  private static Set createCommitActions() {
    // commit_copied_replaced has no case in toActionType, so no record is ever created for it.
    final Set set = new LinkedHashSet();
    set.add(ClientNotifyInformation.Action.commit_added);
    set.add(ClientNotifyInformation.Action.commit_copied);
    set.add(ClientNotifyInformation.Action.commit_copied_replaced);
    set.add(ClientNotifyInformation.Action.commit_deleted);
    set.add(ClientNotifyInformation.Action.commit_modified);
    set.add(ClientNotifyInformation.Action.commit_replaced);
    return Collections.unmodifiableSet(set);
  }
}
