package talvatra;

import org.apache.subversion.javahl.SubversionException;

/**
 * A command that also carries merge parameters, accepted by MergeSourceAction.startMerge.
 */
public interface MergeCommand extends Command, MergeParameters {

    /** Runs the merge as a dry run and returns a command that merges exactly what was previewed. */
    PreviewResult preview(ClientContext client, ExecutionContext context, ProgressScope progress, CancelToken cancel) throws SubversionException;

}
