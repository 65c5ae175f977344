package talvatra;

/** Whether the file and directory views show tool tips. */
public interface ToolTipOptions {

    /**
     * One flag serves both the file and the directory views.
     */
    boolean isShowToolTips();
}
