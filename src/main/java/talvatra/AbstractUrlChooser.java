/*
 * Holds the state behind a repository-location field: an Editor supplied by a subclass through
 * setEditor, a browse button, a fallback revision number, and two flags passed on to the browser
 * dialog. Subclasses supply the typed location, the peg revision and a default base location.
 * resolveTarget combines these into a RevisionedItem, and validateEditor, requireTarget and
 * tryResolveTarget add their own error handling on top of it. Each edit reaches updateEnabled
 * through EditorChangeListener, so the browse button is enabled only while some URL is known.
 * openBrowser opens a RepositoryBrowserDialog at the current location, and LocationUpdateTask
 * writes the user's choice back through the abstract setters; setEditor must run before
 * attachToPanel or addListener, which call methods on the editor.
 */
package talvatra;

import java.util.Objects;

import org.apache.subversion.javahl.SubversionException;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class to select a repository URL including optional peg revision.
 */
public abstract class AbstractUrlChooser implements ValidatingPanel {
    /**
     * Created in the constructor, but its SWT button exists only after createControl has run.
     */
    private final ActionButton browseButton;
    private final ViewContext2 context;
    /**
     * Read by LocationUpdateTask, which rejects a browsed root that differs from the base location
     * when this is set.
     */
    final boolean checkRoot;
    private final DialogDisplayer displayer;
    /**
     * When false, resolveTarget rejects any peg revision and LocationUpdateTask writes none back.
     */
    final boolean pegAllowed;
    /**
     * Package-visible so that EditorChangeListener can check that an event comes from this
     * chooser's own editor.
     */
    Editor editor;
    /**
     * Fallback revision number used when no peg revision is given; null is shown as HEAD by
     * revisionToString.
     */
    private Long revision;
    /**
     * Passed to RepositoryBrowserDialog; setFlags stores its currentOnly argument here.
     */
    private boolean enabledFlag;
    /**
     * Passed to RepositoryBrowserDialog; starts true, and setFlags stores its rangeAllowed
     * argument here.
     */
    private boolean trackChanges;

    @NotNull
    public abstract String getLabel();

    public abstract void setBaseLocation(@Nullable SvnUrl url);

    public abstract void setPegRevision(@Nullable SvnRevision revision);

    @Nullable
    protected abstract SvnUrl getSelectedLocation() throws SubversionException;

    @Nullable
    protected abstract SvnRevision getPegRevision();

    @Nullable
    protected abstract SvnUrl getDefaultLocation();

    /**
     * Formats a revision number, for example 42 becomes "42" and null becomes "HEAD".
     */
    public static String revisionToString(Long revision) {
        return revision != null ? String.valueOf(revision) : "HEAD";
    }

    /**
     * True when SvnRevision.getPath returns something not equal to the input; Objects.equals also
     * counts two nulls as equal.
     */
    public static boolean isEscapeRequired(String escaped) {
        String unescaped = SvnRevision.getPath(escaped);
        return !Objects.equals(unescaped, escaped);
    }

    /**
     * The browse action keeps a reference to this chooser so that pressing it can call
     * openBrowser.
     */
    protected AbstractUrlChooser(ViewContext2 context, boolean enableDirectoryCheck, boolean addPeg, boolean enabledFlag, DialogDisplayer dialog) {
        this.checkRoot = enableDirectoryCheck;
        this.enabledFlag = enabledFlag;
        this.trackChanges = true;
        this.displayer = dialog;
        this.pegAllowed = addPeg;
        this.context = context;
        this.browseButton = new BrowseAction(this, MenuIds.getBrowseIcon(), Localizer.localize("Browse"));
    }

    @Override
    public void validate(@NotNull EditorEvent editor) throws ValidationException {
        // Passes false, so the stored revision is not used as a fallback during validation.
        validateEditor(editor, false);
    }

    /**
     * The listener keeps the browse button's enabled state in step with every edit.
     */
    protected final void setEditor(@NotNull Editor editor) {
        this.editor = editor;
        this.editor.addListener(new EditorChangeListener(this));
    }

    public final Long getRevision() {
        return revision;
    }

    public final void setRevision(Long revision) {
        this.revision = revision;
    }

    /**
     * Returns false without checking anything when the event comes from another editor, returns
     * true when a target resolves, and throws ValidationException carrying the message when the
     * location is empty or a ConfigException occurs.
     */
    public final boolean validateEditor(EditorEvent event, boolean withPeg) throws ValidationException {
        if (this.editor != event) {
            return false;
        }

        try {
            // resolveTarget can throw ConfigException without declaring it
            if (false) {
                throw (ConfigException) null;
            }
            if (resolveTarget(withPeg) == null) {
                throw new ValidationException("Please enter or choose a repository path.");
            }
            return true;
        } catch (ConfigException e) {
            throw new ValidationException(e.getMessage());
        }
    }

    @Nullable
    public final SvnRevision peekPegRevision() {
        return getPegRevision();
    }

