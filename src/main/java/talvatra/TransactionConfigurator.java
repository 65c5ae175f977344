/*
 * Builds the SWT editor for the extra watched URLs and moves them between a
 * TransactionConfiguration and a multi-line text field. createControl must run before attach,
 * loadSettings or saveSettings, since each of them reads the text field it creates. Every edit
 * reruns validate, which parses each trimmed, non-blank line as an SvnUrl and reports the first
 * failure to the dialog once attach has supplied one. loadSettings writes one URL a line, and
 * saveSettings parses the lines again, drops duplicates and stores the rest.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Edits the URLs the transactions window watches, one URL a line, under the working copy roots it
 * watches anyway. A line that is no valid URL is shown as the dialog's error and keeps OK disabled.
 */
public final class TransactionConfigurator {

    /**
     * Working copy roots shown above the text field; describeRoots sorts them in a TreeSet, so the
     * elements must be mutually Comparable or that call throws ClassCastException.
     */
    private final Set roots;
    private Text urlsText;
    @Nullable
    private DialogBase dialog;

    public TransactionConfigurator(ViewContext2 repositories, @NotNull Set roots, @NotNull DialogDisplayer dialogs) {
        this.roots = roots;
    }

    @NotNull
    public Control createControl(@NotNull Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        // With no roots the heading label is left out, and the URL label becomes the first row.
        if (!roots.isEmpty()) {
            Label rootsLabel = new Label(composite, SWT.WRAP);
            rootsLabel.setText(Localizer.localize("Watched working copies:") + "\n" + describeRoots());
            rootsLabel.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false));
        }
        Label urlsLabel = new Label(composite, SWT.NONE);
        urlsLabel.setText(Localizer.localize("Additional URLs to watch, one per line:"));
        urlsText = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL);
        GridData textData = new GridData(SWT.FILL, SWT.FILL, true, true);
        textData.widthHint = 450;
        textData.heightHint = 150;
        urlsText.setLayoutData(textData);
        // The listener fires on every change, including the setText in loadSettings, so the error
        // message always follows the current text.
        urlsText.addListener(SWT.Modify, event -> validate());
        return composite;
    }

    /** Reports invalid input to the dialog from now on. */
    public void attach(@NotNull DialogBase dialog) {
        this.dialog = dialog;
        // Validating at once reports text that was entered or loaded before the dialog was
        // attached.
        validate();
    }

    public void loadSettings(@NotNull TransactionConfiguration configuration) {
        StringBuilder text = new StringBuilder();
        for (Iterator it = configuration.getWatchedUrls().iterator(); it.hasNext(); ) {
            text.append(((SvnUrl) it.next()).toEncodedString());
            // The delimiter goes only between URLs, so three URLs give two delimiters and no
            // trailing blank line.
            if (it.hasNext()) {
                text.append(urlsText.getLineDelimiter());
            }
        }
        urlsText.setText(text.toString());
    }

    /** Stores the valid URLs of the text, each once; the dialog does not let invalid ones through. */
    public void saveSettings(@NotNull TransactionConfiguration configuration) {
        List urls = new ArrayList();
        for (Object line : getLines()) {
            try {
                SvnUrl url = SvnUrl.parse((String) line);
                // The duplicate check uses SvnUrl.equals, so two lines that parse to equal URLs
                // are stored once, at the place of the first.
                if (!urls.contains(url)) {
                    urls.add(url);
                }
            } catch (ConflictException e) {
                // validate() has shown it, and OK stays disabled while such a line is there
            }
        }
        configuration.setWatchedUrls(urls);
    }

    private void validate() {
        // Before attach there is nowhere to report, so edits made then are not checked.
        if (dialog == null) {
            return;
        }
        String error = null;
        for (Object line : getLines()) {
            try {
                SvnUrl.parse((String) line);
            } catch (ConflictException e) {
                // Only the first invalid line is named, because the loop stops there; when every
                // line parses, error stays null and null is passed on.
                error = Localizer.localize("Invalid URL: ") + line;
                break;
            }
        }
        dialog.setErrorMessage(error);
    }

    private List getLines() {
        List lines = new ArrayList();
        // Splits on \r\n, \n or a lone \r; for example " a \r\n\r\nb" gives "a" and "b", the empty
        // middle line being dropped after trimming.
        for (String line : urlsText.getText().split("\\r?\\n|\\r")) {
            String url = line.trim();
            if (url.length() > 0) {
                lines.add(url);
            }
        }
        return lines;
    }

    private String describeRoots() {
        StringBuilder text = new StringBuilder();
        // The TreeSet orders the roots by their natural ordering, Files by path, and keeps only
        // one of any that compare equal.
        for (Object root : new TreeSet(roots)) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(root instanceof File ? ((File) root).getAbsolutePath() : String.valueOf(root));
        }
        return text.toString();
    }
}
