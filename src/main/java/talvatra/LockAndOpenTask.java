/*
 * Opens working-copy files with their external tools, and first offers to lock files whose
 * svn:needs-lock property is set. prepareOpen checks each location for a needed lock and looks up
 * an opener by file name, building one OpenFileTask per location that has an opener. It then
 * either submits a LockAndOpenTask at once or shows a LockConfirmationDialog, whose
 * LockDialogHandler submits one later. perform locks the chosen files and checks that each now
 * holds a lock token. It registers them, and only then runs the pending open tasks.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;

public final class LockAndOpenTask implements PropertyQueryTask
{
  /**
   * Actions to run after locking; perform casts each one to PendingAction.
   */
  private final List items;
  /**
   * RepositoryLocation entries to lock; an empty set makes perform skip locking and only open.
   */
  private final Set filesToLock;
  private final CommandEnvironment lockContext;
  /**
   * Comment passed to the lock call; prepareOpen passes null when no file needs a lock.
   */
  private final String lockComment;
  /**
   * When true, perform calls getRevisions on the sorted files at HEAD before locking.
   */
  private final boolean recursive;
  private final boolean forceSteal;
  private final ChangeOutput progressListener;

  // Collects the openers for the given locations and asks whether files with svn:needs-lock should be locked first.
  public static void prepareOpen(@NotNull List items, @NotNull ChangeOutput progressListener,
                                 @NotNull FileOpenContext context, @NotNull ActionContext actionContext,
                                 @NotNull MessageTextPanelFactory messageFactory)
  {
    if (items == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    if (progressListener == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }

    if (context == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }

    if (actionContext == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
    }

    if (messageFactory == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
    }

    // openFiles gets one OpenFileTask per location that has an opener; lockNeeded gets each file
    // whose needs-lock check returned true.
    List openFiles = new ArrayList();
    List lockNeeded = new ArrayList();

    ItemRevision revision = actionContext.getItemRevision();
    // The client is released in the finally block below, even if a check or lookup throws.
    ClientContext client = revision.getClient();

    CommandEnvironment environment;
    String missingTool = null;

    try
    {
      // Assigned inside the try, so an exception from getRoot leaves the method, after the client
      // is released.
      environment = actionContext.getRoot();

      for (Object anItem : items)
      {
        RepositoryLocation repositoryLocation = (RepositoryLocation) anItem;
        File locationFile = repositoryLocation.getFile();
        // Directories skip the lock check, and a directory without an opener is not reported.
        boolean isFile = locationFile.isFile();

        if (isFile)
        {
          try
          {
            if (needsLockFor(repositoryLocation, client))
            {
              lockNeeded.add(repositoryLocation);
            }
          }
          catch (ConflictException e)
          {
            // A failed property read is only logged, so the file counts as not needing a lock and
            // may still open.
            Command.LOG.debug(e.getMessage());
          }
        }

        TargetLookup lookup = context.getRepositoryCache().lookup(locationFile.getName(),
            isFile);

        // A file with no matching opener is reported; the others still open.
        if (lookup == null && isFile && missingTool == null)
        {
          // Only the first file without an opener is kept, so at most one missing-tool dialog
          // appears per call.
          missingTool = locationFile.getName();
        }
        else if (lookup != null)
        {
          BaseContent itemContext = ContextKeys.fromTarget(repositoryLocation, revision);
          MergeTarget diffTarget = context.getContentProvider().targetFor(itemContext);

          // Keys the absolute path, the ASCII URI and the diff target's source into the map that
          // the opener later receives.
          Map fileMap = new HashMap();
          TargetLookup.PATH_KEY.put(locationFile.getAbsolutePath(), fileMap);
          TargetLookup.URI_KEY.put(locationFile.toURI().toASCIIString(), fileMap);
          TargetLookup.SOURCE_KEY.put(diffTarget.getSource(), fileMap);

          FileOpener opener = lookup.getOpener();
          openFiles.add(new OpenFileTask(fileMap, opener, actionContext));
        }
      }
    }
    finally
    {
      client.release();
    }

    if (missingTool != null)
    {
      // Shown before anything is submitted, with no owning task.
      new ExternalToolMissingTask(null, missingTool).runInEdt(actionContext.getDialogDisplayer());
    }

    // When no location has an opener, nothing is submitted and no lock prompt appears, even if
    // lockNeeded is not empty.
    if (openFiles.isEmpty())
    {
      return;
    }

    if (lockNeeded.isEmpty())
    {
      // Nothing needs a lock, so the task gets an empty lock set and a null comment, and perform
      // only opens.
      TaskExecutor.submit(actionContext,
          new LockAndOpenTask(openFiles, Collections.emptySet(), null, false, false,
              progressListener, environment));
      return;
    }

    String message;
    if (lockNeeded.size() == 1)
    {
      message = "You have selected a file which requires locking before editing. "
                + "Without locking it may only be viewed read-only.";
    }
    else
    {
      // For example, three files give "You have selected 3 files which require locking before
      // editing."
      message = "You have selected " + lockNeeded.size() + " files which require locking before editing. "
                + "Without locking they may only be viewed read-only.";
    }

    LockConfirmationDialog dialog = new LockConfirmationDialog(message,
        messageFactory, actionContext.getDialogDisplayer());

    // The handler's callbacks submit the task with every openable file, plus either these
    // locations or no locks.
    dialog.execute(new LockDialogHandler(lockNeeded,
        dialog, actionContext, openFiles, progressListener, environment));
  }

  /**
   * Returns false for an unversioned or flagged status. Otherwise it reads svn:needs-lock at the
   * WORKING revision and returns true only if the trimmed value is non-empty: " * " gives true, "
   * " gives false. A SubversionException is rethrown as ConflictException.
   */
  public static boolean needsLock(@NotNull RemoteStatus2 status, @NotNull ClientContext client)
  {
    if (status == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    if (client == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }

    if (!(status.isVersioned()) || status.isFlagged())
    {
      return false;
    }

    PropertyValue property;
    try
    {
      property = PropertyReader.read(status.getLocalFile(), "svn:needs-lock",
          Revision.WORKING, false, client);
    }
    catch (SubversionException e)
    {
      throw new ConflictException(e);
    }

    return property != null && TextUtil.trim(property.getTextValue()).length() > 0;
  }

  /**
   * items, filesToLock, progressListener and lockContext must not be null; lockComment may be. The
   * indices in the messages follow parameter positions, so 5 and 6 mark the last two.
   */
  LockAndOpenTask(@NotNull List items, @NotNull Set filesToLock, String lockComment,
                  boolean recursive, boolean forceSteal, @NotNull ChangeOutput progressListener,
                  @NotNull CommandEnvironment lockContext)
  {
    if (items == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    if (filesToLock == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }

    if (progressListener == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
    }

    if (lockContext == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "6"));
    }

    this.items = items;
    this.filesToLock = filesToLock;
    this.lockContext = lockContext;
    this.lockComment = lockComment;
    this.recursive = recursive;
    this.forceSteal = forceSteal;
    this.progressListener = progressListener;
  }

  @Override
  public EdtAction perform(ClientContext client,
                           ProgressScope progressScope,
                           CancelToken cancelToken)
  {
    // With an empty set, the whole locking block is skipped and no progress sink is opened.
    if (filesToLock.size() > 0)
    {
      boolean locked = false;
      // These change only after every file is verified, so any exception ends the sink with
      // "Interrupted" and false.
      String stage = "Interrupted";

      ChangeSink sink = progressListener.beginChanges(MessageCatalog.get("Lock and Edit"));

      try
      {
        // Lock notifications pass through the adapter to the handler, which writes to the sink.
        // The collector records one result per location in the map read below.
        NotifyHandler handler = new NotifyHandler(sink, lockContext);
        NotifyAdapter adapter = new NotifyAdapter(handler);
        LockCollector collector = new LockCollector(lockContext, adapter);
        TalvaTraClient svn = client.createClient(collector);
        // The sorted list drives getRevisions and the check loop; the LinkedHashSet keeps that
        // order and drops duplicates.
        List files = UrlEncoding.sortTargetFiles(filesToLock);

        LinkedHashSet fileSet = new LinkedHashSet(files);
        if (recursive)
        {
          svn.getRevisions(fileSet, Revision.HEAD, ChangeKind4.DEFAULT, true,
                  false, false, false);
        }

        // The lock call uses filesToLock converted by toPathSetFromUrls, not the sorted list.
        svn.lockWithComment(TalvaTraClient.toPathSetFromUrls(filesToLock), lockComment, forceSteal);

        Map lockMap = collector.getLockMap();

        RepositoryLocation location;
        // Reports each collected entry in LocationComparator order, with the map value as its
        // text.
        for (Object aLockMap : CollectionUtil.sortedCopy(lockMap.keySet(), LocationComparator.INSTANCE))
        {
          location = (RepositoryLocation) aLockMap;
          sink.report(ChangeType.LOCK, new WorkingPath(location, false),
              (String) lockMap.get(location), NotifyFlags.NONE);
        }

        // Every file must now hold a lock token, otherwise editing is cancelled.
        for (Object f : files)
        {
          File file = (File) f;
          Info info = ConflictInfoReader.getRequiredInfo(file, client);

          // No lock gives a null token, which must still get ACQUIRED from checkLock or the whole
          // edit is cancelled.
          String lockToken = info.getLock() != null ? info.getLock().getToken() : null;
          if (LockChecker.checkLock(lockToken, null, false) != LockState.ACQUIRED)
          {
            throw new ConflictException("At least one file could not be locked.",
                "Editing of the selected file(s) has been cancelled.");
          }
        }

        locked = true;
        stage = "Locked files";

        // Files are registered only after all of them passed the check, and LockRegistry.finish
        // follows the loop.
        for (Object aFilesToLock1 : filesToLock)
        {
          RepositoryLocation removeLocation = (RepositoryLocation) aFilesToLock1;
          LockRegistry.register(removeLocation.getFile(), ChangeKind4.DEFAULT);
        }

        LockRegistry.finish();
      }
      catch (SubversionException e)
      {
        // Wrapped here; a ConflictException from the check loop passes through unchanged. Either
        // way the open loop below is skipped.
        throw new ConflictException(e);
      }
      finally
      {
        sink.end(stage, locked);
      }
    }

    // Runs the open tasks in list order. It returns null, so no UI action follows.
    for (Object anItem : items)
    {
      PendingAction pending = (PendingAction) anItem;
      pending.execute();
    }

    return null;
  }

  private static boolean needsLockFor(RepositoryLocation item, @NotNull ClientContext client)
  {
    if (client == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }

    // A null status counts as not needing a lock.
    RemoteStatus2 status = WorkingCopyStatus.getDirStatus(item.getFile(), client);

    return status != null
           && needsLock(status, client);
  }
}
