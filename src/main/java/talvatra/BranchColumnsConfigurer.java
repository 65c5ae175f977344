/*
 * Fills the branch table's context menu with log actions, grouped by separators: opening,
 * comparing and inspecting, merge and rollback, and copying revision data.
 */
package talvatra;

class BranchColumnsConfigurer extends AbstractTableConfigurer {
    /**
     * The table model this configurer was created for; configureColumns does not read it.
     */
    final BranchTableModel owner;

    BranchColumnsConfigurer(BranchTableModel model, LogTable columns) {
        super(columns);
        this.owner = model;
    }

    @Override
    protected void configureColumns(MenuBuilder menu) {
        menu.add(LogActions.OPEN);
        menu.add(LogActions.SHOW_CHANGES);
        menu.addSeparator();
        menu.add(LogActions.COMPARE_WORKSPACE);
        menu.add(LogActions.COMPARE_URLS);
        menu.add(LogActions.SAVE_FILE_AS);
        menu.add(LogActions.LOG);
        menu.add(LogActions.ANNOTATE);
        menu.addSeparator();
        menu.add(LogActions.MERGE);
        menu.add(LogActions.ROLLBACK);
        menu.addSeparator();
        menu.add(LogActions.COPY_REVISION_MESSAGE);
        menu.add(LogActions.COPY_REVISION_NUMBER);
    }
}
