/*
 * Collects one externals mapping through three fields: a local-path text field, a URL chooser that
 * also holds a peg revision, and a revision field linked to the chooser. createControl must run
 * first, because it creates every field that the other methods use. The Object-typed overrides
 * cast to ExternalsEntry and delegate to checkDuplicate, loadMapping and saveMapping. handleEvent
 * checks edits as they happen, and saveMapping checks before it hands the entry on. Both check by
 * formatting a one-entry list and parsing it back. The accessor methods expose the chosen URL
 * target, a formatter, a log writer and repository layouts.
 */
package talvatra;

import java.util.Collections;
import java.util.Objects;

import lombok.SneakyThrows;
import org.apache.subversion.javahl.SubversionException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

final class ExternalsEditPage extends BasePage implements WorkspaceAccessor, ValidatingPanel {
  private final ViewContext2 svnContext;
  private final RepositoryContext3 repositoryAccess;
  private final RelativeUrlProvider urlResolver;
  private RevisionEditor revisionField;
  /**
   * Reads and writes the local path through urlChooser, the text field created with the local path
   * label.
   */
  private MappingInput mappingInput;
  /**
   * Holds the external's URL text and its peg revision.
   */
  private ExternalsTable pathChooser;
  private TextField urlChooser;

  public ExternalsEditPage(String title, String dialogName, ViewContext2 svnContext, RepositoryContext3 repositoryAccess, RelativeUrlProvider urlResolver, DialogDisplayer displayer) {
    super(title, "Select the repository location with revision and provide the local path for which the external should be created.", dialogName, displayer);
    this.svnContext = svnContext;
    this.repositoryAccess = repositoryAccess;
    this.urlResolver = urlResolver;
  }

  @Override
  @NotNull
  public Control createControl(@NotNull Composite composite) {
    Composite panel = SwtUtil.createPanel(composite);

    urlChooser = TextField.create(ExternalsLabels.getLocalPathLabel(), panel);
    mappingInput = new MappingInput(urlChooser);

    pathChooser = new ExternalsTable(ExternalsLabels.getUrlLabel(), panel, svnContext, getDisplayer(), true, urlResolver);
    Control control = pathChooser.createControl(panel);
    // The chooser starts from the root URL of the view's repository.
    pathChooser.setBaseLocation(svnContext.getRepository().getRootUrl());

    RevisionBrowser browser = RevisionBrowser.createDialog(this, repositoryAccess, getDisplayer(), null);
    revisionField = RevisionEditor.createWithListener(ExternalsLabels.getRevisionLabel(), browser, panel, null);

    // Ties the revision field to the URL chooser's editor through the two adapters.
    BidirectionalLinker.link(new RevisionValueAdapter(revisionField), new UrlChooserModel(pathChooser, pathChooser.getView().getEditor()), true);

    // attachTo binds the three fields and registers this page as the listener for the URL chooser.
    attachTo(getBinder());

    binder.bind(urlChooser, this);
    pathChooser.applyTo(binder);
    revisionField.bind(binder);

    // The builder's row, column and spacing setup comes before the place calls, which position the
    // local path field, the URL label, the URL editor, the chooser control and the revision field.
    GridBuilder grid = GridBuilder.of(panel);
    grid.nextRow();
    grid.addSpacing();
    grid.nextColumn();
    grid.addSpacing();
    grid.nextRow();
    grid.skip();
    grid.fill();
    grid.skip();
    grid.fill();
    grid.skip();
    grid.place(urlChooser, 0, 0, 1, 3);
    grid.place(pathChooser.getLabelControl(), 2, 0);
    grid.place(pathChooser.getView().getEditor().getControl(), 2, 2);
    grid.place(control, 2, 4);
    grid.place(revisionField, 4, 0, 1, 3);

    // The whole panel is returned; the chooser's own control is only one cell of it.
    return panel;
  }

  @Override
  @SneakyThrows
  public void handleEvent(@NotNull EditorEvent event) {
    // Edits of the local path field run validate and then check that an entry holding only this
    // local path survives a format and parse round trip.
    if (event == urlChooser) {
      validate();

      // check if the editorField contains a parsable value

      try {
        RepoPath localPath = mappingInput.getLocalPath();
        if (localPath == null) {
          // An entry needs a local path: the property could not hold it without one.
          throw new ValidationException("Please enter the local path.");
        }
        // A ConflictException from parsing the one-entry list becomes a ValidationException with
        // the same message.
        Externals.parse(Externals.format(Collections.singletonList(ExternalsEntry.fromLocalPath(localPath))), false);
      } catch (ConflictException e) {
        throw new ValidationException(e.getMessage());
      }
    } else if (pathChooser.validateEditor(event, false)) {
      // check if the editorField contains a parsable value
      String path = pathChooser.getPathText();
      try {
        // When the chooser accepts the event, the URL text is checked the same way, as an entry
        // holding only this URL.
        Externals.parse(Externals.format(Collections.singletonList(ExternalsEntry.fromUrl(path))), false);
      } catch (ConflictException e) {
        throw new ValidationException(e.getMessage());
      }
    }
  }

