/*
 * Provides a settings page with four tabs (Subversion, SSL, SSH, File-Protocol), each backed by a
 * panel that the constructor creates. The panels exist before any widgets do, but createControl
 * must run before they are usable on screen and before registerButtons is called. loadSettings and
 * saveSettings copy the same groups of values between one AuthenticationSettings object and the
 * panels, in opposite directions. The Subversion panel is the only one that receives the actions,
 * date format and dialog displayer.
 */
package talvatra;

import java.text.DateFormat;

import com.miratra.talvatra.repository.ssh.SshSettingsPanel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class AuthenticationPage implements SettingsPage {
  private final AuthenticationActions actions;
  private final DialogDisplayer displayer;
  private final SubversionPanel subversionPanel;
  private final RealmsTable sslPanel;
  private final SshSettingsPanel sshPanel;
  private final UserNameSelectionPanel fileProtocolPanel;
  /**
   * Assigned only in createControl, so it stays null until the page's controls have been built.
   */
  private Button savePassphraseButton;

  /**
   * Each null check reports the argument's zero-based position (0 to 2). The date format and
   * displayer are passed on to the Subversion panel, and the displayer is also kept so that
   * createControl can ask the actions for their button.
   */
  public AuthenticationPage(@NotNull AuthenticationActions actionsProvider, @NotNull DateFormat dateFormat, @NotNull DialogDisplayer dialogDisplayer) {
    if (actionsProvider == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    if (dateFormat == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
    }
    if (dialogDisplayer == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }
    this.actions = actionsProvider;
    this.displayer = dialogDisplayer;
    this.subversionPanel = new SubversionPanel(actionsProvider, dateFormat, dialogDisplayer);
    this.sslPanel = new RealmsTable();
    this.sshPanel = new SshSettingsPanel();
    this.fileProtocolPanel = new UserNameSelectionPanel();
  }

  @Override
  @NotNull
  public Control createControl(@NotNull Composite parent) {
    if (parent == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // All four tabs and the button go into one composite, and that composite is the returned
    // control.
    Composite createComposite = SwtUtil.createComposite(parent);
    TabHost tabHost = new TabHost(createComposite);
    Composite tabItem = tabHost.tab("Subversion");
    this.subversionPanel.createControl(tabItem);
    Composite tabItem2 = tabHost.tab("SSL");
    this.sslPanel.createContents(tabItem2);
    Composite tabItem3 = tabHost.tab("SSH");
    this.sshPanel.createContents(tabItem3);
    Composite tabItem4 = tabHost.tab("File-Protocol");
    this.fileProtocolPanel.createContents(tabItem4);
    // Runs only after the Subversion panel has built its controls inside the first tab.
    this.subversionPanel.refresh();
    // The button's action comes from the actions provider, resolved against the displayer kept by
    // the constructor.
    this.savePassphraseButton = ButtonFactory.create(this.actions.getActions(this.displayer), createComposite);
    GridBuilder create = GridBuilder.create(createComposite);
    create.newColumn();
    create.fill();
    create.end();
    create.center();
    // The tab folder and the button are added to the same grid, with the button placed after the
    // folder.
    create.add(tabHost.getFolder(), 0, 0);
    create.add(this.savePassphraseButton, 2, 0, false, true, false, false);
    if (createComposite == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null"));
    }
    return createComposite;
  }

  @Override
  public void registerButtons(@NotNull OptionsModel optionsModel) {
    if (optionsModel == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // Registers the button that createControl stored, so this must be called after createControl.
    optionsModel.register(this.savePassphraseButton);
  }

  @Override
  public String getTitle() {
    return UiStrings.getAuthenticationTitle();
  }

  public void loadSettings(@NotNull AuthenticationSettings authenticationSettings) {
    if (authenticationSettings == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // Each panel reads only its own part: the Subversion panel reads the whole settings object,
    // SSL reads the realms, SSH reads the key path and passphrase together, and File-Protocol
    // reads the selected users plus the system-user flag.
    this.subversionPanel.load(authenticationSettings);
    this.sslPanel.setItems(authenticationSettings.getRealms());
    this.sshPanel.setKeyPath(authenticationSettings.getSshKeyPath(), authenticationSettings.getSshPassphrase());
    this.fileProtocolPanel.setUsers(authenticationSettings.getSelectedUsers(), authenticationSettings.isSystemUser());
  }

  public void saveSettings(@NotNull AuthenticationSettings authenticationSettings) {
    if (authenticationSettings == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    // Mirrors loadSettings field by field. Each panel's current values overwrite those in the
    // given object, so anything still on screen replaces what was loaded.
    this.subversionPanel.save(authenticationSettings);
    authenticationSettings.setRealms(this.sslPanel.getItems());
    authenticationSettings.setSshKeyPath(this.sshPanel.getKeyPath());
    authenticationSettings.setSshPassphrase(this.sshPanel.getPassphrase());
    authenticationSettings.setSystemUser(this.fileProtocolPanel.isSystemUser());
    authenticationSettings.setSelectedUsers(this.fileProtocolPanel.getSelectedUsers());
  }
}
