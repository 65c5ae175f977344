/*
 * Edits the svn:externals property in a dialog that hosts an ExternalsEditor panel, seeded with
 * the entries passed to the constructor. The panel's controls are built and filled in
 * createControl, and getExternals reads the edited entries back from the panel. On commit, the
 * entries are formatted to property text and parsed back. The base class commit runs only when
 * that round trip succeeds; otherwise an error message is raised under the dialog title.
 */
package talvatra;

import java.util.Collection;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

/**
 * Dialog used to edit the svn:externals property.
 */
final class ExternalsEditDialog extends ChoiceDialogBase {
    private final ExternalsEditor editorPanel;
    private final List initialExternals;
    private final DialogDisplayer owner;

    public ExternalsEditDialog(List initialExternals, PathTarget pathTarget, ViewContext2 svnContext, RepositoryContext3 repositoryAccess, RelativeUrlProvider urlResolver, PropertyServiceProvider propertyStore, DialogDisplayer owner) {
        super(2160, owner);
        this.initialExternals = initialExternals;
        this.owner = owner;
        this.editorPanel = new ExternalsEditor(svnContext, repositoryAccess, urlResolver, owner);
        setTitle(ExternalsLabels.getEditTitle());
        addPage("properties.externals", new PageFactory(PageFactory.MANUAL_URL));
    }

    @Override
    protected void commitChanges() {
        String text = Externals.format(editorPanel.getExternals());
        try {
            // The parse result is discarded: the call only serves to throw ConflictException when
            // the formatted text is not valid property text, and in that case the base commit is
            // skipped.
            Externals.parse(text, false);
            super.commitChanges();
        } catch (ConflictException e) {
            MessageDialogs.showError(getTitle(), e.getMessage(), null, false, owner);
        }
    }

    @Override
    @NotNull
    protected Control createControl(@NotNull Composite composite) {
        Control control = editorPanel.createControl(composite);
        // The initial entries are loaded right after the panel's controls are built, so each call
        // to createControl resets the editor to them.
        editorPanel.setExternals(initialExternals);
        return control;
    }

    public Collection getExternals() {
        return editorPanel.getExternals();
    }
}
