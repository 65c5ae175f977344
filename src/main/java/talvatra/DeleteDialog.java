/*
 * Presents the export choices for a target file: a zip file or a directory as destination, a wipe
 * flag, two ignored-item flags and a summary of the selection. createControl builds the widgets
 * from DeleteOptions and must run before validate, editorChanged, focusInvalid or saveState, since
 * all of them use the widget fields. validate checks only the chooser of the active destination,
 * and editorChanged keeps enablement in step with the radio pair. saveState copies the widgets
 * into snapshot fields and back into DeleteOptions, and createExporter reads only that snapshot,
 * so it is meaningful only after saveState.
 */
package talvatra;

import java.io.File;
import java.util.Collection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class DeleteDialog extends MultiEditorDialog implements EditorListener, ValidatingPanel {
  private final File targetFile;
  /**
   * Only the size is read: a non-empty selection shows a count in the summary and forces the
   * ignored-directories option off.
   */
  private final Collection selectedFiles;
  private final DeleteOptions options;

  private RadioButton zipRadio;
  private RadioButton directoryRadio;
  private FileChooser zipFileChooser;
  private DirectoryChooser directoryChooser;
  private CheckBox wipeCheckbox;
  private CheckBox includeIgnoredFilesCheckbox;
  private CheckBox includeIgnoredDirectoriesCheckbox;

  /**
   * Snapshot written by saveState and read by createExporter; until saveState runs these keep the
   * Java defaults, false and null.
   */
  private boolean includeIgnoredFiles;
  private boolean toZipFile;
  private File zipFile;
  private File directory;
  private boolean wipeDirectory;
  private boolean includeIgnoredDirectories;

  public DeleteDialog(@NotNull final File targetFile,
                      @NotNull final Collection selectedFiles,
                      @NotNull final DeleteOptions options,
                      @NotNull final DialogDisplayer displayer) {
    super(268437616, DeleteTexts.getTitle(), DeleteTexts.getDescription(), displayer);

    this.targetFile = targetFile;
    this.selectedFiles = selectedFiles;
    this.options = options;

    setTitle(DeleteTexts.getPageTitle());
    getHintLabel().setText(DeleteTexts.getHelpContext());
  }

  @Override
  public void validate(@NotNull final EditorEvent event) throws ValidationException {
    // Only the chooser of the chosen target is validated; other events pass.
    if (event == this.zipFileChooser.getControl() && this.zipRadio.isSelected()) {
      final File zipFile = this.zipFileChooser.getFile();
      if (zipFile == null) {
        throw new ValidationException(DeleteTexts.getZipNotSetError());
      } else if (!zipFile.isAbsolute()) {
        throw new ValidationException(DeleteTexts.getAbsolutePathError());
      } else if (zipFile.exists()) {
        // An existing regular file is accepted with an overwrite warning, while an existing
        // directory is an error; the warning is cleared again once the path no longer exists.
        if (zipFile.isDirectory()) {
          throw new ValidationException(DeleteTexts.getZipIsDirectoryError());
        } else {
          setWarning(DeleteTexts.getZipExistsWarning());
        }
      } else {
        setWarning((String) null);
      }
    } else if (event == this.directoryChooser.getControl() && this.directoryRadio.isSelected()) {
      // Cleared first so a warning left from the zip branch does not stay visible after switching
      // to the directory destination; only presence and absoluteness are checked here, not
      // existence.
      setWarning((String) null);

      final File directory = this.directoryChooser.getDirectory();
      if (directory == null) {
        throw new ValidationException(DeleteTexts.getDirectoryMissingError());
      }
      if (!directory.isAbsolute()) {
        throw new ValidationException(DeleteTexts.getAbsolutePathError());
      }
    }
  }

  @Override
  @NotNull
  protected Control createControl(@NotNull final Composite parent) {
    final Composite composite = SwtUtil.newComposite(parent);

    final RadioButtonGroup radioButtonGroup = new RadioButtonGroup();
    this.zipRadio = new RadioButton(DeleteTexts.getZipRadioLabel(), radioButtonGroup, composite);
    this.directoryRadio = new RadioButton(DeleteTexts.getDirectoryRadioLabel(), radioButtonGroup, composite);

    this.wipeCheckbox = new CheckBox(DeleteTexts.getWipeLabel(), composite);
    // Every editor starts from the stored options, so the dialog reopens with the last saved
    // choices.
    this.wipeCheckbox.setSelected(this.options.isWipeDirectory());

    this.zipFileChooser = FileChooser.create(DeleteTexts.getZipFileLabel(), createZipFilter(), getUiContext(), composite);
    this.zipFileChooser.setFile(this.options.getZipFile());

    this.directoryChooser = DirectoryChooser.create(DeleteTexts.getDirectoryLabel(), true, DeleteTexts.getBrowseLabel(), getUiContext(), composite);
    this.directoryChooser.setDirectory(this.options.getDirectory());

    this.includeIgnoredFilesCheckbox = new CheckBox(DeleteTexts.getIncludeIgnoredFilesLabel(), composite);
    this.includeIgnoredFilesCheckbox.setSelected(this.options.isIncludeIgnoredFiles());

    this.includeIgnoredDirectoriesCheckbox = new CheckBox(DeleteTexts.getIncludeIgnoredDirectoriesLabel(), composite);
    this.includeIgnoredDirectoriesCheckbox.setSelected(this.options.isIncludeIgnoredDirectories());

    // The radio is selected before any listener is attached, so editorChanged is called by hand;
    // passing zipRadio only satisfies its event check, and the enablement follows whichever radio
    // is actually selected.
    if (this.options.isToZipFile()) {
      this.zipRadio.select();
    } else {
      this.directoryRadio.select();
    }
    editorChanged(this.zipRadio);

    // With a non-empty selection the ignored-directories option is forced off and disabled;
    // saveState then skips storing it, so the stored preference survives.
    if (this.selectedFiles.size() > 0) {
      this.includeIgnoredDirectoriesCheckbox.setSelected(false);
      this.includeIgnoredDirectoriesCheckbox.setEnabled(false);
    }

    // The dialog listens to both radios for enablement and focus only; validation is wired
    // separately through bindListeners.
    this.zipRadio.addListener(this);
    this.directoryRadio.addListener(this);

    bindListeners(getBinder());

    // Every editor, the checkboxes included, also reports to the inherited listener.
    this.zipRadio.addListener(this.listener);
    this.zipFileChooser.addListener(this.listener);
    this.directoryRadio.addListener(this.listener);
    this.directoryChooser.addListener(this.listener);
    this.wipeCheckbox.addListener(this.listener);
    this.includeIgnoredFilesCheckbox.addListener(this.listener);
    this.includeIgnoredDirectoriesCheckbox.addListener(this.listener);

    final GridBuilder gridBuilder = GridBuilder.create(composite);

    gridBuilder.spaceRow();
    gridBuilder.spaceColumn();
    gridBuilder.spaceCell();
    gridBuilder.spaceColumn();
    gridBuilder.spaceRow();
    gridBuilder.endRow();
    gridBuilder.spaceSmall();
    gridBuilder.endRow();
    gridBuilder.spaceMedium();
    gridBuilder.endRow();

    gridBuilder.spaceSmall();
    gridBuilder.endRow();
    gridBuilder.spaceMedium();
    gridBuilder.endRow();
    gridBuilder.spaceMedium();
    gridBuilder.endRow();
    gridBuilder.spaceSmall();
    gridBuilder.endRow();
    gridBuilder.spaceMedium();
    gridBuilder.endRow();

    // Controls are placed by index pairs into the grid laid out above: the summary first, then
    // each radio followed by its chooser and browse button on the next used index, the wipe
    // checkbox starting at index 2 below the directory chooser, and the two ignored-item
    // checkboxes last.
    gridBuilder.add(createSummaryControl(composite), 0, 0, 1, 5);

    gridBuilder.add(this.zipRadio, 2, 0, 1, 5);
    gridBuilder.add(this.zipFileChooser.getControl(), 4, 0);
    gridBuilder.add(this.zipFileChooser.getBrowseButton(), 4, 4);

    gridBuilder.add(this.directoryRadio, 6, 0, 1, 5);
    gridBuilder.add(this.directoryChooser.getControl(), 8, 0);
    gridBuilder.add(this.directoryChooser.getBrowseButton(), 8, 4);

    gridBuilder.add(this.wipeCheckbox, 10, 2, 1, 3);

    gridBuilder.add(this.includeIgnoredFilesCheckbox, 12, 0, 1, 5);
    gridBuilder.add(this.includeIgnoredDirectoriesCheckbox, 14, 0, 1, 5);

    return composite;
  }

  /**
   * Builds a two-line summary: the selection count, or the no-selection text when the collection
   * is empty, and the absolute path of the target file.
   */
  private Control createSummaryControl(final Composite parent) {
    final Composite composite = SwtUtil.newComposite(parent);
    final TextLabel targetLabel = TextLabel.create(DeleteTexts.getTargetLabel(), composite);
    targetLabel.setText(this.selectedFiles.size() > 0 ? DeleteTexts.getSelectedCountText(this.selectedFiles.size()) : DeleteTexts.getNoSelectionText());

    final TextLabel targetFileLabel = TextLabel.create(DeleteTexts.getTargetPathLabel(), composite);
    targetFileLabel.setText(this.targetFile.getAbsolutePath());

    final GridBuilder gridBuilder = GridBuilder.create(composite);
    gridBuilder.spaceRow();
    gridBuilder.spaceColumn();
    gridBuilder.spaceCell();
    gridBuilder.endRow();
    gridBuilder.spaceMedium();
    gridBuilder.endRow();
    gridBuilder.add(targetLabel, 0, 0);
    gridBuilder.add(targetFileLabel, 2, 0);
    return composite;
  }

  /**
   * Reacts only to the two radios: the zip destination enables the zip chooser and disables the
   * directory chooser and the wipe checkbox, the directory destination does the reverse, and focus
   * then moves to the chooser now enabled.
   */
  @Override
  public void editorChanged(@NotNull final EditorEvent event) {
    if (event == this.zipRadio || event == this.directoryRadio) {
      final boolean toZipFile = this.zipRadio.isSelected();

      this.zipFileChooser.setEnabled(toZipFile);
      this.directoryChooser.setEnabled(!toZipFile);
      this.wipeCheckbox.setEnabled(!toZipFile);

      if (toZipFile) {
        this.zipFileChooser.focus();
      } else {
        this.directoryChooser.focus();
      }
    }
  }

  /**
   * Focuses whichever chooser is selected; when the zip chooser is not, the directory chooser must
   * be, or Checks.checkArgument fails.
   */
  @Override
  protected void focusInvalid() {
    if (this.zipFileChooser.isSelected()) {
      this.zipFileChooser.focus();
    } else {
      Checks.checkArgument(this.directoryChooser.isSelected());

      this.directoryChooser.focus();
    }
  }

  @Override
  protected void saveState() {
    // The zip file is kept only when its chooser is selected, while the directory is kept either
    // way, so a remembered directory survives a zip export.
    this.toZipFile = this.zipRadio.isSelected();
    this.zipFile = this.zipFileChooser.isSelected() ? this.zipFileChooser.getFile() : null;
    this.directory = this.directoryChooser.getDirectory();
    this.wipeDirectory = this.wipeCheckbox.isSelected();
    this.includeIgnoredFiles = this.includeIgnoredFilesCheckbox.isSelected();
    this.includeIgnoredDirectories = this.includeIgnoredDirectoriesCheckbox.isSelected();

    this.options.setToZipFile(this.toZipFile);
    this.options.setZipFile(this.zipFile);
    this.options.setDirectory(this.directory);
    this.options.setWipeDirectory(this.wipeDirectory);
    this.options.setIncludeIgnoredFiles(this.includeIgnoredFiles);
    // only remembered while the option can be chosen
    if (this.includeIgnoredDirectoriesCheckbox.isEnabled()) {
      this.options.setIncludeIgnoredDirectories(this.includeIgnoredDirectories);
    }

    // Without an existing zip file the base saveState runs at once; if the file exists, a progress
    // dialog asking for overwrite confirmation is shown and the base saveState runs from the task
    // handed to it instead. The checkNotNull relies on a selected zip chooser holding a file.
    if (!this.zipFileChooser.isSelected()) {
      super.saveState();
    } else {
      final File zipFile = (File) Checks.checkNotNull(this.zipFileChooser.getFile());
      if (!zipFile.exists()) {
        super.saveState();
      } else {
        final ProgressDialog dialog = new ProgressDialog(DeleteTexts.getPageTitle(),
            DeleteTexts.getOverwriteHeader(zipFile), DeleteTexts.getOverwriteMessage(zipFile),
            DeleteTexts.getOverwriteConfirmation(), true, null, this.getUiContext());
        dialog.show(new BackgroundTask() {
          @Override
          protected void run() {
            DeleteDialog.super.saveState();
          }
        });
      }
    }
  }

  /**
   * Call only after saveState, since only the snapshot fields are used: a zip destination yields a
   * ZipExporter without the wipe flag, otherwise a DirectoryExporter that also gets the wipe flag
   * and the UI context; either one is wrapped with the provider in an ExportTask2.
   */
  public CommitTask createExporter(final EntryProvider entryProvider) {
    final EntryExporter entryExporter;

    if (this.toZipFile) {
      entryExporter = new ZipExporter(this.targetFile, this.zipFile, this.includeIgnoredFiles, this.includeIgnoredDirectories);
    } else {
      entryExporter = new DirectoryExporter(this.targetFile, this.directory, this.wipeDirectory,
          this.includeIgnoredFiles, this.includeIgnoredDirectories, getUiContext());
    }

    return new ExportTask2(entryExporter, entryProvider);
  }

  /**
   * Binds the two radios and the two chooser controls to this panel for validation; the checkboxes
   * are not bound here.
   */
  private void bindListeners(final FieldBinder binder) {
    binder.bind(this.zipRadio, this);
    binder.bind(this.directoryRadio, this);
    binder.bind(this.zipFileChooser.getControl(), this);
    binder.bind(this.directoryChooser.getControl(), this);
  }


  /**
   * Filter offering only *.zip files; the two other arguments are passed as null.
   */
  private static FileFilters createZipFilter() {
    return FileFilters.create(new ExtensionFilter("Zip-files (*.zip)", "*.zip"), null, null);
  }

}
