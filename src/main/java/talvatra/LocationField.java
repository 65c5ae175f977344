/*
 * Shows a labeled text field that displays an SVN location as text produced by
 * AuthenticationSettings.forUrl. The field remembers the last URL passed to setLocation, and
 * getLocation returns that URL rather than parsing the text.
 */
package talvatra;

import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LocationField extends LabeledField implements LocationSource {
  private final AuthenticationSettings settings;
  private SvnUrl location;

  public LocationField(String str, AuthenticationSettings authenticationSettings, @NotNull Composite composite) {
    super(str, composite);
    if (composite == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }
    this.settings = authenticationSettings;
  }

  @Override
  @Nullable
  public SvnUrl getLocation() {
    return this.location;
  }

  @Override
  public void setListener(EditorListener editorListener) {
    addListener(editorListener);
  }

  /**
   * A null URL clears the text and returns before refresh. A non-null URL is stored first, then
   * rendered using the settings from the constructor.
   */
  public void setLocation(SvnUrl svnUrl) {
    this.location = svnUrl;
    if (svnUrl == null) {
      setText("");
      return;
    }
    setText(AuthenticationSettings.forUrl(svnUrl, this.settings));
    refresh();
  }
}
