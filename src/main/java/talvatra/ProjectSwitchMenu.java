/*
 * Adds a submenu that lists a ProjectList's project tree as actions for switching projects through
 * a ProjectSwitcher. Groups become nested submenus and leaves become SwitchProjectAction items.
 * The leaves of a default insertion are listed directly at the level where the insertion sits.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ProjectSwitchMenu
{
	@NotNull
  private final ProjectList manager;
  @NotNull
  private final ProjectSwitcher switcher;

	public ProjectSwitchMenu(@NotNull ProjectList manager, @NotNull ProjectSwitcher switcher) {
		if (manager == null)
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		if (switcher == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		this.manager = manager;
		this.switcher = switcher;
	}

	public void addSwitchMenu(@NotNull MenuContainer menu) {
		if (menu == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		// The items are built from manager.getTree() whenever the builder runs this callback, so
		// they follow the tree as it is at that moment.
		SubmenuCallback callback = submenu -> {
			addGroupItems(manager.getTree(), submenu);
			// Only the top-level submenu gets this label; an empty nested group is left without
			// one.
			if (submenu.isEmpty()) {
				submenu.addLabel("No project configured yet");
			}
		};
		menu.addMenu(builder -> builder.addSubmenu(MenuIds.projectSwitch(), "Switch between projects.", callback));
	}

	private void addGroupItems(ProjectGroup parent, SubmenuBuilder builder) {
		for (Iterator i = parent.getChildren().iterator(); i.hasNext();) {
			ProjectNode node = (ProjectNode)i.next();
			ProjectGroup group = node.getGroup();
			if (group != null) {
				addGroupItems(group, builder.subMenu(group.getName()));
				continue;
			}
			ProjectLeaf leaf = node.getLeaf();
			if (leaf != null) {
				addProjectItem(leaf.getProject(), builder);
				continue;
			}
			DefaultInsertion insertion = node.getDefaultInsertion();
			if (insertion != null) {
				for (ProjectLeaf child : (List<ProjectLeaf>)insertion.getLeaves())
					addProjectItem(child.getProject(), builder);
			}
		}
	}

	private void addProjectItem(Project project, SubmenuBuilder builder) {
		// The null SwitchMarker only serves to pick the package-visible constructor.
		Action item = new SwitchProjectAction(project, switcher, null);
		builder.addAction(item);
	}
}
