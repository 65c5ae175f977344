package talvatra;

/** Follows the merges started from the merge dialogs and supplies the options they run with. */
public interface MergeMonitor extends OptionsSource {
}
