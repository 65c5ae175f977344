package talvatra;

import org.jetbrains.annotations.NotNull;

/**
 * Services shared by the compare views: opening limits, tool and binary settings, and the editor
 * factory.
 */
public interface CompareContext extends ContextHolder, ToolContext, ActionProvider, PropertyServiceProvider {

  @NotNull
  OpenLimitPreferences getExecutor();

  @NotNull
  BinaryMimeSettings getCompareTools();

  @NotNull
  DiffProvider getEditorFactory();

  /** How the compare views look: the colours they paint with. */
  @NotNull
  ViewAppearance getAppearance();
}
