/*
 * Opens a solver for one conflicted entry. runOn reads the entry's svn:mime-type at the working
 * revision. Binary files go either to a configured external tool as a two-file merge or to a
 * SolverJob whose completion records the chosen resolution. Text files use the base, theirs and
 * mine files from the conflict info, or failing that, a three-way set built from the parent
 * folder's status. launchMergeEditor then starts the external tool, or loads the files and, inside
 * Environment.invokeLater, opens the solver window with a read-only common-base view that closes
 * along with it.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Map;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConflictSolveTask extends SolveTaskBase {

  // fields --------------------------------------------------------------------------------------------------

  private static final Logger LOG = LoggerFactory.getLogger("talvatra.conflictsolver");

  private final DialogDisplayer parentShell;

  final ConflictSolverServices services;
  private final ProjectContext commandEnv;
  final OptionSet2 options;

  final JobQueue jobQueue;

  // setup ---------------------------------------------------------------------------------------------------

  public ConflictSolveTask(@NotNull final RepositoryLocation entry, @NotNull final ProjectContext commandEnv,
      @NotNull final JobQueue jobQueue, @NotNull final ConflictSolverServices services,
      @NotNull final DialogDisplayer parentShell, @NotNull final OptionSet2 options) {

    super(Collections.singletonList(entry), "Comparing {0}");

    this.services = services;
    this.parentShell = parentShell;
    this.commandEnv = commandEnv;
    this.options = options;
    this.jobQueue = jobQueue;
  }

  // SolveTaskBase -------------------------------------------------------------------------------------------

  @Override
  protected void runOn(final RepositoryLocation entry, final ClientContext context) {
    PropertyValue property = PropertyReader.getProperty(entry, "svn:mime-type", Revision.WORKING, context);
    String mimeType = property != null ? property.getTextValue() : null;
    boolean binary = MimeTypes.isBinary(mimeType);

    File file = entry.getFile();

    // The tool is chosen here by the bare file name, while launchMergeEditor looks it up again by
    // the full path string.
    MergeToolConfig fileType = services.getFileTypes().getToolFor(file.getName());
    String title = ConflictSolverTitles.getTitleFor(entry.getPathString());

    if (binary) {
      String common = fileType.getArguments();
      // An external tool whose arguments are not "*" gets the two-file merge of base and theirs;
      // any other tool falls through to the binary solver job.
      if (fileType.isExternal() && !"*".equals(common)) {

        try {
          tryResolveMerged(file, commandEnv.getRevision(), parentShell, services.getMergeEngine(), entry, title);
        } catch (IOException e) {
          SvnErrorReporter.reportIOException(e, parentShell, LOG);
        }
        // Returns after the attempt whatever its outcome, so a binary file never reaches the text
        // path.
        return;
      }

      // Binary file
      ConflictInfo2 conflictInfo = ConflictInfoReader.getConflicts(file, context);
      boolean treeConflicted = ConflictInfo2.hasTreeConflict(conflictInfo);

      // This local shadows the field: it holds the optional root, and null means the environment
      // is no longer valid, so nothing is shown.
      final CommandEnvironment commandEnv = this.commandEnv.getOptionalRoot();
      if (commandEnv == null) {
        LOG.debug("Command environment not valid (anymore).");
        return;
      }

      final RepositoryLocation present = entryFor(file, commandEnv);
      final RepositoryLocation editing, theirs, base;
      // Without conflict info, the job gets only the current file, with null for the three
      // conflict sides; entryFor also maps each missing file to null.
      if (conflictInfo != null) {
        // The mapping is as written: editing is built from the mine file and base from the base
        // file.
        editing = entryFor(conflictInfo.getMineFile(), commandEnv);
        theirs = entryFor(conflictInfo.getTheirsFile(), commandEnv);
        base = entryFor(conflictInfo.getBaseFile(), commandEnv);
      } else {
        editing = null;
        theirs = null;
        base = null;
      }

      // The job is built inside Environment.invokeLater; inside the lambda, this is still the
      // task, which the completion uses to reach jobQueue.
      Environment.invokeLater(() -> {
        SolverJob job = new SolverJob(treeConflicted, present, editing, theirs, base, parentShell);

        job.onFinished(new ConflictSolveCompletion(this, entry, job, commandEnv));
      });

      return;
    }

    // Text file

    try {
      ItemRevision condition = commandEnv.getRevision();
      DiffProvider engine = services.getMergeEngine();

      // false comes either from a missing base, theirs or mine file, or after one of the messages
      // for a property conflict, a tree conflict or no content conflict; in each of these cases
      // the status-based path below runs next.
      boolean allFilesPresent = tryResolveWithFiles(file, condition, parentShell, engine, entry,
          title);
      if (allFilesPresent) {
        return;
      }

      resolveWithMergeInfo(entry, condition, parentShell, engine, title);

    } catch (IOException e) {
      SvnErrorReporter.reportIOException(e, parentShell, LOG);
    }
  }

  /**
   * Uses the conflict files recorded for a text conflict, and returns true only when the merge
   * editor was launched.
   */
  private boolean tryResolveWithFiles(File file, ItemRevision condition, DialogDisplayer parentShell,
      DiffProvider engine, RepositoryLocation entry, String title) throws IOException {

    ConflictInfo2 info = ConflictInfoReader.getConflicts(file, condition.getClient());
    if (info != null && info.isTextConflicted()) {

      // Make sure that all needed files are present
      File base = requireFile(info.getBaseFile(), "base", parentShell);
      if (base == null) {
        return false;
      }

      File remote = requireFile(info.getTheirsFile(), "theirs", parentShell);
      if (remote == null) {
        return false;
      }

      File local = requireFile(info.getMineFile(), "mine", parentShell);
      if (local == null) {
        return false;
      }

      // Only the merged side gets a target keyed to this entry and revision; the other slots get
      // targets created with null.
      final MergeTarget mergedTarget = engine.createTarget(ContextKeys.create(entry, condition));

      // Left is mine, right is theirs, and the working file is the merged side. Each title adds
      // the role in quotes: for example, a mine file named a.txt gets the title a.txt ("mine").
      MergeFiles files = new MergeFiles(

          local, // local changes
          local.getName() + " (\"mine\")",

          remote, // server changes
          remote.getName() + " (\"theirs\")",

          file, // Merged file
          file.getAbsolutePath() + " (\"merged\")",

          base,
          engine.createTarget(null),

          engine.createTarget(null),

          mergedTarget,

          engine.createTarget(null)
      );

      launchMergeEditor(files, entry, mergedTarget, title, parentShell);

      return true;
    }

    if (info != null && info.isPropertyConflicted()) {
      // A property-only conflict is expected to have a reject file, whose absolute path is shown
      // for the details.
      String error = Preconditions.checkNotNull(info.getPropertyRejectFile()).getAbsolutePath();

      MessageDialogs.showInfo(
              "Conflict Solver", "The file is only conflicted in property changes.", "Check " + error + " for details.", false, parentShell);
    } else if (info != null && info.isTreeConflicted()) {
      MessageDialogs.showInfo(
              "Conflict Solver", "The file is in 'tree-conflict' state.", "Please invoke 'Mark Resolved' to proceed.", false, parentShell);
    } else {
      MessageDialogs.showInfo(
              "Conflict Solver", "The file is not conflicted in content.", "Please invoke 'Mark Resolved' to proceed.", false, parentShell);
    }

    return false;
  }

  /**
   * Two-file variant used for binary files with an external tool: base on the left, theirs on the
   * right, the working file as the merged side, and no base file. Unlike the text path, it needs
   * no mine file and only requires conflict info, not a text conflict.
   */
  private boolean tryResolveMerged(File file, ItemRevision condition, DialogDisplayer parentShell,
      DiffProvider engine, RepositoryLocation entry, String title) throws IOException {

    ConflictInfo2 info = ConflictInfoReader.getConflicts(file, condition.getClient());
    if (info == null) {
      return false;
    }

    // Make sure that all needed files are present
    File commonBase = requireFile(info.getBaseFile(), "base", parentShell);
    if (commonBase == null) {
      return false;
    }

    File commonHead = requireFile(info.getTheirsFile(), "theirs", parentShell);
    if (commonHead == null) {
      return false;
    }

    final MergeTarget mergedTarget = engine.createTarget(ContextKeys.create(entry, condition));

    MergeFiles files = new MergeFiles(

        commonBase,
        commonBase.getName(),

        commonHead,
        commonHead.getName(),

        file, // Merged file
        file.getAbsolutePath() + " (\"merged\")",

        null, // no base file

        engine.createTarget(null),
        engine.createTarget(null),

        mergedTarget,

        engine.createTarget(null)
    );

    launchMergeEditor(files, entry, mergedTarget, title, parentShell);

    return true;
  }

  private void resolveWithMergeInfo(RepositoryLocation entry, ItemRevision condition, DialogDisplayer parentShell,
      DiffProvider engine, String title) throws IOException {

    // Collects the status of the parent folder's children, from which ThreeWayMergeInfo picks the
    // files for this entry.
    RepositoryLocation folder = entry.getParent(true);

    ClientContext client = condition.getClient();
    Map result;

    try {
      // A SubversionException from the status call is rethrown wrapped in a ConflictException.
      result = StatusCollector.collect(
          folder, ChangeKind4.CHILDREN, true, client, AuthCredentials2.DEFAULT);
    } catch (org.apache.subversion.javahl.SubversionException e) {
      throw new ConflictException(e);
    } finally {
      // The client is released here whether collecting succeeded or failed; it is not used after
      // this point.
      client.release();
    }

    ThreeWayMergeInfo mergeInfo = ThreeWayMergeInfo.create(entry, result);
    // If there is no three-way set for this entry, the attempt ends without a message.
    if (mergeInfo == null) {
      return;
    }

    File left = mergeInfo.getMine().getFile(); // Local changes
    File right = mergeInfo.getTheirs().getFile(); // Server changes
    File merged = mergeInfo.getWorking().getFile();
    File base = mergeInfo.getBase().getFile();

    final MergeTarget mergedTarget = engine.createTarget(ContextKeys.create(entry, condition));
    // One default target is shared by the three non-merged slots here, where the other two paths
    // create one target per slot.
    final MergeTarget defaultTarget = engine.createTarget(null);

    MergeFiles files = new MergeFiles(

        left, // Local changes
        mergeInfo.getMine().getPathString(),

        right, // Server changes
        mergeInfo.getTheirs().getPathString(),

        merged, // Merged file
        merged.getAbsolutePath(),

        base,

        defaultTarget,
        defaultTarget,

        mergedTarget,

        defaultTarget
    );

    launchMergeEditor(files, entry, mergedTarget, title, parentShell);
  }

  /**
   * Runs the configured external tool when there is one. Otherwise it loads the left, merged and
   * right files, builds the merge and base models, and opens the windows inside
   * Environment.invokeLater.
   */
  private void launchMergeEditor(MergeFiles files, RepositoryLocation entry, MergeTarget mergedTarget, String title,
      DialogDisplayer parentShell) throws IOException {

    try {
      // Looked up by the entry's full path string, not by the file name that runOn used.
      MergeToolConfig fileType = services.getFileTypes().getToolFor(entry.getPathString());

      // The external tool gets the file set, the merged target's path and the title, and the
      // method returns without opening any window.
      if (fileType.isExternal()) {

        // External diff/merge program
        fileType.launch(
          files, mergedTarget.getPath(), title, commandEnv.getRevisionInfo(), parentShell);
        return;
      }

      // Loads each side's file into its target before the models are built from them; the base
      // file is left to loadBaseContent.
      final TextFileLoader fileBuilder = new TextFileLoader(524288);
      fileBuilder.load(files.getLeftFile(), files.getLeftTarget());
      fileBuilder.load(files.getMergedFile(), files.getMergedTarget());
      fileBuilder.load(files.getRightFile(), files.getRightTarget());

      TempFileWriter writer = new TempFileWriter(entry, mergedTarget, Actions.DEFAULT);

      // The merge result carries the model first and the file kind second; only the model is taken
      // from the base result.
      Hit loc = ConflictWindowBase.loadMergeContent(files, true);
      Hit base = ConflictWindowBase.loadBaseContent(
        files, false, files.getBaseFile(), files.getBaseTarget());

      final CompareModel buildResult = (CompareModel) loc.getFirst();
      final CompareModel baseResult = (CompareModel) base.getFirst();
      final FileKind resultKind = (FileKind) loc.getSecond();

      Environment.invokeLater(() -> {
        ImageProvider images = services.getImages();
        EditorEnvironment clipboard = services.getEnvironment();
        ShortcutSet shortcuts = services.getShortcuts();

        // The base view gets the default marker rules, no mark-resolved callback and the compare
        // settings. The solver gets ConflictMarkerMatcher, a MarkResolvedHandler for this entry
        // and the merge settings.
        MergeViewOptions mergeOptions = new MergeViewOptions(ConflictMarkerRules.DEFAULT, MarkResolvedCallback.NONE,
                clipboard, services.getCompareSettings(), services.getEditorSettings(),
                services.getFontSettings(), images, images, shortcuts);

        BaseChangesView commonBase = new BaseChangesView(ConflictSolveTask.this,
                "[" + entry.getDisplayName() + "] - Base Changes", files.getLeftTitle(), files.getRightTitle(), baseResult, mergeOptions);

        MergeViewOptions solverOptions = new MergeViewOptions(new ConflictMarkerMatcher(), new MarkResolvedHandler(commandEnv, entry),
                clipboard, services.getMergeSettings(), services.getEditorSettings(),
                services.getFontSettings(),
                images, images, shortcuts);

        // false makes the solver editable, and the base view is passed as its cancel action.
        ConflictSolverWindow window = new ConflictSolverWindow(title, false, commonBase, solverOptions,
                ConflictSolveTask.this.services.getWindowManager(), ConflictSolveTask.this.options,
                services.getWindowActions());
        window.open();
        // Only the solver window gets the TempFileWriter and the file kind.
        window.setContent(buildResult, files.getLeftTitle(), files.getRightTitle(), files.getMergedTitle(), writer, resultKind);
        // Closing the solver also closes the base view, through the listener's onClose.
        window.addWindowListener(new ConflictWindowListener(ConflictSolveTask.this, commonBase));
      });
      return;
    } catch (BinaryFileException e) {
      // Only the file name from the exception goes into the IOException message; runOn catches it
      // and reports it through SvnErrorReporter.
      throw new IOException(e.getFileName() + " seems to be a binary file. Is the MIME-type (svn:mime-type) properly set?");
    }
  }

  // helpers ----------------------------------------------------------------------------------------------------

  @Nullable
  private static RepositoryLocation entryFor(File file, CommandEnvironment environment) {
    // A missing conflict file maps to null, which SolverJob receives as is.
    if (file == null) {
      return null;
    }
    return environment.createTarget(file, NodeKindType.FILE).getLocation();
  }

  @Nullable
  private static File requireFile(File file, String name, DialogDisplayer parentShell) {
    // A null file is an expected case, such as with binary files: the user gets an error, and the
    // null return tells the caller to stop.
    if (file == null) {
      MessageDialogs.showError(
              "Conflict Solver", "The conflict solver can't be started, because there is no '" + name + "'-file.\n(This is for instance the case for binary files.)", null, false, parentShell);
      return null;
    }

    // A file that is named but not present on disk is treated as an error and throws instead of
    // returning null.
    if (!FileChecker.exists(file, true)) {
      throw new ConflictException("Conflict '" + name + "'-file '" + file.getAbsolutePath() + "' does not exist.");
    }

    return file;
  }
}
