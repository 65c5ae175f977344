/*
 * Menu provider for the transactions window that lists action keys in separated groups. The keys
 * are resolved through the registry given to the superclass, which TransactionFrame2 supplies as
 * its own.
 */
package talvatra;

class TransactionFrameMenu extends AbstractMenuProvider {
    final TransactionFrame2 frame;

    TransactionFrameMenu(TransactionFrame2 frame, ActionRegistry parent) {
        super(parent);
        this.frame = frame;
    }

    @Override
    protected void buildMenu(MenuBuilder builder) {
        // Groups: view; list, replace, merge and open; transaction frame; copy paths and the four
        // entry actions.
        builder.addAction(TransactionFrameKeys.VIEW);
        builder.addSeparator();
        builder.addAction(TransactionFrameKeys.TRANSACTIONS_LIST);
        builder.addAction(TransactionFrameKeys.REPLACE);
        builder.addAction(TransactionFrameKeys.MERGE);
        builder.addAction(TransactionFrameKeys.OPEN_REVISION);
        builder.addSeparator();
        builder.addAction(TransactionFrameKeys.TRANSACTION_FRAME);
        builder.addSeparator();
        builder.addAction(TransactionFrameKeys.COPY_PATHS);
        builder.addAction(TransactionFrameKeys.ENTRY_ACTION_FIRST);
        builder.addAction(TransactionFrameKeys.ENTRY_ACTION_SECOND);
        builder.addAction(TransactionFrameKeys.ENTRY_ACTION_FIFTH);
        builder.addAction(TransactionFrameKeys.ENTRY_ACTION_SIXTH);
    }
}
