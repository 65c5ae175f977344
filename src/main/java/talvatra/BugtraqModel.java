/*
 * Edits the seven bugtraq properties in a dialog. The form is a two-column grid: each text
 * property gets a caption and a field, and each flag gets a check box. Every field starts from the
 * given values. When the dialog is accepted, okPressed reads the widgets back into property items,
 * builds a new BugtraqValues from them and only then lets the dialog close. getValues therefore
 * gives the edited values after acceptance and the original ones otherwise.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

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

/**
 * The dialog that edits the bugtraq properties of a working copy: the issue URL, the expressions
 * that find issue ids, the message template and label, and the three flags. Once accepted,
 * {@link #getValues()} gives the edited values.
 */
final class BugtraqModel extends DialogBase {
    private BugtraqValues values;
    /**
     * Set only in createControl; okPressed reads them, so it relies on the controls having been
     * created.
     */
    private Text urlText;
    private Text logRegexText;
    private Text messageText;
    private Text labelText;
    private Button numberCheck;
    private Button warnCheck;
    private Button appendCheck;

    BugtraqModel(@NotNull BugtraqValues values, @Nullable DialogDisplayer displayer) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Set the issue tracker properties of this working copy.",
              "The URL takes %BUGID% where the issue id goes. The log expression has one line to find the issue ids, or two: the first finds the part of the message naming issues, the second the ids in it.",
              null, displayer);
        this.values = values;
        setTitle("Bugtraq Properties");
    }

    /** The values as edited; the original ones until the dialog is accepted. */
    @NotNull
    public BugtraqValues getValues() {
        return values;
    }

    @Override
    protected Control createControl(@NotNull Composite parent) {
        Composite panel = new Composite(parent, SWT.NONE);
        panel.setLayout(new GridLayout(2, false));
        // Each row adds two cells and so fills one row of the two-column grid.
        urlText = addText(panel, "URL:", values.getUrl(), false);
        logRegexText = addText(panel, "Log expressions:", values.getLogRegex(), true);
        messageText = addText(panel, "Message:", values.getMessageFormat(), false);
        labelText = addText(panel, "Label:", values.getLabel(), false);
        numberCheck = addCheck(panel, "Issue ids are numbers", values.isNumeric());
        warnCheck = addCheck(panel, "Warn when a commit names no issue", values.isRequired());
        appendCheck = addCheck(panel, "Append the message to the commit message", values.isAppended());
        return panel;
    }

    private static Text addText(Composite panel, String label, @Nullable String value, boolean multiLine) {
        Label caption = new Label(panel, SWT.NONE);
        caption.setText(Localizer.localize(label));
        // A multi-line caption aligns to the top so it stays beside the field's first line instead
        // of its middle.
        caption.setLayoutData(new GridData(SWT.LEFT, multiLine ? SWT.TOP : SWT.CENTER, false, false));
        Text text = new Text(panel, SWT.BORDER | (multiLine ? SWT.MULTI | SWT.V_SCROLL : SWT.SINGLE));
        GridData data = new GridData(SWT.FILL, SWT.FILL, true, multiLine);
        // This sets the preferred width of each field, so the dialog opens wide enough for typical
        // URLs and expressions.
        data.widthHint = 400;
        if (multiLine) {
            // The field is three text lines high; for example, a line height of 15 pixels gives
            // 45.
            data.heightHint = text.getLineHeight() * 3;
        }
        text.setLayoutData(data);
        // An unset property shows as an empty field.
        text.setText(value != null ? value : "");
        return text;
    }

    private static Button addCheck(Composite panel, String label, boolean selected) {
        // An empty label takes the caption column, so the check box lands in the second column
        // under the text fields.
        new Label(panel, SWT.NONE);
        Button check = new Button(panel, SWT.CHECK);
        check.setText(Localizer.localize(label));
        check.setSelection(selected);
        return check;
    }

    @Override
    protected void okPressed() {
        List properties = new ArrayList();
        addText(properties, BugtraqValues.URL, urlText.getText());
        addText(properties, BugtraqValues.LOG_REGEX, TextPanel.normalize(logRegexText.getText()));
        addText(properties, BugtraqValues.MESSAGE, messageText.getText());
        addText(properties, BugtraqValues.LABEL, labelText.getText());
        // Flags are always stored as "true" or "false" and never dropped. An unchecked box must
        // store "false", because BugtraqValues reads an unset number or append flag as true.
        addText(properties, BugtraqValues.NUMBER, String.valueOf(numberCheck.getSelection()));
        addText(properties, BugtraqValues.WARN_IF_NO_ISSUE, String.valueOf(warnCheck.getSelection()));
        addText(properties, BugtraqValues.APPEND, String.valueOf(appendCheck.getSelection()));
        // This replaces the values before the dialog closes, so getValues already returns the
        // edited ones once acceptance finishes.
        values = BugtraqValues.fromList(properties);
        super.okPressed();
    }

    /** Adds the property unless its text is empty, so an emptied field removes the property. */
    private static void addText(List properties, String name, @Nullable String text) {
        // Text is stored trimmed: " PROJ " becomes "PROJ", and a field holding only spaces counts
        // as empty and is left out.
        if (text != null && !text.trim().isEmpty()) {
            properties.add(PropertyValue.create(name, PropertyValue.fromName(text.trim())));
        }
    }
}