    @Nullable
    public final RevisionedItem resolveTarget(boolean rangeAllowed) {
        try {
            SvnRevision revision = getPegRevision();
            if (revision != null && !pegAllowed) {
                throw new ConfigException(editor, "Peg-revisions are not allowed in this context.");
            }

            try {
                SvnUrl selectedLocation = getSelectedLocation();
                if (selectedLocation == null) {
                    return null;
                }
                return RevisionedItem.create(selectedLocation, SvnRevision.valueOr(revision, rangeAllowed ? this.revision : null));
            } catch (SubversionException e) {
                throw new ConfigException(editor, e.getMessage());
            }
        } catch (Throwable t) {
            // Rethrows the caught Throwable unchanged, including the checked ConfigException, so
            // callers see the original type rather than a wrapper.
            throw sneakyThrow(t);
        }
    }

    @NotNull
    public final RevisionedItem requireTarget(boolean rangeAllowed) throws ConfigException {
        RevisionedItem target = resolveTarget(rangeAllowed);
        if (target == null) {
            throw new ConfigException(editor, "Please enter a valid path.");
        } else if (target == null) {
            throw new IllegalStateException();
        }
        return target;
    }

    @Nullable
    public final RevisionedItem tryResolveTarget(boolean rangeAllowed) {
        try {
            return requireTarget(rangeAllowed);
        } catch (ConfigException e) {
            return null;
        }
    }

    /**
     * Note the crossing: currentOnly is stored in enabledFlag and rangeAllowed in trackChanges.
     */
    public final void setFlags(boolean rangeAllowed, boolean currentOnly) {
        this.enabledFlag = currentOnly;
        this.trackChanges = rangeAllowed;
    }

    public final Control createControl(Composite parent) {
        // updateEnabled is called only after the button is created, because it sets the button's
        // enabled state.
        Button result = this.browseButton.createButton(parent);
        updateEnabled();
        return result;
    }

    public final void attachToPanel(OptionsModel panel) {
        // The browse button is bound to the same panel as the editor.
        this.editor.attach(panel);
        panel.bind(this.browseButton.getButton());
    }

    public final void applyTo(@NotNull FieldBinder binder) {
        binder.bind(this.editor, this);
    }

    public final void applyToWith(@NotNull FieldBinder binder, @NotNull ValidatingPanel panel) {
        binder.bind(this.editor, panel);
    }

    public final void addListener(EditorListener listener) {
        this.editor.addListener(listener);
    }

    public final Editor getEditor() {
        return editor;
    }

    protected final void updateEnabled() {
        if (this.browseButton == null) {
            return;
        }

        // Enabled when a typed location or a default location exists; if the typed text fails to
        // parse, resolveUrl falls back to the default.
        boolean enabled = resolveUrl() != null;
        this.browseButton.getButton().setEnabled(enabled);
    }

    @Nullable
    private SvnUrl resolveUrl() {
        try {
            SvnUrl selectedLocation = getSelectedLocation();
            return selectedLocation != null ? selectedLocation : getDefaultLocation();
        } catch (SubversionException e) {
            return getDefaultLocation();
        }
    }

    /**
     * Reached from BrowseAction. A location that fails to parse is treated as absent, and when
     * there is neither a typed nor a default location no dialog opens.
     */
    void openBrowser() {
        SvnUrl selectedLocation = null;
        try {
            selectedLocation = getSelectedLocation();
        } catch (SubversionException e) {
            // do nothing
        }
        SvnUrl baseLocation = getDefaultLocation();

        if (selectedLocation == null && baseLocation == null) {
            return;
        }

        // Prefers the peg revision and falls back to the stored revision, whatever rangeAllowed
        // was during validation.
        Long selectedRevision = SvnRevision.valueOr(getPegRevision(), this.revision);

        SvnUrl selectedRoot;
        RepoPath selectedNode;
        // When both locations are known, the base location becomes the root and the typed
        // location, taken relative to it, becomes the node to select; when only one is known, it
        // becomes the root and no node is selected.
        if (selectedLocation == null || baseLocation == null) {
            selectedRoot = baseLocation != null ? baseLocation : selectedLocation;
            selectedNode = null;
        } else {
            selectedRoot = baseLocation;
            selectedNode = selectedLocation.getPathRelativeTo(baseLocation);
        }

        RevisionSpec revisionSpec;
        if (selectedNode != null) {
            revisionSpec = RevisionSpec.of(selectedRoot, selectedNode, selectedRevision);
        } else {
            revisionSpec = RevisionSpec.of(selectedRoot, selectedRevision);
        }

        RepositoryBrowserDialog repositoryBrowserDialog = new RepositoryBrowserDialog(revisionSpec, trackChanges, enabledFlag, context.getClock(), context, displayer);
        // The base location is captured now so that the task can compare the chosen root against
        // it.
        repositoryBrowserDialog.execute(new LocationUpdateTask(this, repositoryBrowserDialog, baseLocation));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
