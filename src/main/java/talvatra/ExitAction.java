package talvatra;

/**
 * An action that exits talvatra.
 */
public final class ExitAction extends Action {

    /**
     * The application the action belongs to.
     */
    private final OptionSet2 application;

    /**
     * Exits from a menu entry that has no action object: the application of the main frame closes
     * its frames.
     */
    public static final Runnable handler = () -> {
        UiContext mainFrame = Environment.getMainFrame();
        if (mainFrame instanceof Frame) {
            ((Frame) mainFrame).getOptionSet().exit();
        }
    };


    /**
     * Create a new exit action.
     *
     * @param application the application this action belongs to.
     */
    public ExitAction(OptionSet2 application) {
        // The name and description are fixed at creation time.
        this.application = application;
        setName("Exit TalvaTra");
        setDescription("Exit from TalvaTra.");
    }


    /**
     * Close the application.
     */
    @Override
    protected void perform() {
        // Exiting is handed to the application object; this action does no cleanup of its own.
        application.exit();
    }
}
