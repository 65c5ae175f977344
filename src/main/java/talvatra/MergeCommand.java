package talvatra;

/**
 * A command that also carries merge parameters, accepted by MergeSourceAction.startMerge.
 */
public interface MergeCommand extends Command, MergeParameters {
}
