/*
 * Context action that merges changes into the selected working-copy item. Choosing the action runs
 * the tag/branch layout step and then opens MergeDialog2. A background task hands the dialog's
 * RangeMergeCommand to startMerge. When working-copy status is available, a submenu offers up to
 * three merge sources read from svn:mergeinfo. Each submenu entry merges all revisions from that
 * URL without the dialog, after a check of the working copy for modifications. The action creates
 * one ChangeTracker and one MergeCallbacks and passes them to every dialog it opens; each direct
 * submenu merge creates its own MergeCallbacks.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import org.apache.subversion.javahl.SubversionException;
import org.apache.subversion.javahl.types.DiffOptions;
import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MergeSourceAction extends ContextAction implements SubmenuCallback {
    @NotNull
    private final WindowFactoryApi mergeOperations;
    @NotNull
    private final MergeSettingsHolder mergeState;
    @NotNull
    private final MergeEnvironment clientFactory;
    @NotNull
    private final ChangeTracker validator;
    @NotNull
    private final MergeMonitor mergeMonitor;
    @NotNull
    private final Named conflictResolver;
    @NotNull
    private final EventBus diffCache;
    @NotNull
    private final ViewContext2 resourceFactory;
    @NotNull
    private final DialogFactory dialogFactory;
    @NotNull
    private final RepositoryContext3 workspace;
    @NotNull
    private final ViewContext workingCopyStatus;
    @NotNull
    private final MergeCallbacks mergeCallbacks;
    @NotNull
    private final ConfigurableSource revisionCache;
    @NotNull
    private final FileSet mergeStatusCache;

    /**
     * Runs a merge request. When not ready, the request goes through ChangeExecutor with the
     * "Merge" message; otherwise a MergeInfoQuery previews it and this returns before the preview opens.
     */
    public static void startMerge(MergeCommand request, boolean ready, boolean mixedRevisions, ActionContext context,
                                  MergeContext runContext) {
        if (!ready) {
            ChangeExecutor.run(context, request, MessageCatalog.get("Merge", true));
            return;
        }

        // mixedRevisions is handed to the job unchanged, as whether the preview opens without changes.
        MergeInfoQuery job = new MergeInfoQuery(context.getRoot(), context.getItemRevision(), context.getDialogDisplayer(),
                request, mixedRevisions, runContext);
        context.getRunnableQueue().submit(job);
    }

    public MergeSourceAction(@NotNull ActionState state,
                             @NotNull FileSet mergeStatusCache,
                             @NotNull ConfigurableSource revisionCache,
                             @NotNull ViewContext2 resourceFactory,
                             @NotNull RepositoryContext3 workspace,
                             @NotNull WindowFactoryApi mergeOperations,
                             @NotNull DialogFactory dialogFactory,
                             @NotNull MergeEnvironment clientFactory,
                             @NotNull MergeSettingsHolder mergeState,
                             @NotNull EventBus diffCache,
                             @NotNull ActionContext context,
                             @NotNull Named conflictResolver,
                             @NotNull MergeMonitor mergeMonitor,
                             @NotNull ViewContext workingCopyStatus) {
        super(state, context);
        this.mergeStatusCache = mergeStatusCache;
        this.revisionCache = revisionCache;
        this.resourceFactory = resourceFactory;
        this.workspace = workspace;
        this.dialogFactory = dialogFactory;
        this.clientFactory = clientFactory;
        this.mergeOperations = mergeOperations;
        this.mergeState = mergeState;
        this.diffCache = diffCache;
        this.conflictResolver = conflictResolver;
        this.mergeMonitor = mergeMonitor;
        this.workingCopyStatus = workingCopyStatus;
        // Created once per action, so every dialog opened from it shares these callbacks and this
        // tracker. The tracker's needsRecheck result decides whether MergeDialog2 resets its
        // reverse flag and range choice.
        this.mergeCallbacks = new MergeCallbacks();
        this.validator = new ChangeTracker();
        // Called only after every field has been assigned, so anything it triggers sees them set.
        this.initialize();
    }

    @Override
    protected boolean isApplicable(ItemList items, NodeSet nodes) {
        // Applies either to a single node whose flags all match or to a single item whose flags
        // all match; both lead to runMerge.
        boolean flagged = nodes.getSingle() != null && nodes.allFlagsMatch(true);
        boolean single = items.isSingle() && items.allFlaggedAndMatch();
        return flagged || single;
    }

    @Override
    protected void performOnItems(ActionState state, ItemList items) {
        // Checks.notNull is applied to the single item before the merge flow starts.
        runMerge(Checks.notNull(items.getSingle()));
    }

    @Override
    protected void performOnNodes(ActionState state, NodeSet nodes) {
        runMerge(nodes.getSingle());
    }

    @Override
    @Nullable
    public SubmenuCallback getSubmenu() {
        // Returning this makes fillMenu supply the submenu; returning null means no submenu
        // appears while working-copy status is unavailable.
        return workingCopyStatus.isAvailable() ? this : null;
    }

    @Override
    public void fillMenu(@NotNull SubmenuBuilder menu) {
        // The target is captured once, when the menu is built. Each entry later compares it with
        // the current selection.
        final PathNode source = this.findTarget(this.getContext(), true);
        List list = this.findMergeSources(source);
        if (list.isEmpty()) {
            menu.addDisabledItem("No merge source found");
        } else {
            // The formatter turns each URL into the text shown after "All from" according to the
            // session's tag/branch layouts.
            TagBranchLayouts layouts = this.workspace.getSession().getTagBranchLayouts();
            LayoutLabelFormatter formatter = new LayoutLabelFormatter(layouts);
            // Offer at most three merge sources
            List urlList = list.subList(0, Math.min(3, list.size()));
            final DialogDisplayer dialogs = this.context.getDialogDisplayer();
            for (Object url : urlList) {
                menu.addItem(new Action("All from " + formatter.format((SvnUrl) url)) {
                    @Override
                    protected void perform() {
                        // The comparison is by reference. If the selection has changed since the
                        // menu was built, the entry does nothing, so a stale menu never merges
                        // into another node.
                        if (source != MergeSourceAction.this.getContext().getNodeSet().getSingle()) {
                            return;
                        }
                        runMergeDirect((SvnUrl) url, source, dialogs);
                    }
                });
            }
        }
    }

    private void runMerge(SelectionItem item) {
        LayoutActions.run(this.workspace.getSession().getTagBranchLayouts(), item, false, this.context.getDialogDisplayer(),
                new DialogLayoutListener() {
                    @Override
                    public void selectionCanceled() {
                        showMergeDialog(item);
                    }

                    @Override
                    public void consume(@NotNull LayoutSelection selection) {
                        showMergeDialog(item);
                    }
                });

    }

    private void showMergeDialog(SelectionItem item) {
        DialogDisplayer dialogs = this.context.getDialogDisplayer();
        SvnUrl url = item.getUrl();
        PathNode node = this.findTarget(this.getContext(), true);
        List allSources = this.findMergeSources(node);
        // Uses the same cap of three as the submenu. For example, with five parsed sources only
        // indices 0 to 2 are suggested, as a subList view of the parsed list.
        List mergeSources = allSources.subList(0, Math.min(3, allSources.size()));
        // The dialog's mergeSource is the selected item's own URL at its revision, that is, the
        // merge target.
        final MergeDialog2 dialog = new MergeDialog2(RevisionedItem.of(url, item.getRevisionValue()), item.getWorkingPath(),
                mergeSources, this.context.getItemRevision(), this.context,
                this.revisionCache, this.mergeState, this.workspace, dialogs,
                this.dialogFactory, this.conflictResolver, this.mergeMonitor,
                new SourceFactory(this.resourceFactory, this.workspace.createPlan(), dialogs),
                this.validator, this.mergeCallbacks);
        // The task calls performMerge, which reads the values the dialog captured in onOk.
        dialog.execute(new BackgroundTask() {
            @Override
            protected void run() {
                performMerge(dialog, item, dialogs);
            }
        });
    }

    private void performMerge(MergeDialog2 dialog, SelectionItem item, DialogDisplayer dialogs) {
        RangeMergeCommand command = dialog.createMergeOperation(item, dialogs);
        // MergeContext gathers what the preview job needs: the target and its kind, the client
        // factory, caches, queue, preferences, progress sink and selected source.
        MergeContext runContext = new MergeContext(this.context, item.getTarget(), item.getKind(), this.clientFactory,
                this.mergeStatusCache, this.context.getRunnableQueue(), this.context.getPrefs(),
                this.mergeOperations, this.context.getProgressSink(), this.diffCache,
                new ContextSource(this.context), this.mergeState.getSelectedSource(), this.context.getRepository());
        startMerge(command, dialog.isConfirmed(), dialog.isConfirmed(), this.context, runContext);
    }

    /**
     * Reads svn:mergeinfo the same way as MergeDialog2 but does not sort. A null node, a missing
     * URL, property or text, or a SubversionException gives an empty list, and the client is
     * disposed on every path.
     */
    private List findMergeSources(@Nullable PathNode source) {
        if (source == null) {
            return Collections.emptyList();
        } else {
            RepositoryLocation location = source.getWorkingPath().getLocation();
            ClientContext client = this.context.getItemRevision().getClient();

            try {
                SvnUrl mergedUrl = ConflictInfoReader.getOptionalUrl(location, client);
                if (mergedUrl == null) {
                    return Collections.emptyList();
                }

                PropertyValue value = PropertyReader.read(location, "svn:mergeinfo", Revision.WORKING, client);
                if (value == null) {
                    return Collections.emptyList();
                }

                String rawText = value.getTextValue();
                if (rawText == null) {
                    return Collections.emptyList();
                }

                // Mergeinfo lines are normalized to '\n' before parsing
                String content = rawText.replace("\r\n", "\n").replace("\r", "\n");
                // The parser's order is kept, so the first three entries here are the ones offered
                // in the submenu and suggested to the dialog.
                return MergeInfoParser.parse(mergedUrl, content);
            } catch (SubversionException e) {
                return Collections.emptyList();
            } finally {
                client.dispose();
            }
        }
    }

    /**
     * Merges all revisions from url into the node without opening the dialog. It uses an empty
     * range list, default depth and a fresh DiffOptions, and sets ignore-ancestry, record-only,
     * force, reverse and mixed revisions all to false.
     */
    private void runMergeDirect(SvnUrl url, PathNode source, DialogDisplayer dialogs) {
        RevisionedItem item = RevisionedItem.create(url, null);
        // The record is stored before the command runs, so it stays even if the merge is later
        // aborted.
        this.mergeState.getSettings2().add(MergeRecord.create(url, item));
        RangeMergeCommand command = RangeMergeCommand.create(source.getTarget(), this.context.getRoot(), item,
                Collections.emptyList(), ChangeKind4.DEFAULT, false, new DiffOptions(), false, false,
                false, false, this.dialogFactory, new ContextSource(this.context),
                this.conflictResolver, this.mergeMonitor, dialogs, new MergeCallbacks());
        // WorkingCopyCheckCommand wraps the merge. When it aborts, handleAbort asks the user.
        // Declining rethrows the same abort and ends the merge, while confirming returns true and
        // lets the merge go on.
        ChangeExecutor.run(this.context, new WorkingCopyCheckCommand(source, command) {
            @Override
            protected boolean handleAbort(AbortException abort) {
                if (!MessageDialogs.confirm("Merge", "Do you want to merge into a working copy with modifications?",
                        "File or directory modifications were detected. If you proceed, this might cause conflicts making it harder to restore the file\'s previous content.", "Merge", true, dialogs)) {
                    throw abort;
                } else {
                    return true;
                }
            }
        }, MessageCatalog.get("Merge", true));
    }
}
