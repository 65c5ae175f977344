/*
 * Builds the shell integration settings page: six drive-type radio groups, an availability group
 * with custom paths, and a button that runs the status cache editor. Each radio group maps three
 * shared options to an Applicability value through getDriveType and setDriveType. The
 * three-argument reportEntry loads stored settings into the controls and hands the connection
 * listener to the editor. The two-argument reportEntry writes every control back. createControl
 * must run first, because the other methods use the groups, paths editor and button it creates.
 */
package talvatra;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class ShellIntegrationPage implements LogCacheListener {

  /**
   * Created in the constructor, so it exists before createControl; each load through reportEntry
   * sets its status.
   */
  private final CacheRootsEditor menuEditor;
  private final DialogDisplayer context;

  /**
   * getDriveType compares options by identity, so every group must use these exact shared
   * instances.
   */
  private static final RadioOption ICON_OVERLAYS_LABEL = new RadioOption("Icon Overlays");
  private static final RadioOption CONTEXT_MENU_LABEL = new RadioOption("Context Menu");
  private static final RadioOption DISABLED_LABEL = new RadioOption("Disabled");

  /**
   * Wrap width passed to the help labels on this page.
   */
  private final int labelWidth;
  private PathsEditor pathsEditor;

  private RadioGroup fixedDrives;
  private RadioGroup removableDrives;
  private RadioGroup cdromDrives;
  private RadioGroup networkShares;
  private RadioGroup ramDisks;
  private RadioGroup unknownDrives;
  private RadioGroup availability;
  private Button enableButton;

  public ShellIntegrationPage(DialogDisplayer context, int labelWidth, ProgressSink settings) {
    this.context = context;
    this.labelWidth = labelWidth;

    this.menuEditor = new CacheRootsEditor(settings, context);
  }

  @Override
  public String getTitle() {
    return UiStrings.shellIntegration();
  }

  @NotNull
  @Override
  public Control createControl(@NotNull Composite parent) {
    Composite panel = SwtUtil.createPanel(parent);

    this.fixedDrives = createDriveSelector("Fixed Drives", panel);
    this.removableDrives = createDriveSelector("Removable Drives", panel);
    this.cdromDrives = createDriveSelector("CD-ROM Drives", panel);
    this.networkShares = createDriveSelector("Network Shares", panel);
    this.ramDisks = createDriveSelector("RAM Disks", panel);
    this.unknownDrives = createDriveSelector("Unknown Drives", panel);

    Control availabilityGroup = createAvailabilityGroup(panel);

    // The button runs menuEditor, which opens the status cache dialog.
    this.enableButton = ActionButtons.create(this.menuEditor, panel);

    GridBuilder grid = GridBuilder.create(panel);
    grid.topMargin();
    grid.leftMargin();
    grid.rightMargin();
    grid.verticalGap();
    grid.horizontalGap();
    grid.verticalGap();
    grid.horizontalGap();
    grid.verticalGap();
    grid.horizontalGap();
    grid.verticalGap();
    grid.horizontalGap();
    grid.verticalGap();
    grid.horizontalGap();
    grid.verticalGap();
    grid.horizontalGap();
    grid.verticalGap();

    grid.newRow();
    grid.bottomMargin();

    grid.newRow();
    grid.verticalGap();

    // Items take even positions 0 through 16 in order: the hint, the six drive groups, the
    // availability group, then the button.
    grid.place(HelpLabel.create("For which drive types the shell integration shall be applicable?", Environment.theme().hintColor(), this.labelWidth, panel), 0, 0, 1, 3);
    grid.place(this.fixedDrives, 2, 0);
    grid.place(this.removableDrives, 4, 0);
    grid.place(this.cdromDrives, 6, 0);
    grid.place(this.networkShares, 8, 0);
    grid.place(this.ramDisks, 10, 0);
    grid.place(this.unknownDrives, 12, 0);

    grid.place(availabilityGroup, 14, 0, 1, 3);

    grid.place(this.enableButton, 16, 0, 1, 3, true, true, true, false);

    return panel;
  }

  @Override
  public void updateLabels(@NotNull OptionsModel model) {
    // Only each drive group's title label is registered here; see setDriveLabel.
    setDriveLabel(fixedDrives, model);
    setDriveLabel(removableDrives, model);
    setDriveLabel(cdromDrives, model);
    setDriveLabel(networkShares, model);
    setDriveLabel(ramDisks, model);
    setDriveLabel(unknownDrives, model);

    // Unlike the drive groups, the availability group updates all of its own labels.
    availability.updateLabels(model);

    pathsEditor.updateLabels(model);

    model.register(enableButton);
  }

  @Override
  public void reportEntry(ShellIntegrationState state, ApplicabilityEntry entry, ConnectionErrorListener status) {
    ApplicabilitySettings settings = entry.getApplicability();

    setDriveType(this.fixedDrives, settings.getFixedDriveApplicability());
    setDriveType(this.removableDrives, settings.getRemovableDriveApplicability());
    setDriveType(this.cdromDrives, settings.getCdromDriveApplicability());
    setDriveType(this.networkShares, settings.getNetworkShareApplicability());
    setDriveType(this.ramDisks, settings.getRamdiskApplicability());
    setDriveType(this.unknownDrives, settings.getUnknownDriveApplicability());
    // Custom applicability uses the same mapping as the drive groups.
    setDriveType(availability, settings.getCustomApplicability());

    pathsEditor.setPaths(settings.getCustomPaths());

    // The listener is kept until the editor action is next performed.
    menuEditor.setStatus(status);
  }

  @Override
  public void reportEntry(ShellIntegrationState state, ApplicabilityEntry entry) {
    ApplicabilitySettings settings = entry.getApplicability();

    settings.setFixedDriveApplicability(getDriveType(fixedDrives));
    settings.setRemovableDriveApplicability(getDriveType(removableDrives));
    settings.setCdromDriveApplicability(getDriveType(cdromDrives));
    settings.setNetworkShareApplicability(getDriveType(networkShares));
    settings.setRamdiskApplicability(getDriveType(ramDisks));
    settings.setUnknownDriveApplicability(getDriveType(unknownDrives));
    settings.setCustomApplicability(getDriveType(availability));
    settings.setCustomPaths(pathsEditor.getPaths());
  }

  private Control createAvailabilityGroup(Composite parent) {
    Composite panel = SwtUtil.createPanel(parent);

    // The paths editor is created here, so pathsEditor stays null until createControl has run.
    this.pathsEditor = new PathsEditor(this.context);
    Control pathsControl = this.pathsEditor.createControl(panel);
    // Availability offers only the context menu and disabled options, so getDriveType returns
    // COMMANDS or NONE for it, or throws when neither is selected.
    this.availability = RadioGroup.create("Availability", panel);
    this.availability.addOption(CONTEXT_MENU_LABEL);
    this.availability.addOption(DISABLED_LABEL);

    GridBuilder grid = GridBuilder.create(panel);
    grid.topMargin();
    grid.leftMargin();
    grid.rightMargin();
    grid.verticalGap();
    grid.horizontalGap();

    grid.bottomMargin();

    grid.horizontalGap();

    grid.verticalGap();

    grid.place(HelpLabel.create("Further paths for which the shell integration shall only be available in a limited way.", Environment.theme().hintColor(), this.labelWidth, panel), 0, 0, 1, 3);
    grid.place(pathsControl, 2, 0, 1, 3);
    grid.place(this.availability, 4, 0);

    return panel;
  }

  /**
   * Only registers the group's title label with the model, not its buttons.
   */
  private void setDriveLabel(RadioGroup group, OptionsModel model) {
    model.register(group.getLabel());
  }

  /**
   * Maps the selected option back by identity: icon overlays to STATUS, context menu to COMMANDS,
   * disabled to NONE. Any other value, null included, throws FrameException.
   */
  private Applicability getDriveType(RadioGroup group) {
    RadioOption selected = (RadioOption) group.getValue();

    if (selected == ICON_OVERLAYS_LABEL) {
      return Applicability.STATUS;
    } else if (selected == CONTEXT_MENU_LABEL) {
      return Applicability.COMMANDS;
    } else if (selected == DISABLED_LABEL) {
      return Applicability.NONE;
    }

    throw new FrameException();
  }

  /**
   * Inverse of getDriveType. Null or any Applicability other than the three known ones throws
   * FrameException.
   */
  private void setDriveType(RadioGroup group, Applicability applicability) {
    if (applicability == Applicability.STATUS) {
      group.setValue(ICON_OVERLAYS_LABEL);
    } else if (applicability == Applicability.COMMANDS) {
      group.setValue(CONTEXT_MENU_LABEL);
    } else if (applicability == Applicability.NONE) {
      group.setValue(DISABLED_LABEL);
    } else {
      throw new FrameException();
    }
  }

  /**
   * Every drive group gets all three shared options in the same order.
   */
  private static RadioGroup createDriveSelector(String label, Composite parent) {
    RadioGroup group = RadioGroup.create(label, parent);
    group.addOption(ICON_OVERLAYS_LABEL);
    group.addOption(CONTEXT_MENU_LABEL);
    group.addOption(DISABLED_LABEL);
    return group;
  }
}
