package talvatra;

import org.apache.subversion.javahl.SubversionException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** URL chooser whose field holds a full repository URL, with an optional peg revision, below a repository root. */
class ComparePanel extends AbstractUrlChooser {
  private final boolean editable;
  private final UrlEditorView view;
  @Nullable
  private SvnUrl root;
  @Nullable
  private ChangeFilter filter;
  @Nullable
  private RepositoryFormatter formatter;

  public ComparePanel(String label, @NotNull Composite composite, ViewContext2 context, DialogDisplayer displayer,
                      boolean editable, boolean chooseRepositoryVisible) {
    super(context, editable, chooseRepositoryVisible, false, displayer);
    this.editable = editable;
    // createView runs inside the constructor, before a subclass's own fields are set, so overrides
    // must not depend on them.
    this.view = createView(label, composite);
    // The editor can be handed to the base chooser only once the view exists.
    setEditor(this.view.getEditor());
  }

  /**
   * Subclasses return a view with their own editor; the base view parses the text as an absolute URL.
   */
  protected UrlEditorView createView(String label, Composite composite) {
    return new UrlEditorView(label, composite, editable);
  }

  public final UrlEditorView getView() {
    return view;
  }

  @Override
  @NotNull
  public String getLabel() {
    return view.getLabelText();
  }

  /**
   * The label shown before the URL field.
   */
  public Control getLabelControl() {
    return view.getLabel();
  }

  /**
   * The repository root; the browser opens there when the field holds no URL.
   */
  public void setRoot(@Nullable SvnUrl root) {
    this.root = root;
    // The enabled state depends on the root, since the root is the default location.
    updateEnabled();
  }

  /**
   * The filter of the repository's locations; a location it does not offer is not put into the field.
   */
  public void setFilter(@Nullable ChangeFilter filter) {
    this.filter = filter;
  }

  /**
   * How the repository shows its URLs; the field's tool tip shows the location in that form.
   */
  public void setFilter(@Nullable RepositoryFormatter formatter) {
    // An overload of setFilter: the argument's static type picks which one runs, and a bare null
    // literal does not compile.
    this.formatter = formatter;
  }

  @Override
  public void setBaseLocation(@Nullable SvnUrl url) {
    // A URL the filter rejects clears the field rather than being shown; with no filter, every URL
    // is shown.
    view.setUrl(url != null && filter != null && !filter.accepts(url) ? null : url);
    if (formatter != null) {
      // The tool tip is set even for a null or rejected URL, and left unchanged when there is no
      // formatter.
      view.getLabel().setToolTipText(RepositoryFormatter.format(url, formatter));
    }
    updateEnabled();
  }

  @Override
  public void setPegRevision(@Nullable SvnRevision revision) {
    view.setPegRevision(revision);
    updateEnabled();
  }

  @Override
  @Nullable
  protected SvnUrl getSelectedLocation() throws SubversionException {
    return view.getUrl();
  }

  @Override
  @Nullable
  protected SvnRevision getPegRevision() {
    return view.getPegRevision();
  }

  @Override
  @Nullable
  protected SvnUrl getDefaultLocation() {
    return root;
  }
}
