/*
 * Shows an error dialog saying that no external tool matches a file name, and points the user to
 * the preferences. LockAndOpenTask.prepareOpen shows it directly, and OpenByTypeTask returns it to
 * its caller.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ExternalToolMissingTask
  implements EdtAction
{
  final String toolName;
  final OpenByTypeTask owner;

  ExternalToolMissingTask(OpenByTypeTask owner, String toolName)
  {
    this.owner = owner;
    this.toolName = toolName;
  }

  @Override
  public void runInEdt(@NotNull DialogDisplayer dialogs)
  {
    if (dialogs == null)
    {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }

    MessageDialogs.showError("Open", "No matching external tool found for '" + this.toolName + "'.",
        "You may configure the external tools in the preferences.", false, dialogs);
  }
}
