/*
 * Implements a URL chooser whose text field holds a path relative to the default location,
 * optionally followed by a peg revision. The text is the only store: getPegRevision and
 * getSelectedLocation re-parse it through SvnRevision on each call, and each setter rewrites it
 * and then calls updateEnabled. The create factory builds a SafeRevisionProvider over the field
 * and connects the location source to it, so source changes reach the control.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LocationEditor extends AbstractUrlChooser {
  private static final DebugLog logger = DebugLogs.get("talvatra.repository.ui");
  private final TextInput locationHolder;

  public static LocationEditor create(TextField pathField, ViewContext2 viewContext, LocationSource locationSource, DialogDisplayer dialogDisplayer, boolean allowPegRevision) {
    // Sizes the field to about thirty characters before the control wraps it.
    pathField.setWidthInChars(30);
    SafeRevisionProvider control = new SafeRevisionProvider(pathField, viewContext, true, dialogDisplayer, allowPegRevision, locationSource);
    // From here on, changes in the location source are forwarded to the control through
    // EditorChangeListener3.
    locationSource.setListener(new EditorChangeListener3(control));
    return control;
  }

  private LocationEditor(@NotNull TextInput locationHolder, ViewContext2 viewContext, boolean allowPegRevision, DialogDisplayer dialogDisplayer, boolean chooseRepositoryVisible) {
    super(viewContext, allowPegRevision, chooseRepositoryVisible, false, dialogDisplayer);
    if (locationHolder == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      this.locationHolder = locationHolder;
      // The holder is prepared before the TextInputEditor wraps it and becomes this chooser's
      // editor.
      this.locationHolder.prepare();
      this.setEditor(new TextInputEditor(locationHolder));
    }
  }

  @Override
  @NotNull
  public String getLabel() {
    // The label is the raw field text, so it includes any peg revision suffix.
    String label = this.locationHolder.getText();
    if (label == null) {
      throw new IllegalStateException(String.format("@NotNull method must not return null", new Object[0]));
    } else {
      return label;
    }
  }

  @Override
  protected SvnUrl getSelectedLocation() {
    // Yields null when either the field text or the default location is null. Otherwise the peg
    // revision is stripped from the text and the remaining path is validated. An invalid path
    // raises ConflictException, and a valid one is appended, encoded, to the default location.
    SvnUrl reference = this.getDefaultLocation();
    String selectedPortion = this.locationHolder.getTrimmedText();
    if (selectedPortion != null && reference != null) {
      String locationString = (String) NullGuard.notNull(SvnRevision.getPath(selectedPortion));
      if (!RepoPath.isValid(locationString)) {
        throw new ConflictException("Invalid path '" + locationString + "'.");
      } else {
        return reference.appendPathEncoded(RepoPath.parse(locationString));
      }
    } else {
      return null;
    }
  }

  @Override
  public final void setBaseLocation(@Nullable SvnUrl baseUrl) {
    if (logger.isDebugEnabled()) {
      // The new Exception only records the caller's stack trace in the debug log; it is never
      // thrown.
      logger.debug("Setting location " + baseUrl, new Exception());
    }

    // A null base URL clears the path part. Any other URL is shown relative to the default
    // location.
    String relativePath = baseUrl != null ? TextUtil.normalizePath(this.formatLocation(baseUrl)) : "";
    // The peg revision is read from the old text before it is overwritten, so changing the base
    // location keeps the current peg revision.
    SvnRevision pegRevision = SvnRevision.parse(this.locationHolder.getText());
    String fullPath = SvnRevision.withRevision(relativePath, pegRevision);
    this.locationHolder.setText(fullPath);
    this.updateEnabled();
  }

  @Override
  public final void setPegRevision(SvnRevision revision) {
    // Keeps the current path text and reattaches the new revision to it.
    String locationString = this.locationHolder.getText();
    String fullPath = SvnRevision.withRevision(locationString, revision);
    this.locationHolder.setText(fullPath);
    this.updateEnabled();
  }

  @Override
  public final SvnRevision getPegRevision() {
    return SvnRevision.parse(this.locationHolder.getText());
  }

  public TextInput getTextInput() {
    return this.locationHolder;
  }

  public void setPath(RepoPath path) {
    // A null path clears the field. Because the text is replaced directly, any peg revision it
    // held is dropped.
    String pathString = path != null ? path.asString() : "";
    this.locationHolder.setText(pathString);
    this.updateEnabled();
  }

  @Nullable
  private String formatLocation(@NotNull SvnUrl baseUrl) {
    if (baseUrl == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[]{"0"}));
    } else {
      // Null when the base URL yields no path relative to the default location.
      RepoPath path = baseUrl.getPathRelativeTo(this.getDefaultLocation());
      return path != null ? path.asString() : null;
    }
  }

  // Lets the subclass reach the private constructor.
  LocationEditor(TextInput locationHolder, ViewContext2 viewContext, boolean allowPegRevision, DialogDisplayer dialogDisplayer, boolean chooseRepositoryVisible, SafeRevisionProvider subclass) {
    this(locationHolder, viewContext, allowPegRevision, dialogDisplayer, chooseRepositoryVisible);
  }
}
