/*
 * Orders DialogWindow objects by title by supplying the title as the sort key to KeyComparator.
 */
package talvatra;

class ChildFrameTitleComparator extends KeyComparator {

    final ChildFrameMenu menu;

    ChildFrameTitleComparator(final ChildFrameMenu menu) {
        super();
        this.menu = menu;
    }

    protected String titleOf(final DialogWindow object) {
        return object.getTitle();
    }

    @Override
    protected String keyOf(final Object object) {
        // Any object that is not a DialogWindow makes this cast throw ClassCastException.
        return titleOf((DialogWindow) object);
    }
}
