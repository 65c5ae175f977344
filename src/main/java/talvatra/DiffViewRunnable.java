/*
 * Carries a change tree and its compare context until it runs on the UI thread, then displays them
 * with DiffViews.show.
 */
package talvatra;

class DiffViewRunnable implements EdtAction {
    final DirectoryNode2              changes;
    final CompareContext         request;
    final DiffViewFactory factory;

    DiffViewRunnable(DiffViewFactory factory, DirectoryNode2 changes, CompareContext request) {
        this.factory = factory;
        this.changes = changes;
        this.request = request;
    }

    @Override
    public void runInEdt(DialogDisplayer displayer) {
        // The view is built only from the stored change tree and compare context.
        DiffViews.show(changes, request);
    }
}
