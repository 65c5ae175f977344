/*
 * Compares working files with their pristine copies and chooses how to show each result.
 * startComparison hands the items to OpenFilesHandler along with a CompareLaunchRunnable, which
 * builds this operation and queues it when run. For each entry, runComparison loads base and
 * working content and properties and calls compareEntry. compareEntry uses the tool configured for
 * the path: an external diff tool gets both files together, a merge tool is started once per file,
 * and otherwise an in-app CompareFileTask opens.
 */
package talvatra;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;

public final class CompareOperation extends SolveTaskBase {

  public static final Set ignoredProperties = Sets.union(Sets.ENTRY_PROPERTY_NAMES, Sets.EXTRA_PROPERTY_NAMES);
  private final CompareContext context;
  private final boolean includeAll;
  private final Runnable onComplete;
  private final DialogDisplayer parentShell;
  private final WorkingCopyHolder workingCopy;
  private final WindowFactoryApi settings;
  private final OptionSet2 frame;
  private final ProgressSink progressMonitor;

  /**
   * Names the temp copy after the copy source when Subversion reports one, for example a copy
   * source ending in /trunk/Foo.java gives Foo.java. Otherwise the entry's own name is used. A
   * failed info lookup keeps the entry's name.
   */
  public static File createBaseFile(final RepositoryLocation entry, final ContentTarget target, final String type, final ClientContext clientContext) {
    String name = entry.getPath().getName();
    try {
      String movedFrom = clientContext.getSvnClient().getInfo(entry.getFile()).getCopyFromUrl();
      if (movedFrom != null) {
        name = new File(movedFrom).getName();
      }
    }
    catch (SubversionException e) {

    }
    return writeTempFile(name, target, type);
  }

