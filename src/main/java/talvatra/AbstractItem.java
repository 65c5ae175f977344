/*
 * Abstract base for a panel item that holds content, options, a revision number and a status
 * revision, and lets change listeners subscribe. Subclasses supply loading, widget creation and
 * the accessors. The base owns the listener registry: subclasses call fireChanged to pass this
 * item to it. requireContent turns the checked ConfigException from loadContent into an unchecked
 * FrameException.
 */
package talvatra;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractItem implements ValidatingPanel {
  /**
   * Registry filled by addListener and read by fireChanged; it is final, so every subclass shares
   * this one notification path.
   */
  private final RenderCache listeners = new RenderCache();

  @NotNull
  public abstract RevisionedItem loadContent() throws ConfigException;

  public abstract void setUrl(@Nullable SvnUrl url, boolean svnurl);

  public abstract void setContent(RevisionedItem panel);

  public abstract void setOptions(OptionsModel impl);

  public abstract Control createControl(ChoiceModel strings, ChoiceModel type, Composite parent, @Nullable UrlSource options);

  public abstract Long getRevision();

  public abstract void setRevision(Long revisionNumber);

  @Nullable
  public abstract SvnRevision getStatus();

  public abstract void setStatus(SvnRevision revision);

  public abstract void setItems(List derivedShelveSource);

  public abstract void visitTree(FieldBinder binder, @Nullable Visitor visitor);

  public abstract boolean isReady();

  protected AbstractItem() {}

  public final void addListener(ChangeListener changeListener) {
    listeners.add(changeListener);
  }

  protected final void fireChanged() {
    listeners.fire(this);
  }

  @NotNull
  public RevisionedItem requireContent() {
    RevisionedItem panel;
    try {
      panel = loadContent();
    }
    catch (ConfigException e) {
      // Wrapped so callers that cannot recover from a configuration failure need not declare
      // ConfigException.
      throw new FrameException(e);
    }
    return panel;
  }
}
