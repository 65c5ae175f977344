/*
 * Lets a caller read an optional SVN location and attach an editor listener.
 */
package talvatra;

import org.jetbrains.annotations.Nullable;

public interface LocationSource {
  @Nullable
  SvnUrl getLocation();

  void setListener(EditorListener editorListener);
}
