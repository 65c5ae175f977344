package talvatra;

import org.jetbrains.annotations.NotNull;

/** Compares a suggested move pair: the pristine content of the move source against the working content of its target. */
final class MoveTask implements PropertyQueryTask {
    private final RepositoryLocation source;
    private final RepositoryLocation target;
    private final CompareContext compareContext;
    private final WorkingCopyHolder workingCopyHolder;
    private final DialogDisplayer dialogDisplayer;
    private final WindowFactoryApi windowFactory;
    private final OptionSet2 optionSet;
    private final ProgressSink progressSink;

    MoveTask(@NotNull RepositoryLocation source, @NotNull RepositoryLocation target, CompareContext compareContext, WorkingCopyHolder workingCopyHolder,
             DialogDisplayer dialogDisplayer, WindowFactoryApi windowFactory, OptionSet2 optionSet, ProgressSink progressSink) {
        this.source = source;
        this.target = target;
        this.compareContext = compareContext;
        this.workingCopyHolder = workingCopyHolder;
        this.dialogDisplayer = dialogDisplayer;
        this.windowFactory = windowFactory;
        this.optionSet = optionSet;
        this.progressSink = progressSink;
    }

    @Override
    public EdtAction perform(ClientContext client, ProgressScope progress, CancelToken cancel) {
        // Read once so that both sides are resolved against the same working set.
        ItemRevision workingSet = workingCopyHolder.getWorkingSet();
        // The source is gone from disk, so its side is the pristine copy; the target is new, so
        // its side is the file as it is now.
        FileContent sourceContent = BaseSources.baseContent(source, workingSet);
        PropertySource sourceProperties = BaseSources.baseProperties(source, workingSet);
        FileContent targetContent = ContextKeys.workingContent(target, workingSet);
        PropertySource targetProperties = ContextKeys.workingProperties(target, workingSet);
        DiffProvider editorFactory = compareContext.getEditorFactory();
        // Source goes first and target second, both to the editors and to the compare targets; the
        // same content is passed twice to each CompareTarget.
        CompareOperation.compareEntry(target, false, editorFactory.create(sourceContent), editorFactory.create(targetContent),
                CompareTarget.create(sourceContent, sourceProperties, sourceContent, source.getFile(), null),
                CompareTarget.create(targetContent, targetProperties, targetContent, target.getFile(), null),
                windowFactory, optionSet, () -> {
                }, compareContext, client, dialogDisplayer, progressSink);
        // No EdtAction is returned; all the work is done by compareEntry above.
        return null;
    }
}
