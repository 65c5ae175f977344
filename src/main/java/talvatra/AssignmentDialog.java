/*
 * Builds a dialog whose combo lists a new-set entry first, then each given change set by its
 * message, then a no-set entry when that is allowed. The message field and the two options are
 * enabled only for the new-set entry, and OK stays disabled while a new set has a blank message.
 * On OK the selection becomes a snapshot that getResult returns: a fresh one for a new set, one
 * copied from the chosen set, or null for no set. That snapshot is meaningful only after OK.
 */
package talvatra;

import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Lets the user pick the change set the selected paths move to: an existing one, a new one or none. */
final class AssignmentDialog extends BaseDialog {
    /**
     * Items are cast to ChangeSetInfo. Combo entry i+1 stands for item i, an offset that
     * createContent and onOk both rely on.
     */
    private final List changeSets;
    @Nullable
    private final ChangeSetInfo preselected;
    /**
     * Taken from workingCopyItems, this adds the trailing no-change-set entry at combo index
     * changeSets.size()+1.
     */
    private final boolean offerNone;

    private Combo targetCombo;
    private Text messageText;
    private Button deleteWhenEmptyCheck;
    private Button removeUnchangedCheck;
    /**
     * Stays null until onOk sets it, so a dialog that was never accepted also yields null, the
     * same as a choice of no change set.
     */
    @Nullable
    private ChangeSetSnapshot result;

    /**
     * changeSets are the sets offered, preselected the one chosen at first (null for a new set);
     * "no change set" is offered when workingCopyItems tells that some selected items can leave one.
     */
    AssignmentDialog(@NotNull List changeSets, @Nullable SvnUrl url, @Nullable ChangeSetInfo preselected, ConfigHolder filter, RepositoryContext3 observer,
            ResultSink resultSink, @NotNull Set paths, boolean workingCopyItems, @NotNull DialogDisplayer displayer) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Move to change set",
                url != null ? "Choose the change set for " + paths.size() + " item(s) below " + url + "." : "Choose the change set for " + paths.size() + " item(s).",
                displayer);
        this.changeSets = changeSets;
        this.preselected = preselected;
        this.offerNone = workingCopyItems;
        setTitle("Move to Change Set");
    }

    @Override
    @NotNull
    protected Control createContent(@NotNull Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout(2, false));

        new Label(composite, SWT.NONE).setText("Change set:");
        targetCombo = new Combo(composite, SWT.READ_ONLY);
        targetCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        targetCombo.add("New change set");
        for (int i = 0; i < changeSets.size(); i++) {
            targetCombo.add(((ChangeSetInfo) changeSets.get(i)).getMessage());
        }
        if (offerNone) {
            targetCombo.add("No change set");
        }
        // indexOf compares by equals. A preselected set missing from the list leaves the new-set
        // entry selected, as null does. A set at list position 2 selects combo entry 3.
        int index = preselected != null ? changeSets.indexOf(preselected) : -1;
        targetCombo.select(index >= 0 ? index + 1 : 0);

        new Label(composite, SWT.NONE).setText("Message:");
        messageText = new Text(composite, SWT.BORDER | SWT.MULTI | SWT.WRAP | SWT.V_SCROLL);
        GridData messageData = new GridData(SWT.FILL, SWT.FILL, true, true);
        messageData.heightHint = 60;
        messageText.setLayoutData(messageData);

        deleteWhenEmptyCheck = new Button(composite, SWT.CHECK);
        deleteWhenEmptyCheck.setText(ChangeSetStrings.getDeleteWhenEmptyDescription());
        deleteWhenEmptyCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
        removeUnchangedCheck = new Button(composite, SWT.CHECK);
        removeUnchangedCheck.setText(ChangeSetStrings.getDropUncommittableDescription());
        removeUnchangedCheck.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

        // The direct call after the listeners are added sets the enabled states for the
        // preselected entry before any event fires.
        targetCombo.addListener(SWT.Selection, event -> updateControls());
        messageText.addListener(SWT.Modify, event -> updateControls());
        updateControls();
        return composite;
    }

    @Override
    protected void setInitialFocus() {
        targetCombo.setFocus();
    }

    /** The message and options are edited only for a new change set, which needs a message. */
    private void updateControls() {
        boolean newSet = targetCombo.getSelectionIndex() == 0;
        messageText.setEnabled(newSet);
        deleteWhenEmptyCheck.setEnabled(newSet);
        removeUnchangedCheck.setEnabled(newSet);
        getOkButton().setEnabled(!newSet || messageText.getText().trim().length() > 0);
    }

    @Override
    protected void onOk() {
        int index = targetCombo.getSelectionIndex();
        if (index == 0) {
            result = new ChangeSetSnapshot(messageText.getText().trim(), deleteWhenEmptyCheck.getSelection(), removeUnchangedCheck.getSelection());
        } else if (index <= changeSets.size()) {
            result = ChangeSetSnapshot.fromChangeSet((ChangeSetInfo) changeSets.get(index - 1));
        } else {
            result = null;
        }
        // The result is stored before the base class handles OK.
        super.onOk();
    }

    /** The change set chosen, or null when the paths are to leave their change sets. */
    @Nullable
    public ChangeSetSnapshot getResult() {
        return result;
    }
}
