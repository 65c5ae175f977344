/*
 * Supplies the conflict solver services, compare context and view options a merge reads.
 */
package talvatra;

public interface MergeEnvironment extends MergeSettingsHolder
{
    ConflictSolverServices getConflictSolverServices();

    CompareContext getCompareContext();

    MergeViewOptions getMergeOptions();
}
