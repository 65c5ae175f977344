package talvatra;

/** The actions of a log window: building its edit, modify, query and window groups makes the item of each log action id in its action model, which the log view then fills. */
final class LogWindowActions extends LogActions {

    LogWindowActions() {
        // The edit group gets the view items first and then the three log-only items. Their order
        // here is their order in the group.
        ActionState2 edit = buildMainToolbar();
        addViewItems(edit);
        addItem(edit, LogViewModel.AUTO_UPDATE, "Hide Unrelated Revisions");
        addItem(edit, LogViewModel.SAVE_FILE_AS, "Save Log As");
        addItem(edit, LogViewModel.EXPORT, ActionLabels.getExportLabel());
        buildModifyToolbar();
        buildCompareToolbar();
        buildWindowToolbar();
    }
}
