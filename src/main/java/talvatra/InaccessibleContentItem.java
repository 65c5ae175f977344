package talvatra;

/**
 * Uncommittable item for a file whose content Subversion could not read (an incomplete status).
 */
class InaccessibleContentItem extends UncommittableItem {
    final StatusTreeVisitor owner;

    InaccessibleContentItem(StatusTreeVisitor owner, WorkingPath path, StatusKind kind) {
        super(path, kind);
        this.owner = owner;
    }

    @Override
    public void describeTo(ProgressSink2 progressSink2) {
        progressSink2.report("Content inaccessible");
    }
}
