/*
 * Keeps the registered file commands in registration order and turns them into the tab-separated
 * text lines of a context menu for a file selection. buildMenu asks each handler for its state for
 * the selection and drops hidden commands. It groups the rest by group name in first-seen order
 * and also lists quick commands in a leading section. findCommand maps an id back to its handler
 * when a command is executed.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * A command menu.
 */
final class CommandMenu implements CommandRegistry {
  /**
   * Keeps registration order for buildMenu; registering the same id twice lists it twice, while
   * the map keeps only the last entry, so that entry appears twice.
   */
  private final List commandIds = new ArrayList();
  private final Map commandsById = new HashMap();
  private final ProjectRegistry repositoryCache;

  public CommandMenu(ProjectRegistry repositoryCache) {
    this.repositoryCache = repositoryCache;
  }

  @Override
  public void register(String id, FileActionHandler action, String label, String group) {
    this.commandIds.add(id);
    this.commandsById.put(id, new CommandEntry(action, id, label, group));
  }

  public List buildMenu(FileSelection selection) {
    List commands = new ArrayList();
    Set enabledCommandIds = new HashSet();
    List groups = new ArrayList();
    Map groupCommands = new HashMap();

    for (String commandId : (List<String>)commandIds) {
      CommandEntry command = (CommandEntry)commandsById.get(commandId);
      Preconditions.checkNotNull(command);
      CommandState state = command.getHandler().getState(selection);

      if (state == CommandState.HIDDEN) {
        // ignore command when hidden
        continue;
      }

      if (state == CommandState.DISABLED) {
        // don't add command to list when disabled
      }
      else {
        // remember the command as enabled
        enabledCommandIds.add(command);
      }

      // Groups appear in the order of their first visible command.
      String group = command.getGroup();
      if (!groups.contains(group)) {
        groups.add(group);
      }

      List groupedCommands = (List)groupCommands.get(group);
      if (groupedCommands == null) {
        groupedCommands = new ArrayList();
        groupCommands.put(group, groupedCommands);
      }
      groupedCommands.add(command);

      // QUICK commands go both into their group and into the quick section at the top.
      if (state == CommandState.QUICK) {
        commands.add(command);
      }
    }

    List lines = new ArrayList();

    // The quick section gains an extra Open Project line when the first selected file is listed
    // among the paths of its registered project.
    final boolean withRepositoryBrowser = selection.hasFiles() && isWorkingCopyFile(selection.getFile());
    final int quickCommandLength = commands.size() + (withRepositoryBrowser ? 1 : 0);
    if (quickCommandLength > 0) {
      // The header carries the number of entries that follow; for example, two quick commands plus
      // the project item give quick-commands\t3.
      lines.add("quick-commands\t" + quickCommandLength);
      for (CommandEntry command : (List<CommandEntry>)commands) {
        lines.add(command.getId() + "\t" + command.getLabel() + "\ttrue");
      }
      if (withRepositoryBrowser) {
        addOpenProjectItem(lines);
      }
    }

    // The top-level count is groups.size() + 1, which also counts the trailing launch group.
    lines.add("group\t" + (groups.size() + 1) + "\ttalvatra\tTalvaTra");
    for (String groupName : (List<String>)groups) {
      List commandsInGroup = (List)groupCommands.get(groupName);
      Preconditions.checkState(commandsInGroup.size() >= 1);
      lines.add("group\t" + commandsInGroup.size() + "\t" + groupName.toLowerCase() + "\t" + groupName);
      for (CommandEntry command : (List<CommandEntry>)commandsInGroup) {
        // Each line ends with true or false for enabled; lines in the quick section always end
        // with true, since QUICK is not DISABLED.
        lines.add(command.getId() + "\t" + command.getLabel() + "\t" + enabledCommandIds.contains(command));
      }
    }

    // The launch group always holds exactly one item: Open Project when shouldOpenFrame holds,
    // otherwise Open TalvaTra; both use the open-frame id.
    lines.add("group\t1\tlaunch\tLaunch");
    if (shouldOpenFrame(selection)) {
      addOpenProjectItem(lines);
    }
    else {
      lines.add("open-frame\tOpen TalvaTra\ttrue");
    }

    return lines;
  }

  @Nullable
  public FileActionHandler findCommand(String commandId) {
    CommandEntry command = (CommandEntry)commandsById.get(commandId);
    return (command != null ? command.getHandler() : null);
  }

  /**
   * True for an empty selection, or when the first file exists and its entry is versioned.
   */
  private boolean shouldOpenFrame(FileSelection selection) {
    File file;
    return !selection.hasFiles() || (file = selection.getFile()) != null && selection.entryFor(file.getAbsoluteFile()).isVersioned();
  }

  /**
   * A file counts only if the project registered for it lists that exact File; null or
   * unregistered files give false.
   */
  private boolean isWorkingCopyFile(File file) {
    if (file == null) {
      return false;
    }
    Project project = repositoryCache.get(file);
    if (project == null) {
      return false;
    }
    return project.getFiles().getPaths().contains(file);
  }

  private static void addOpenProjectItem(List lines) {
    lines.add("open-frame\tOpen Project\ttrue");
  }
}
