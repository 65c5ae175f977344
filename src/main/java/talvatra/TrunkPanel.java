package talvatra;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Source panel used while tag/branch layouts are enabled: the branch/tag panel's URL editor with a browser of the trunk, branches and tags of the URL's layout below it. */
final class TrunkPanel extends AbstractItem {
    private final BranchTagPanel editor;
    private final TagBrowser browser;

    /**
     * @param path          the label of the URL editor
     * @param role          the label of the layout browser
     * @param requireAccess passed to the URL editor as for the branch/tag panel
     * @param allowBranches whether branches are offered besides trunk and tags
     */
    public TrunkPanel(@Nullable String path, @NotNull String role, @NotNull ViewContext2 context, @NotNull Repository repository,
                      @NotNull DialogDisplayer dialogs, boolean requireAccess, boolean allowBranches) {
        // The editor holds all of the panel's state, and every item method below is forwarded to
        // it.
        this.editor = new BranchTagPanel(path, dialogs, context, requireAccess);
        // The browser gets this panel as its owner.
        this.browser = new TagBrowser(this, context.getLocation(), allowBranches, role);
        // Changes of the URL editor are changes of this panel, and give the browser another layout.
        this.editor.addListener(() -> {
            // Listeners of this panel hear of the change before the browser reloads for the new
            // layout.
            fireChanged();
            browser.reload();
        });
    }

    @Override
    public Control createControl(ChoiceModel first, ChoiceModel second, Composite parent, @Nullable UrlSource source) {
        Composite panel = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout(1, false);
        // Zero margins line the nested editor and browser up with the parent's other controls.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        panel.setLayout(layout);
        Control editorControl = editor.createControl(first, second, panel, source);
        // The editor takes only the width it needs. The browser below it takes all the height that
        // is left.
        editorControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        Control browserControl = browser.createControl(panel);
        browserControl.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        return panel;
    }

    @Override
    @NotNull
    public RevisionedItem loadContent() throws ConfigException {
        // The content comes from the URL editor alone; the browser adds nothing to it.
        return editor.loadContent();
    }

    @Override
    public void setUrl(@Nullable SvnUrl url, boolean pinned) {
        editor.setUrl(url, pinned);
    }

    @Override
    public void setContent(RevisionedItem item) {
        editor.setContent(item);
    }

    @Override
    public void setOptions(OptionsModel options) {
        editor.setOptions(options);
    }

    @Override
    public Long getRevision() {
        return editor.getRevision();
    }

    @Override
    public void setRevision(Long revision) {
        editor.setRevision(revision);
    }

    @Override
    @Nullable
    public SvnRevision getStatus() {
        return editor.getStatus();
    }

    @Override
    public void setStatus(SvnRevision revision) {
        editor.setStatus(revision);
    }

    @Override
    public void setItems(List items) {
        editor.setItems(items);
    }

    @Override
    public void visitTree(FieldBinder binder, @Nullable Visitor visitor) {
        editor.visitTree(binder, visitor);
    }

    @Override
    public boolean isReady() {
        // Only the editor decides readiness.
        return editor.isReady();
    }
}
