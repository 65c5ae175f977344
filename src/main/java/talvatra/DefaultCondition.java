package talvatra;

/** The condition that never holds: work checked against it is never cancelled. */
final class DefaultCondition implements CancelCheck2 {

    @Override
    public boolean isCancelled() {
        // Constant false: work that polls this check always runs to the end.
        return false;
    }
}
