/*
 * Form item that edits a repository location together with its revisions. createControl builds the
 * editor, either a location editor fed by the given URL source or a compare panel that uses the
 * repository's filter, and lays it out in a grid under the first choice section. Nearly every
 * other method delegates to that editor, so createControl must run first, because until then the
 * editor field is null. Editor changes are relayed as this panel's change events, and visitTree
 * hands the editor to a visitor through an EditorCallback.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class BranchTagPanel extends AbstractItem {

  private final ChangeFilter editorState;
  private final String path;
  private final DialogDisplayer repository;
  private final ViewContext2 viewSettings;
  private final boolean readOnly;
  AbstractUrlChooser editor;

  public BranchTagPanel(@Nullable String path, DialogDisplayer repository, ViewContext2 viewSettings, boolean readOnly) {
    this.path = path;
    this.repository = repository;
    this.viewSettings = viewSettings;
    this.readOnly = readOnly;
    // The filter is read once, at construction, and is applied only when a compare panel is built.
    editorState = viewSettings.getRepository().getFilter();
  }

  public void visitTree(FieldBinder binder, Visitor visitor) {
    // With no visitor, the panel itself is the save callback; otherwise saving passes the editor
    // and the event to the visitor.
    editor.applyToWith(binder, visitor != null ? new EditorCallback(this, visitor) : this);
  }

  public void save(@NotNull EditorEvent event) throws ValidationException {
    editor.validateEditor(event, false);
  }

  @NotNull
  public RevisionedItem loadContent() throws ConfigException {
    // A null from the editor becomes an IllegalStateException instead of a null return, which
    // keeps the @NotNull contract.
    RevisionedItem result = editor.requireTarget(false);
    if (result == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return result;
  }

  public void setOptions(OptionsModel options) {
    // Options are attached only when the panel was given a path.
    if (path != null) {
      editor.attachToPanel(options);
    }
  }

  public Control createControl(ChoiceModel first, ChoiceModel second, Composite composite, @Nullable UrlSource resource) {
    final Composite panel = SwtUtil.wrap(composite);
    Control pattern;
    // A URL source selects the location editor; without one, the compare panel is used and
    // receives the repository filter after its control exists.
    if (resource != null) {
      editor = LocationEditor.create(
              TextField.create(path, panel), viewSettings, new ResourceProvider(this, resource), repository, readOnly);
      pattern = editor.createControl(panel);
    }
    else {
      final ComparePanel comparePanel = new ComparePanel(path, panel, viewSettings, repository, readOnly, false);
      pattern = comparePanel.createControl(panel);
      comparePanel.setFilter(editorState);
      editor = comparePanel;
    }
    // The handler is registered on either kind of editor, so any edit fires this panel's change
    // event.
    editor.addListener(new EditorChangeHandler(this));
    final GridBuilder out = GridBuilder.create(panel);
    out.addSection(0, first);
    out.newLine();
    out.addSeparator();
    out.newLine();
    out.addGap();
    out.finishRow();
    final LayoutPart part = editor.getEditor();
    // A part with a custom view is added as itself; otherwise only its default view is added, with
    // different placement arguments.
    if (part.getCustomView() != null) {
      out.add(part, 0, 0);
    }
    else {
      out.add(part.getDefaultView(), 0, 2);
    }
    out.add(pattern, 0, 4);
    return panel;
  }

  public void setUrl(@Nullable SvnUrl url, boolean pinned) {
    editor.setBaseLocation(url);
    // A pinned url gives the flags (false, true); an unpinned one gives (true, false).
    editor.setFlags(!pinned, pinned);
    // The item carries no revision, so setContent leaves the peg revision as it was and only sets
    // the base location again.
    setContent(RevisionedItem.ofNullable(url, null));
  }

  public void setContent(@Nullable RevisionedItem item) {
    if (item != null) {
      // checkNotNull requires every non-null item to carry a url.
      final SvnUrl url = (SvnUrl) Preconditions.checkNotNull(item.getUrl());
      final Long revision = item.getRevision();
      // The peg revision is set before the base location, and only when the item has a revision.
      if (revision != null) {
        setStatus(SvnRevision.of(revision.longValue()));
      }
      editor.setBaseLocation(url);
    }
    else {
      editor.setBaseLocation((SvnUrl) null);
    }
  }

  public Long getRevision() {
    return editor.getRevision();
  }

  public void setRevision(Long status) {
    editor.setRevision(status);
  }

  public SvnRevision getStatus() {
    return editor.peekPegRevision();
  }

  public void setStatus(SvnRevision status) {
    editor.setPegRevision(status);
  }

  public void setItems(List list) {
  }

  public boolean isReady() {
    return true;
  }
}
