package talvatra;

/** Menu label of the feedback entry of the help menu. */
public final class FeedbackLabels {

    private FeedbackLabels() {
    }

    public static String getFeedbackLabel() {
        // The menu text goes through the localizer before it is shown.
        return Localizer.localize("Send Feedback...");
    }
}
