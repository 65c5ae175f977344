package talvatra;

/** The actions of a log window: building its edit, modify, query and window groups makes the item of each log action id in its action model, which the log view then fills. */
final class LogWindowActions extends LogActions {

    LogWindowActions() {
        ActionState2 edit = buildMainToolbar();
        addViewItems(edit);
        buildModifyToolbar();
        buildCompareToolbar();
        buildWindowToolbar();
    }
}
