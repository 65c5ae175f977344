package talvatra;

import org.eclipse.swt.program.Program;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Makes the addresses of the manual's help pages from their ids and opens them in the browser. */
public final class PageFactory {

    /** The directory of the program's online manual. */
    public static final String MANUAL_URL = "http://www.manual.example/doc/display/SU/";

    private final String baseUrl;

    /**
     * The base address the page ids are appended to, such as the manual's directory.
     */
    public PageFactory(@NotNull String baseUrl) {
        // Ensures exactly one slash before the page id. For example, "base" becomes "base/", and
        // "base/" stays as it is.
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    }

    @NotNull
    private String getUrl(@NotNull String pageId) {
        // The page id is appended as given, with nothing escaped.
        return this.baseUrl + pageId;
    }

    /**
     * Opens the page in the browser; when no browser starts, tells the user the address instead.
     */
    public void open(@NotNull String pageId, @Nullable DialogDisplayer owner) {
        String url = getUrl(pageId);
        // Program.launch returns false when no program could be started. The address is then shown
        // so the user can open it.
        if (!Program.launch(url)) {
            MessageDialogs.showError("Help", "Could not open your browser.", "Please open the following URL yourself in the browser: " + url, false, owner);
        }
    }
}