  /**
   * Copies the target's stream into a new temp file one byte at a time through buffered streams,
   * then marks it read-only. With a null target, the created file is deleted and its path is still
   * returned. Any IOException comes out as a ConflictException.
   */
  public static File writeTempFile(final String name, final ContentTarget target, final String type) {
    try {
      final File file = TempFiles.create("compare", type, name);
      if (target == null) {
        file.delete();
        return file;
      }
      try (final BufferedInputStream is = new BufferedInputStream(target.openStream())) {
        // Closed in its own finally, so the output is closed before the input, even when copying
        // fails.
        final BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(file));
        try {
          int b = is.read();
          while (b != -1) {
            os.write(b);
            b = is.read();
          }
        }
        finally {
          os.close();
        }
      }
      // Read-only so that the base copy cannot be saved over from a tool.
      file.setReadOnly();
      return file;
    }
    catch (final IOException e) {
      throw new ConflictException(e);
    }
  }

  /**
   * Compares nothing itself. The CompareLaunchRunnable passed here is what, when run, creates and
   * queues the operation.
   */
  public static void startComparison(final List items, final boolean includeAll, final CompareContext context, final Runnable onComplete, final ChangeNotifier taskQueue,
                                     final WorkingCopyHolder workingCopy, final DialogDisplayer parentShell, final WindowFactoryApi settings, final OptionSet2 frame,
                                     final ProgressSink progressMonitor) {
    OpenFilesHandler.openInBatches(items, context.getExecutor(), parentShell, CompareStrings.getShowChangesTitle(), CompareStrings.getCompareTitle(), new CompareLaunchRunnable(items, includeAll, context, onComplete
        , parentShell, workingCopy, settings, frame, progressMonitor, taskQueue));
  }

  public static void compareEntry(final RepositoryLocation entry, final boolean includeAll, final MergeTarget left, final MergeTarget right, @NotNull final CompareTarget leftTarget,
                                  @NotNull final CompareTarget rightTarget, final WindowFactoryApi settings, final OptionSet2 frame, final Runnable onComplete, final CompareContext context,
                                  final ClientContext clientContext, final DialogDisplayer parentShell, final ProgressSink progressMonitor) {
    // Context goes to the guard only when includeAll is set. When the guard returns false, nothing
    // is opened.
    if (!ComparisonGuard.proceed(leftTarget, rightTarget, entry.getDisplayName(), null, includeAll ? context : null, settings, parentShell)) {
      return;
    }

    final BinaryMimeSettings mimeSettings = context.getCompareTools();
    final String base = entry.getPathString();
    final CompareTool tool = mimeSettings.getTool(base);

    String leftTitle = "Pristine Copy";
    String rightTitle = "Working Copy";

    // Diff tool: a temp copy of the base on the left and the working file itself on the right,
    // with titles such as "Pristine Copy of src/A.java".
    if (tool.isDiffTool()) {
      final String suffix = " of " + base;
      final File leftFile = createBaseFile(entry, leftTarget != null ? leftTarget.getTarget() : null, "base", clientContext);
      final File rightFile = entry.getFile();

      CompareTool.create(tool, leftFile, left.getContent(), leftTitle + suffix, rightFile, right.getContent(), rightTitle + suffix, progressMonitor, parentShell).execute();
    }
    else {
      // Merge tool: the base temp file and the working file are each passed to their own tool run,
      // base first.
      if (tool.isMergeTool()) {
        final File leftFile = createBaseFile(entry, leftTarget != null ? leftTarget.getTarget() : null, "base", clientContext);
        final File rightFile = entry.getFile();

        CompareTool.create(tool, leftFile, progressMonitor, parentShell).execute();
        CompareTool.create(tool, rightFile, progressMonitor, parentShell).execute();
      }
      else {
        // Built-in view: only the right side gets a TempFileWriter, so saves go back to the
        // working file and then run onComplete. Both sides share one binary flag from the working
        // copy's mime type, which is null if reading the property fails.
        final TempFileWriter writer = new TempFileWriter(entry, right, onComplete);
        final Boolean binary = CompareTarget.isBinaryInWorkingCopy(entry, clientContext, mimeSettings.isIgnoreBinaryMimeType());
        final CompareSide leftSide = new CompareSide(leftTitle, leftTarget != null ? leftTarget.getTarget() : null, left, null, binary, entry.getPathString());
        final CompareSide rightSide = new CompareSide(rightTitle, rightTarget != null ? rightTarget.getTarget() : null, right, writer, binary, entry.getPathString());
        CompareFileTask.start(entry.getDisplayName(), leftSide, rightSide, context, frame);
      }
    }
  }

  private CompareOperation(final List items, final boolean includeAll, final CompareContext context, final Runnable onComplete, final DialogDisplayer parentShell,
                           final WorkingCopyHolder workingCopy, final WindowFactoryApi settings, final OptionSet2 frame, final ProgressSink progressMonitor) {
    super(items, "Comparing {0}");
    this.includeAll = includeAll;
    this.context = context;
    this.onComplete = onComplete;
    this.parentShell = parentShell;
    this.workingCopy = workingCopy;
    this.settings = settings;
    this.frame = frame;
    this.progressMonitor = progressMonitor;
  }

  /**
   * Left is the pristine base and right is the working copy, each wrapped for the editor and
   * paired with its properties. The binary flag is passed as null here and is worked out in
   * compareEntry.
   */
  @Override
  protected void runComparison(final RepositoryLocation entry, final ClientContext clientContext) {
    final FileContent workingContent = ContextKeys.workingContent(entry, workingCopy.getWorkingSet());
    final PropertySource workingProperties = ContextKeys.workingProperties(entry, workingCopy.getWorkingSet());
    final FileContent baseContent = BaseSources.baseContent(entry, workingCopy.getWorkingSet());
    final PropertySource baseProperties = BaseSources.baseProperties(entry, workingCopy.getWorkingSet());

    final DiffProvider editorFactory = context.getEditorFactory();
    final MergeTarget leftContent = editorFactory.create(baseContent);
    final MergeTarget rightContent = editorFactory.create(workingContent);
    final File file = entry.getFile();
    compareEntry(entry, includeAll, leftContent, rightContent, CompareTarget.create(baseContent, baseProperties, baseContent, file, null), CompareTarget.create(workingContent, workingProperties, workingContent, file, null), settings, frame, onComplete, context,
        clientContext, parentShell, progressMonitor);
  }

  // Entry point for CompareLaunchRunnable; the launcher argument is unused.
  CompareOperation(final List items, final boolean includeAll, final CompareContext context, final Runnable onComplete, final DialogDisplayer parentShell,
                   final WorkingCopyHolder workingCopy, final WindowFactoryApi settings, final OptionSet2 frame, final ProgressSink progressMonitor,
                   final CompareLaunchRunnable launcher) {
    this(items, includeAll, context, onComplete, parentShell, workingCopy, settings, frame, progressMonitor);
  }
}
