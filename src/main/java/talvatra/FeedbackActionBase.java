package talvatra;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;

/** Sends feedback to the maker's support address: opens the mail program with a message whose subject and body the subclass composes; without a mail program the address and the details are shown instead. */
public abstract class FeedbackActionBase extends Action {

    @NotNull
    private final ProgressSink sink;

    protected FeedbackActionBase(@NotNull ProgressSink sink) {
        this.sink = sink;
    }

    /** The title of the message shown when no mail program can be opened. */
    protected abstract String getFeedbackTitle();

    /** The subject of the mail. */
    protected abstract String getFeedbackRecipientText();

    /** The body of the mail: the details of the program and system that support needs. */
    protected abstract String buildSystemDetails();

    @Override
    protected void perform() {
        final String title = getFeedbackTitle();
        final String details = buildSystemDetails();
        final String address = AppContext.getSupportAddress();
        // Everything the message needs is read here, on the calling thread, before the work is
        // handed to the sink.
        final String uri = "mailto:" + address + "?subject=" + encode(getFeedbackRecipientText()) + "&body=" + encode(details);
        // Starting the mail program may take a while, so it is left to the sink.
        sink.submit(new Runnable() {
            public void run() {
                if (!Program.launch(uri)) {
                    // The sink may run this off the UI thread, so the dialog is shown through
                    // runInUi.
                    Environment.runInUi(new Runnable() {
                        public void run() {
                            MessageDialogs.showInfo(title, "Please send your feedback to " + address + ".", details, false, null);
                        }
                    });
                }
            }
        });
    }

    /** Percent-encodes mailto fields; spaces become %20, since mail programs do not read '+' as a space. */
    @NotNull
    private static String encode(@NotNull String text) {
        try {
            // Example: "a b+c" becomes "a%20b%2Bc". A literal plus is already %2B, so the replace
            // only affects spaces.
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
