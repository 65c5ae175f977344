/*
 * A panel that browses a repository and, once a root directory is loaded, hands a checkout of the
 * chosen URL and revision to a result filter. The browser model is built with a listener that
 * points back to this panel, and the event handler supplies the browser's action. createControl
 * also registers a close listener on the model's session. validate and runTask both read the
 * session's root directory, so the panel cannot go on until one is loaded.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class CommitPanel extends BasePanel {
    private final ViewContext2 context;
    final DialogDisplayer dialogDisplayer;
    final RepositoryBrowserModel model;
    final ChangeListenerBase eventHandler;

    public CommitPanel(@NotNull CheckoutContext panelContext, @NotNull ViewContext2 repo,
                       @NotNull PanelPreferences preferences, @NotNull DialogDisplayer dialogDisplayer) {
        super(CheckoutMenu.getId(), panelContext);
        context = repo;
        this.dialogDisplayer = dialogDisplayer;
        model = RepositoryBrowserModel.create(new PanelListener(this), repo, dialogDisplayer);
        // getContext returns the context that the super call above stored.
        eventHandler = new CheckoutToggleListener(this, preferences, getContext());
    }

    @NotNull
    @Override
    public Control createControl(@NotNull Composite parent) {
        Control panel = BrowserPanelFactory.createBrowserPanel(model, null, true, false, eventHandler.getAction(), parent);
        model.getState().getSession().addListener(new CheckoutCloseListener(this));
        return panel;
    }

    @Override
    public String getTitle() {
        return CheckoutMenu.getTitle();
    }

    @Override
    protected void validate() throws ValidationException {
        super.validate();

        DirectoryNode entry = model.getState().getSession().getRootDirectory();
        
        // A session with no root directory fails validation with no message.
        if (entry == null)
            throw new ValidationException();
    }

    @Override
    protected void runTask(@NotNull Runnable onCompletion) {
        DirectoryNode hidden;

        hidden = model.getState().getSession().getRootDirectory();
        // With no root loaded, this returns without ever calling onCompletion.
        if (hidden == null)
            return;
        SvnUrl repositoryRoot;
        SvnUrl localScope;
        Long checkoutSpec;

        repositoryRoot = hidden.getFullInfo();
        // A revision URL is required at this point; the check rejects a null one.
        localScope = (SvnUrl) Preconditions.checkNotNull(model.getRevisionUrl());
        checkoutSpec = model.getSelectedRevision();
        TagBranchLayouts identifier = context.getLocation();
        CheckoutResultConsumer callback = new CheckoutResultConsumer(this, identifier, repositoryRoot, checkoutSpec, onCompletion, localScope);
        // onCompletion travels inside the callback, so completion is reported through the consumer
        // and not by this method.
        CheckoutResultFilter.apply(repositoryRoot, localScope, identifier, model.getItemRevision(), dialogDisplayer, callback);
    }

    public void handleEvent(@NotNull RevisionedItem item) {
        // Reloads the browser model at the location and revision of the given item.
        model.loadLocation(RevisionSpec.of(item), null);
    }

}