  /**
   * With no local path entered there is nothing to compare, so no error is raised. Otherwise an
   * entry with an equal local path is rejected. For example, entering lib while an entry for lib
   * exists gives "There already exists a mapping for 'lib'." using the path's display form.
   */
  protected void checkDuplicate(@NotNull ExternalsEntry entry) throws ValidationException {
    RepoPath localPath = mappingInput.getLocalPath();
    if (localPath == null) {
      return;
    }

    if (entry.getLocalPath().equals(localPath)) {
      throw new ValidationException("There already exists a mapping for '" + localPath.getDisplay() + "'.");
    }
  }

  @Override
  protected void focusUrl() {
    urlChooser.setFocus();
  }

  protected void loadMapping(@NotNull ExternalsEntry mapping) {
    mappingInput.setLocalPath(mapping.getLocalPath());
    pathChooser.setPathText(mapping.getUrl());
    // A peg revision is shown only when it differs from the operative revision, which mirrors
    // saveMapping. For example, revision 5 with peg 5 clears the peg, while revision 5 with peg 3
    // shows peg 3.
    if (!Objects.equals(mapping.getRevision(), mapping.getPegRevision())) {
      pathChooser.setPegRevision(SvnRevision.of(mapping.getPegRevision()));
    } else {
      pathChooser.setPegRevision((SvnRevision)null);
    }
    pathChooser.setRevision(mapping.getRevision());
    revisionField.setRevision(mapping.getRevision());
  }

  protected void saveMapping(ExternalsEntry entry, Consumer consumer) {
    if (entry == null) {
      // A null entry means a new mapping is being created.
      entry = new ExternalsEntry();
    }

    entry.setLocalPath(mappingInput.getLocalPath());
    entry.setUrl(pathChooser.getPathText());
    SvnRevision pegRevision = pathChooser.getPegRevision();
    Long revision = revisionField.getRevision();
    // Without a peg in the chooser, the peg is set to the revision. For example, revision 42
    // stores peg 42, which loadMapping then shows as no peg.
    entry.setPegRevision(pegRevision != null ? SvnRevision.valueOr(pegRevision, null) : revision);
    entry.setRevision(revision);

    // check if the object contains a parsable value
    try {
      // An entry that fails the round trip raises FrameException wrapping the ConflictException,
      // so the consumer is not called.
      Externals.parse(Externals.format(Collections.singletonList(entry)), false);
    } catch (ConflictException ex) {
      throw new FrameException(ex);
    }

    consumer.consume(entry);
  }

  @Override
  public RevisionedItem getLogEntries() {
    try {
      // A ConfigException from requireTarget makes this null, and getPath passes that on as a null
      // URL.
      return pathChooser.requireTarget(false);
    } catch (ConfigException ex) {
      return null;
    }
  }

  @Override
  public SvnUrl getPath() {
    RevisionedItem item = getLogEntries();
    return item != null ? item.getUrl() : null;
  }

  @Override
  public UrlFormatter getRepositoryRoot() {
    return RevisionUrlFormatter.INSTANCE;
  }

  @Override
  public LogMessageHandler getLogMessageHandler() {
    return new LogEntryWriter();
  }

  @Override
  public LayoutMapping getTree(SvnUrl url) {
    // Looks up a layout matching the URL in the session's layouts; null when none matches.
    Layout match = repositoryAccess.getSession().getLayouts().find(url, true);
    return match != null ? match.getMapping() : null;
  }

  private void attachTo(FieldBinder target) {
    target.bind(urlChooser, this);
    pathChooser.applyToWith(target, this);
    revisionField.bind(target);
  }

  @Override
  protected void validateMapping(@NotNull Object mapping) throws ValidationException {
    checkDuplicate((ExternalsEntry) mapping);
  }

  @Override
  protected void saveMappingObject(Object mapping, Consumer consumer) {
    saveMapping((ExternalsEntry) mapping, consumer);
  }

  @Override
  protected void loadMappingObject(@NotNull Object mapping) {
    loadMapping((ExternalsEntry) mapping);
  }
}
