/*
 * Checkable option, checked by default, that passes its checked state to the log loader each time
 * it is performed.
 */
package talvatra;

class StopOnCopyAction extends Action {

    private LogLoader logLoader;

    public StopOnCopyAction(LogLoader logLoader) {
        this.logLoader = logLoader;
        setText("Stop on copy");
        setTooltip("");
        setCheckable(true);
        setChecked(true);
    }

    @Override
    protected void perform() {
        logLoader.setStopOnCopy(isChecked());
    }

    public void detach() {
        logLoader = null;
    }
}
