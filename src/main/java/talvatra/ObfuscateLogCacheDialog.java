/*
 * Dialog that asks for one cache entry, a ZIP output file and a mapping file, and keeps these
 * choices after OK. Entries are shown in a combo with a fallback preselection. The two file fields
 * are registered with the binder, so validate reports a message until each field holds an absolute
 * path that is not a directory. okPressed copies the chosen values into fields and the getters
 * return those fields, so the getters give null until OK has been pressed.
 */
package talvatra;

import java.io.File;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ObfuscateLogCacheDialog extends MultiEditorDialog implements ValidatingPanel {

  private final List entries;
  private       ChoiceCombo         entryChooser;

  @Nullable
  private final CacheEntry preselected;

  private FileChooser outputChooser;
  private FileChooser mappingChooser;

  private CacheEntry selected;
  private File       outputFile;
  private File       mappingFile;

  public ObfuscateLogCacheDialog(@NotNull List entries,
                              @Nullable CacheEntry preselected,
                              @NotNull DialogDisplayer monitor)
  {
    super(268437616, Strings.obfuscateDialogTitle(),
        Strings.obfuscateDialogMessage(), monitor);
    // The list may not be empty, because createDialogArea falls back to entries.get(0).
    Preconditions.check(entries.size() > 0);
    this.entries       = entries;
    this.preselected   = preselected;
    setTitle(Strings.obfuscateDialogHint());
  }

  @Override
  public void validate(@NotNull EditorEvent event) throws ValidationException {
    // The event is compared with each chooser's field to find which input changed. Events from any
    // other control pass unchecked.
    if (event == outputChooser.getField()) {
      checkFile(outputChooser,
          "Please specify the output file where the obfuscated Log Cache copy should be stored.");
    } else if (event == mappingChooser.getField()) {
      checkFile(mappingChooser,
          "Please provide the file for mapping between original and new path names.");
    }
  }

  @Override
  @NotNull
  protected Control createDialogArea(@NotNull Composite parent) {
    Composite composite = SwtUtil.createComposite(parent);

    entryChooser     = new LogCacheEntryChooser(this, Strings.entryChooserLabel(), composite);

    entryChooser.setItems(entries);
    // Without a preselected entry the first item is chosen, and the size check in the constructor
    // makes sure one exists.
    entryChooser.select(preselected != null ? preselected : (CacheEntry) entries.get(0));

    FileDialogOptions outputOptions =
        FileDialogOptions.create(new FilterEntry("ZIP-File", "*.zip"), Captions.text("Export"), null);
    outputChooser =
        FileChooser.create(Strings.outputFileLabel(), outputOptions, getDefaultDirectory(),
            composite);

    FileDialogOptions mappingOptions =
        FileDialogOptions.create(new FilterEntry("Mapping File", "*.map"), Captions.text("Export"), null);
    mappingChooser =
        FileChooser.create(Strings.mappingFileLabel(), mappingOptions, getDefaultDirectory(),
            composite);

    // Registration runs after both choosers exist, since it reads their fields.
    registerControls(getBinder());

    entryChooser.addListener(listener);
    outputChooser.addListener(listener);
    mappingChooser.addListener(listener);

    // The chooser width scales with the display, so a factor of 2 gives 800.
    int width =  400 * Scaling.factor(composite);

    GridBuilder gridBuilder = GridBuilder.create(composite);

    gridBuilder.newRow();

    gridBuilder.endRow();

    gridBuilder.newGroup();
    gridBuilder.endRow();

    gridBuilder.newRow();
    gridBuilder.addSpacer();
    gridBuilder.addFiller();
    gridBuilder.addSpacer();
    gridBuilder.addFiller();
    gridBuilder.addSpacer();
    gridBuilder.addFiller();
    gridBuilder.addSpacer();
    gridBuilder.addFiller();
    gridBuilder.addSpacer();

    // Rows 0, 2, 4, 6 and 8 hold, in turn, the entry combo, the output field and button, the
    // output chooser, the mapping field and button, and the mapping chooser.
    gridBuilder.place(entryChooser.getControl(),     0, 0, 1, 3);

    gridBuilder.place(outputChooser.getField(),      2, 0);
    gridBuilder.place(outputChooser.getButton(),     2, 4);

    gridBuilder.place(ChooserFactory.create
        (Strings.outputFileChooserTitle(), Environment.get().getHomeDirectory(), width, composite), 4, 2, 1, 3);


    gridBuilder.place(mappingChooser.getField(),     6, 0);
    gridBuilder.place(mappingChooser.getButton(),    6, 4);

    gridBuilder.place(ChooserFactory.create
        (Strings.mappingFileChooserTitle(), Environment.get().getHomeDirectory(), width, composite), 8, 2, 1, 3);

    return composite;
  }

  @Override
  protected void okPressed() {

    // Values are copied before super.okPressed so that the getters still have them after the
    // dialog has closed.
    selected = (CacheEntry) entryChooser.getSelectedItem();
    outputFile = outputChooser.getFile();
    mappingFile = mappingChooser.getFile();
    super.okPressed();
  }

  public CacheEntry getSelected() {
    return selected;
  }

  @Nullable
  public File getOutputFile() {
    return outputFile;
  }

  @Nullable
  public File getMappingFile() {
    return mappingFile;
  }

  private void checkFile(FileChooser chooser, String message) throws ValidationException {
    File file = chooser.getFile();

    // A path that does not exist yet is accepted if it is absolute. For example, /tmp/out.zip
    // passes, while out.zip or an existing folder is rejected.
    if (file == null || !file.isAbsolute() || file.isDirectory()) {
      throw new ValidationException(message);
    }
  }

  private void registerControls(FieldBinder binder) {
    binder.register(outputChooser.getField(),  this);
    binder.register(mappingChooser.getField(), this);
  }
}
