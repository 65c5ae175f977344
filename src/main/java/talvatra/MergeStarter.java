/*
 * Opens with the given URL in a text field and, for a directory, a check box preset to
 * reportChildren. Each edit parses the text again, so the dialog status tells whether the URL is
 * valid. On OK the parsed URL and the chosen flag go to the consumer as a Hit, after the base
 * class has handled OK. The constructor only stores fields; the controls are made in
 * createDialogArea, so urlText is null until the area is built.
 */
package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks for the URL a revision graph is built from and, for a directory, whether changes below it count; on OK the consumer gets a Hit of the URL and that flag. */
final class MergeStarter extends DialogBase {
    private final SvnUrl url;
    private final NodeKindType kind;
    private final boolean reportChildren;
    private final Consumer consumer;
    private Text urlText;
    @Nullable
    private Button childrenButton;

    private MergeStarter(boolean reportChildren, @NotNull SvnUrl url, @NotNull LogContext context, @Nullable NodeKindType kind, @NotNull Consumer consumer, @Nullable DialogDisplayer displayer) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, GraphStrings.getRevisionGraphLabel(), "The graph shows the copies and merges starting at this URL of " + context.getRepositoryRoot() + ".", null, displayer);
        this.url = url;
        this.kind = kind;
        this.reportChildren = reportChildren;
        this.consumer = consumer;
        setTitle(GraphStrings.getRevisionGraphLabel());
    }

    /** Opens the dialog; nothing reaches the consumer when it is cancelled. */
    static void start(boolean reportChildren, @NotNull SvnUrl url, @NotNull LogContext context, @Nullable NodeKindType kind, @NotNull Consumer consumer, @Nullable DialogDisplayer displayer) {
        new MergeStarter(reportChildren, url, context, kind, consumer, displayer).execute(null);
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(2, false));
        new Label(area, SWT.NONE).setText("URL:");
        urlText = new Text(area, SWT.BORDER);
        urlText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        // The field shows the decoded form; parseUrl reads the text back trimmed, so leading or
        // trailing blanks do not make it invalid.
        urlText.setText(url.toDecodedString());
        urlText.addModifyListener(event -> validate());
        // Changes below a file do not exist, so only a directory offers the choice.
        if (kind == NodeKindType.DIR) {
            childrenButton = new Button(area, SWT.CHECK);
            childrenButton.setText("Include changes below this directory");
            childrenButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
            childrenButton.setSelection(reportChildren);
        }
        return area;
    }

    @Nullable
    private SvnUrl parseUrl() {
        // A parse failure gives null, which validate turns into an error message and okPressed
        // passes on unchanged.
        try {
            return SvnUrl.parse(urlText.getText().trim());
        } catch (ConflictException e) {
            return null;
        }
    }

    @Override
    protected void validate() {
        boolean valid = parseUrl() != null;
        // A valid URL passes a null message, which clears the error text.
        updateStatus(valid ? null : "Enter a valid URL.", valid);
    }

    @Override
    protected void okPressed() {
        SvnUrl graphUrl = parseUrl();
        // Without a check box the flag given to start is passed through unchanged, so a file
        // always keeps reportChildren.
        boolean children = childrenButton != null ? childrenButton.getSelection() : reportChildren;
        super.okPressed();
        consumer.consume(new Hit(graphUrl, Boolean.valueOf(children)));
    }
}
