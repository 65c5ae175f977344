package talvatra;

import org.apache.subversion.javahl.SubversionException;

/**
 * A command that also carries merge parameters, accepted by MergeSourceAction.startMerge.
 */
public interface MergeCommand extends Command, MergeParameters, MergeInfoSource2 {

    /** Runs the merge as a dry run and returns a command that merges exactly what was previewed. */
    PreviewResult preview(ClientContext client, ExecutionContext context, ProgressScope progress, CancelToken cancel) throws SubversionException;

    @Override
    default RevisionedItem getBaseInfo() {
        // The base of the merge info is the merge source.
        return getMergeSource();
    }

    /** The preview's dry run fills the request's tree with what the merge does to each item. */
    @Override
    default MergeResult compute(ClientContext client, MergeRequestSpec request, ProgressScope progress, CancelToken cancel) throws SubversionException {
        // The preview itself is passed as the execution context of the dry run, so the dry run
        // fills it.
        MergePreview result = new MergePreview(request, cancel);
        // Keeps the command the dry run returned, so a later Perform Merge runs exactly what was
        // previewed.
        result.setChanges(preview(client, result, progress, cancel).getCommand());
        return result;
    }

    @Override
    default String getLabel() {
        // The label shown is the command's description.
        return getDescription();
    }
}
