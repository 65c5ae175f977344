package talvatra;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for the comment of new locks and whether to lock recursively and to steal existing locks;
 * the answers are kept when the dialog is accepted.
 */
final class LockDialog extends BaseDialog {
    private final MessageTextPanelFactory messagePanelFactory;
    /**
     * Created in createControl; null before that.
     */
    private MessageTextPanel messagePanel;
    private CheckBox recursiveCheck;
    private CheckBox forceCheck;
    @Nullable
    private String comment;
    private boolean recursive;
    private boolean force;

    LockDialog(@NotNull MessageTextPanelFactory messagePanelFactory, @NotNull DialogDisplayer owner) {
        // Resizable, so the comment area can grow.
        super(SWT.DIALOG_TRIM | SWT.RESIZE, Localizer.localize("Lock the selected items"),
              Localizer.localize("Locked items can only be committed by the holder of the lock."), owner);
        this.messagePanelFactory = messagePanelFactory;
        setTitle(Localizer.localize("Lock"));
        getButtonBar().setOkText(Localizer.localize("Lock"));
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite parent) {
        Composite panel = SwtUtil.createComposite(parent);
        panel.setLayout(new GridLayout(1, false));
        messagePanel = messagePanelFactory.create(Localizer.localize("Comment:"), getDialogs(), panel);
        GridData messageData = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The comment area takes the extra height; 100 is only its starting height hint.
        messageData.heightHint = 100;
        messagePanel.getControl().setLayoutData(messageData);
        recursiveCheck = new CheckBox(Localizer.localize("Lock recursively"), panel);
        forceCheck = new CheckBox(Localizer.localize("Steal existing locks"), panel);
        return panel;
    }

    @Override
    protected void onOk() {
        // Read on OK, since the widgets are gone once the dialog has closed.
        comment = messagePanel.getText();
        recursive = recursiveCheck.isChecked();
        force = forceCheck.isChecked();
        super.onOk();
    }

    /** The lock comment; null before the dialog was accepted or when none was entered. */
    @Nullable
    public String getComment() {
        return comment;
    }

    /**
     * False until the dialog is accepted, and it stays false when the dialog is cancelled, since
     * only onOk sets it.
     */
    public boolean isRecursive() {
        return recursive;
    }

    /**
     * Same as isRecursive: false unless the dialog was accepted with stealing checked.
     */
    public boolean isForce() {
        return force;
    }
}
