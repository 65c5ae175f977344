/*
 * Log visitor that stops the traversal at the first target without an entry and sets the shared
 * holder to true so that the caller can tell.
 */
package talvatra;

final class OriginFinderCallback implements EntryConsumer {
    final BooleanHolder holder;

    OriginFinderCallback(BooleanHolder holder) {
        this.holder = holder;
    }

    @Override
    public void accept(VisitTarget target) {
        LocatedEntry entry = target.getEntry();
        if (entry == null) {
            this.holder.set(Boolean.TRUE);
            throw new StopTraversalException();
        }
    }
}
