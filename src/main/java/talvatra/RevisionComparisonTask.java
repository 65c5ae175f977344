/*
 * Compares a working-copy path, or its pristine copy, with a repository revision. performCompare
 * makes a temp directory, asks the subclass for the revision, finds the path's URL at that
 * revision, and checks it out into the temp directory. It then builds the local and revision sides
 * and asks ComparisonGuard whether to go on. The comparison then goes to an external diff tool, a
 * file-opening tool, or the built-in compare panel. The showSideBySide flag decides which side
 * comes first in the tool and the panel.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class RevisionComparisonTask extends SolveTaskBase {

    private static final Logger logger = LoggerFactory.getLogger("talvatra.compareWithRevision");

    /**
     * Exposes Sets.ALL_KINDS as the kinds this task supports.
     */
    public static final Set supportedKinds = Sets.ALL_KINDS;

    public static RevisionComparisonTask create(final RepositoryLocation nodes, final boolean useBaseNotWorkingCopy, final RevisionedItem url, final Long revisionToCompareAgainst,
                                                final ProjectContext2 context2, final CompareContext context, final UrlFormatter formatter, final ActionContext actionContext,
                                                final ViewContext executor, final boolean sideBySide) {

        // Always builds a FixedRevisionComparison. A null revision makes it compare against the
        // latest revision.
        return new FixedRevisionComparison(nodes, useBaseNotWorkingCopy, url, context2, context, formatter, actionContext, executor, sideBySide,
                revisionToCompareAgainst);
    }

    private final boolean useBaseNotWorkingCopy;
    private final RevisionedItem targetRevision;
    private final UrlFormatter formatter;
    private final ProjectContext2 settings;
    private final CompareContext context;
    private final ActionContext svnContext;
    private final ViewContext executor;
    private final boolean showSideBySide;

    public RevisionComparisonTask(final RepositoryLocation locations, final boolean useBaseNotWorkingCopy, @NotNull final RevisionedItem url,
                                  final ProjectContext2 context2,
                                  final CompareContext context, final UrlFormatter formatter, final ActionContext actionContext,
                                  final ViewContext executor, final boolean sideBySide) {
        // Wraps the single location in a one-element list, with "Comparing {0}" as the message
        // pattern.
        super(Collections.singletonList(locations), "Comparing {0}");

        this.settings = context2;
        this.context = context;
        this.svnContext = actionContext;
        this.useBaseNotWorkingCopy = useBaseNotWorkingCopy;
        this.targetRevision = url;
        this.formatter = formatter;
        this.executor = executor;
        this.showSideBySide = sideBySide;
    }

    /**
     * Subclasses must return the concrete revision number to compare against, and may query the
     * repository through the client context.
     */
    protected abstract long resolveRevision(final RevisionedItem spec, final ClientContext context2);

    @Override
    protected void performCompare(final RepositoryLocation local, final ClientContext context2) {
        SvnRunnable.LOG.debug("Compare " + local + " with " + this.targetRevision + " (useBaseNotWorkingCopy=" + this.useBaseNotWorkingCopy + ")");

        final File checkoutPath;
        try {
            // A failure to create the temp directory becomes a ConflictException, which aborts the
            // compare.
            checkoutPath = FileUtils.createTempDirectory("compare", "", TempFiles.getBaseDir());
        } catch (final IOException x) {
            throw new ConflictException(x);
        }
        // The checkout target is the local path string resolved under the new temp directory.
        File file = new File(checkoutPath, local.getPathString());
        // The revision is resolved first, because the URL lookup needs the concrete number.
        final long revisionToCompareAgainst = resolveRevision(this.targetRevision, context2);

        final SvnUrl originalUrlAtRevision = UrlHistoryUtils.findUrlAtRevision(this.targetRevision, revisionToCompareAgainst, context2);

        // If the path did not exist then, the error reads like "<url> does not exist at revision
        // 42."
        if (originalUrlAtRevision == null) {
            throw new ConflictException(RevisionUrlFormatter.INSTANCE.formatUrl(this.targetRevision.getPath()) + " does not exist at revision " +
                    revisionToCompareAgainst + '.');
        }

        // Checks out the URL at the resolved revision into the temp file, and that file becomes
        // the revision side.
        final CompareTarget revisionTargets = AbstractCompareCommand.checkoutForCompare(new LockInfo(originalUrlAtRevision, revisionToCompareAgainst),
                file, false, context2, ProgressScope.DEFAULT, context);

        final DiffProvider editors = context.getEditorFactory();
        final BinaryMimeSettings diffTools = this.context.getCompareTools();

        final CompareTarget localTarget = getComparisonSide(local);
        final MergeTarget localTempTarget = editors.createMergeTarget(localTarget.getSource());

        final ExternalTool diffTool = diffTools.findTool(local.getPathString());

        final PropertySource source = revisionTargets.getPropertySource();
        final Set propertySet = source.getKeywords();
        // Missing keywords are treated as no properties, so binary, charset and end-of-line
        // lookups still get a set.
        final Set properties = propertySet != null ? propertySet : Collections.emptySet();
        final boolean isFileBinary = CompareTarget.isBinaryMimeType(properties, diffTools.isIgnoreBinaryMimeType());
        final String charset = ContextKeys.getCharsetProperty(properties);
        final String lineTerminator = ContextKeys.getEolString(properties);
        // Encoding settings are built only when a charset property exists, and the line terminator
        // may still be null.
        final EncodingSettings charsetAndLineSeparator = charset != null ? new EncodingSettings(charset, lineTerminator) : null;
        final CompareTarget revisionSideValue = CompareTarget.create(new FileSource(file), source, charsetAndLineSeparator,
                file, CompareTarget.isBinaryMimeType(properties, diffTools.isIgnoreBinaryMimeType()));
        final MergeTarget revisionSideTempTarget = editors.createMergeTarget(charsetAndLineSeparator);

        final DialogDisplayer dialogs = this.svnContext.getDialogDisplayer();

        // When the guard declines, the method returns quietly, without an error.
        if (!ComparisonGuard.proceed(localTarget, revisionSideValue, local.getDisplayName(), null, this.context, this.settings.getTreeModel(), dialogs)) {
            return;
        }

        final String localSideLabel = this.useBaseNotWorkingCopy ? "Pristine Copy" : "Working Copy";

        final StringBuilder buffer = new StringBuilder();

        // Labels read "Revision (42)" when the local path's URL equals the target, and otherwise
        // "<formatted url> (42)".
        if (Objects.equals(ConflictInfoReader.getOptionalUrl(local, context2), this.targetRevision)) {
            buffer.append("Revision");
        } else {
            buffer.append(formatter.formatUrl(this.targetRevision.getPath()));
        }
        buffer.append(" (");
        buffer.append(revisionToCompareAgainst);
        buffer.append(")");

        final String revisionSideLabel = buffer.toString();

        // A null tool, or one that is neither a diff tool nor a file opener, falls through to the
        // built-in panel.
        if (diffTool != null && diffTool.isDiffTool()) {

            // In pristine mode the base content is first copied to a temp file, so the external
            // tool gets a real file path.
            final File activeFile = this.useBaseNotWorkingCopy ? copyPristine(local, checkoutPath) : local.getFile();

            runExternalDiff(activeFile, file, localTempTarget, revisionSideTempTarget, localSideLabel, revisionSideLabel, diffTool, dialogs);
        } else if (diffTool != null && diffTool.isFileOpener()) {

            final File activeFile = this.useBaseNotWorkingCopy ? copyPristine(local, checkoutPath) : local.getFile();

            // A file opener gets two separate launches, the local file first and then the
            // checked-out revision file.
            final ExternalTool.Launch leftRunner = ExternalTool.createOpen(diffTool, activeFile, this.svnContext.getProgressSink(), dialogs);
            leftRunner.execute();
            final ExternalTool.Launch rightRunner = ExternalTool.createOpen(diffTool, file, this.svnContext.getProgressSink(), dialogs);
            rightRunner.execute();
        } else {
            showDiffPanel(local, context2, diffTools, localTarget, localTempTarget, Boolean.valueOf(isFileBinary), revisionSideValue, revisionSideTempTarget,
                    localSideLabel, revisionSideLabel);
        }
    }

    private File copyPristine(final RepositoryLocation nodeInMemory, final File tempDir) {
        final File activeFile;
        // The copy goes beside the checkout, under a name with a "pristine-copy-" prefix.
        activeFile = new File(tempDir, "pristine-copy-" + nodeInMemory.getPathString());
        final BaseContent pristineFile = BaseFile.open(nodeInMemory, this.svnContext.getItemRevision());
        try {
            // When no pristine content exists, an empty file stands in, so the tool still has a
            // file to open.
            if (pristineFile != null) {
                FileUtils.copyTo(pristineFile, new FileSink(activeFile));
            } else {
                //noinspection ResultOfMethodCallIgnored
                activeFile.createNewFile();
            }
        } catch (final IOException e) {
            // The failure is logged with the temp path and rethrown as a ConflictException naming
            // the working-copy file.
            RevisionComparisonTask.logger.error("Could not copy pristine copy to " + activeFile, e);
            throw new ConflictException("Could not copy the pristine copy for '" + nodeInMemory.getFile().getAbsolutePath()
                    + "' to a temporary location.", e);
        }
        return activeFile;
    }

    private void showDiffPanel(final RepositoryLocation nodeInMemory, final ClientContext context, final BinaryMimeSettings diffTools,
                               final CompareTarget localTarget, final MergeTarget localTempTarget, final Boolean isFileBinary,
                               final CompareTarget remoteTarget, final MergeTarget remoteTempTarget, final String localSideLabel, final String revisionSideLabel) {

        // The local side's binary flag is computed from the working copy, while the revision side
        // uses the flag from its properties.
        final Boolean isLocalBinary = CompareTarget.isBinaryInWorkingCopy(nodeInMemory, context, diffTools.isIgnoreBinaryMimeType());

        final CompareSide localSide = new CompareSide(localSideLabel, localTarget.getTarget(), localTempTarget,
                createSideOptions(nodeInMemory, localTempTarget), isLocalBinary,
                nodeInMemory.getPathString());

        // Only the local side can carry a TempFileWriter. The revision side always gets null.
        final CompareSide remoteSide = new CompareSide(revisionSideLabel, remoteTarget.getTarget(), remoteTempTarget,
                null,
                isFileBinary, nodeInMemory.getPathString());

        // In side-by-side mode the revision side is passed first and the local side second.
        FileCompareTask.start(nodeInMemory.getDisplayName(), this.showSideBySide ? remoteSide : localSide,
                this.showSideBySide ? localSide : remoteSide, this.context, this.settings.getRootNode().getOptionSet());
    }

    private void runExternalDiff(final File activeFile, final File file, final MergeTarget local, final MergeTarget remote,
                                 final String localSideLabel, final String revisionSideLabel, final ExternalTool diffTool, final DialogDisplayer dialogs) {

        // The same swap applies to external tools: the revision file and label come first when
        // showSideBySide is set.
        if (this.showSideBySide) {
            final ExternalTool.Launch runner = CompareTool.create(diffTool, file, remote, revisionSideLabel,
                    activeFile, local, localSideLabel, this.svnContext.getProgressSink(), dialogs);

            runner.execute();
        } else {
            final ExternalTool.Launch runner = CompareTool.create(diffTool, activeFile, local, localSideLabel,
                    file, remote, revisionSideLabel, this.svnContext.getProgressSink(), dialogs);

            runner.execute();
        }
    }

    private CompareTarget getComparisonSide(final RepositoryLocation entry) {
        final ItemRevision revision = this.svnContext.getItemRevision();

        if (this.useBaseNotWorkingCopy) {
            final BaseContent handle = BaseFile.open(entry, revision);

            // Pristine mode uses base content and base properties with no working file, while
            // working mode uses working properties and the entry's file.
            return CompareTarget.create(handle, BaseSources.baseProperties(entry, revision), handle, null, null);
        } else {
            final BaseContent settings = ContextKeys.fromTarget(entry, revision);

            return CompareTarget.create(settings, ContextKeys.workingProperties(entry, revision), settings, entry.getFile(), null);
        }
    }

    @Nullable
    private TempFileWriter createSideOptions(final RepositoryLocation pending, final MergeTarget temp) {
        final TempFileWriter localSideOptions;
        // Null in pristine mode, so the local panel side gets no writer there.
        if (this.useBaseNotWorkingCopy) {
            localSideOptions = null;
        } else {
            localSideOptions = new TempFileWriter(pending, temp, Actions.DEFAULT);
        }
        return localSideOptions;
    }

}
