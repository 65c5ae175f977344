/*
 * Opens one file at a chosen revision. It fetches the content into a temporary file and hands that
 * file to the external tool that matches its name. execute2 creates the temp file, then fetches
 * the content and collects into a list the data that ContextKeys reads a MIME type from. Next it
 * looks up the opener and picks a file type. If no opener matches, it returns an
 * ExternalToolMissingTask for its caller; otherwise it opens the file and returns null.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OpenByTypeTask extends SvnRunnable
{
  private final RevisionedItem selection;
  private final FileOpenerLookup statusCache;
  private final DiffProvider contentProvider;
  private final ProgressSink resultHandler;

  public OpenByTypeTask(@NotNull RevisionedItem selection, @NotNull ItemRevision itemRevision,
                        @NotNull DialogDisplayer dialogs, @NotNull DiffProvider contentProvider,
                        @NotNull FileOpenerLookup statusCache, @NotNull ProgressSink resultHandler)
  {
    // super receives itemRevision and dialogs before the checks; itemRevision is not kept in a
    // field here.
    super(itemRevision, dialogs);
    if (selection == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    if (itemRevision == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }

    if (dialogs == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }

    if (contentProvider == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "3"));
    }

    if (statusCache == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "4"));
    }

    if (resultHandler == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "5"));
    }

    this.selection = selection;
    this.contentProvider = contentProvider;
    this.statusCache = statusCache;
    this.resultHandler = resultHandler;
  }

  // Fetches the selected revision into a temporary file and opens it with the matching external tool.
  @Override
  @Nullable
  protected EdtAction execute2(ClientContext client,
                                      ProgressScope progressScope,
                                      CancelToken cancelToken)
  {
    // The name must not be null; it becomes both the temp file name and the opener lookup key.
    String name = (String) NullChecks.checkNotNull((Object) this.selection.getPath().getPath().getName());

    File file;
    try
    {
      file = TempFiles.createTemp("openfile", "", name);
    }
    catch (IOException e)
    {
      // A failure to create the temp file is rethrown as ConflictException.
      throw new ConflictException(e);
    }

    List receiver = new ArrayList();
    ContentFetcher.fetch(this.selection.getPath(), this.selection.getRevision(),
        file, true, true, client, receiver);

    // The lookup runs after the fetch, so the temp file is already written when no tool matches.
    TargetLookup lookup = this.statusCache.lookup(name, true);
    if (lookup == null)
    {
      return new ExternalToolMissingTask(this, name);
    }

    String typeName = ContextKeys.getMimeType(receiver);

    String fileType;
    // A MIME type from the fetch is used when present; otherwise the content provider's target
    // source is used.
    if (typeName != null)
    {
      fileType = typeName;
    }
    else
    {
      ItemContext context = null;

      fileType = (this.contentProvider.targetFor(context).getSource());
    }

    // Same map keys as in prepareOpen, but the source key holds the chosen file type.
    Map fileMap = new HashMap();
    TargetLookup.PATH_KEY.put(file.getAbsolutePath(), fileMap);
    TargetLookup.URI_KEY.put(file.toURI().toASCIIString(), fileMap);

    TargetLookup.SOURCE_KEY.put(fileType, fileMap);

    FileOpener opener = lookup.getOpener();
    File targetFile = TargetLookup.fileOf(fileMap);

    // Opens at once with this task's dialog parent and result handler; nothing waits for locking.
    opener.open(CollectionUtil.toList(fileMap), false,
            "File Type", targetFile, (OpenListener) null,
            getParent(), this.resultHandler);

    return null;
  }
}
