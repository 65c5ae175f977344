package talvatra;

import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;

final class TransactionsConfigureDialog extends BaseDialog {

    private final TransactionConfiguration settings;
    private final TransactionConfigurator configurator;

    public TransactionsConfigureDialog(
        @NotNull TransactionConfiguration settings, @NotNull ProjectContext projectContext,
        @NotNull WorkingCopyCache workingCopyCache, @NotNull ViewContext2 repositoryCatalog,
        @NotNull Set roots,
        @NotNull DialogDisplayer listener) {

        super(268437616,
            TransactionTexts2.getConfigureWatchedUrlsTitle(), TransactionTexts2.getWatchedUrlsDescription(), null, listener);

        this.settings = settings;

        this.setTitle(TransactionTexts2.getConfigureWatchedUrlsTitle());

        this.configurator = new TransactionConfigurator(repositoryCatalog, roots, listener);
        // Restores and stores the dialog's bounds under "project.transactions.configure".
        this.restoreBounds("project.transactions.configure", 700, repositoryCatalog.getSettings());
    }

    @Override
    @NotNull
    protected Control createDialogArea(@NotNull Composite parent) {

        Control control = this.configurator.createControl(parent);
        // Must come after createControl, since it attaches the configurator to the dialog that was
        // just built; the stored settings are loaded into the control once it exists.
        this.configurator.attach(this);
        this.configurator.loadSettings(this.settings);

        return control;
    }

    @Override
    protected void initShell(@NotNull Shell shell) {

        super.initShell(shell);
    }

    @Override
    protected void onOk() {

        // Edits are written into the settings object before the base OK handling runs.
        this.configurator.saveSettings(this.settings);
        super.onOk();
    }

}
