/*
 * Dialog that asks for an empty directory for a new local repository and whether to import files
 * into it afterwards. On OK it checks the directory, builds the repository URL and runs
 * CreateRepositoryTask under ProgressRunner. The task creates an FSFS repository through JavaHL.
 * On success its callback calls completeOkPressed, which runs the dialog's default OK handling.
 * The static created flag is shared by all pages and is separate from any single dialog.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

import org.apache.subversion.javahl.ClientException;
import org.apache.subversion.javahl.SVNRepos;
import org.apache.subversion.javahl.SubversionException;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class CreateRepositoryPage extends MultiEditorDialog implements ValidatingPanel {
  /**
   * Class-wide flag: it is set only through markCreated and never cleared in this class.
   */
  private static boolean created;

  public static boolean isCreated() {
    return created;
  }

  public static void markCreated() {
    created = true;
  }

  private final SettingsHolder settings;
  private final ProgressSink progressRunner;

  private LocationChooser locationField;
  private CheckBox importCheckbox;

  /**
   * Package-visible because CreateRepositoryTask reads it; okPressed sets it before starting the
   * task.
   */
  File repositoryDir;
  /**
   * Null when SvnUrl.fromFile threw ConflictException.
   */
  private SvnUrl repository;
  private boolean importFiles;

  public CreateRepositoryPage(final SettingsHolder settings, final ProgressSink progressRunner, final DialogDisplayer dialogs) {
    super(268437616, "Set up local repository", SetUpRepositoryTexts.description(), dialogs);
    this.settings = settings;
    this.progressRunner = progressRunner;
    setTitle(SetUpRepositoryTexts.title());
  }

  @Override
  public void validate(@NotNull final EditorEvent editorEvent) throws ValidationException {
    // Only the location editor is checked; a blank choice, which gives a null file, fails
    // validation.
    if (editorEvent == locationField.getEditor()) {
      if (locationField.getFile() == null)
        throw new ValidationException();
    }
  }

  @Override
  @NotNull
  protected Control createContent(@NotNull final Composite compo) {
    final Composite panel = SwtUtil.createComposite(compo);
    locationField = LocationChooser.create("New Repository Location", true, "Select the directory where the SVN repository should be located.", getParentWindow(), panel);
    importCheckbox = new CheckBox(SetUpRepositoryTexts.importPrompt(), panel);
    importCheckbox.setSelected(true);

    // Registers this page as the validator for the location editor, so validate receives that
    // editor's events.
    getValidation().register(locationField.getEditor(), this);

    locationField.addListener(editorListener);
    importCheckbox.addListener(editorListener);

    // Builds five grid columns: the editor in 0, gap columns in 1 to 3, and the chooser control in
    // 4. The checkbox row spans all five.
    final GridBuilder gridBuilder = GridBuilder.create(locationField.getControl().getParent());
    gridBuilder.addColumn();
    gridBuilder.addSmallGap();
    gridBuilder.addGap();
    gridBuilder.addSmallGap();

    gridBuilder.addColumn();
    final int row = gridBuilder.addRow();
    gridBuilder.add(locationField.getEditor(), row, 0);
    gridBuilder.add(locationField.getControl(), row, 4, false, true, false, true);
    gridBuilder.addSmallRowGap();

    gridBuilder.add(importCheckbox, gridBuilder.addRow(), 0, 1, 5);

    return panel;
  }

  @Override
  protected void okPressed() {
    // Validation already rejects a null file, so this only restates that precondition.
    repositoryDir = (File) Preconditions.checkNotNull(locationField.getFile());

    if (repositoryDir.exists()) {
      final boolean isDirectory = repositoryDir.isDirectory();
      final String[] content = repositoryDir.list();

      // An existing path is accepted only if it is a directory that lists as empty. A missing path
      // passes because createRepositoryAt makes it. For example, a directory holding one file
      // lists with length 1 and is rejected.
      if (!isDirectory || content == null || content.length > 0) {
        String errorText;
        // A directory that listed fine must be non-empty; every other case is reported as not a
        // directory.
        if (isDirectory && content != null)
          errorText = "The specified directory '" + repositoryDir.getAbsolutePath() + "' is not empty.";
        else
          errorText = "The specified path '" + repositoryDir.getAbsolutePath() + "' is no directory.";
        MessageDialogs.showWarning(getTitle(), "Please select an empty directory.", errorText, false, getParentWindow());
        // Returning here keeps the dialog open for another choice.
        return;
      }
    }

    repository = openRepository(repositoryDir);
    importFiles = importCheckbox.isSelected();

    // The dialog is not closed here; closing waits for the task's callback. On failure the task
    // returns no callback.
    ProgressRunner.run(new CreateRepositoryTask(this), progressRunner, "Creating Repository", false, false, new DialogRefresher(this), getParentWindow());
  }

  public File getDirectory() {
    return repositoryDir;
  }

  public SvnUrl getRepository() {
    return repository;
  }

  public boolean shouldImport() {
    return importFiles;
  }

  private static SvnUrl openRepository(final File directory) {
    try {
      return SvnUrl.fromFile(directory);
    } catch (ConflictException e) {
      return null;
    }
  }

  /**
   * Makes any missing directories, then creates an FSFS repository through JavaHL. A
   * ClientException is rethrown as an IOException carrying its message, and the SVNRepos is
   * disposed in every case.
   */
  static void createRepositoryAt(final File repositoryDir) throws IOException {
    // An existing path skips mkdirs; if mkdirs fails, the method stops before JavaHL is used.
    if (!repositoryDir.exists() && !repositoryDir.mkdirs())
      throw new IOException("Could not create directory: " + repositoryDir.getAbsolutePath());

    SVNRepos createRepos = null;
    try {
      createRepos = new SVNRepos();
      createRepos.create(repositoryDir, false, true, null, "fsfs");
    } catch (ClientException e) {
      throw new IOException(new ErrorMessages(e).getMessage());
    } finally {
      if (createRepos != null)
        createRepos.dispose();
    }
  }

  // Continues with the dialog's default OK handling once the repository exists.
  void completeOkPressed() {
    super.okPressed();
  }
}
