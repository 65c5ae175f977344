/*
 * Shows a dialog that lists projects offered for removal, each checked at first because the
 * constructor copies them all into obsoleteProjects. The check list built in createContents reads
 * and writes that set through ObsoleteProjectsChecker, and getSelected exposes it read-only. The
 * confirm button, labelled Remove, is enabled only while the set is non-empty, as updateButtons
 * decides.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class ObsoleteProjectsDialog extends BaseDialog
{
	/**
	 * Shared with ObsoleteProjectsChecker, which adds and removes projects here as rows are
	 * toggled; being a set, duplicates in the input collapse into one entry.
	 */
	final Set obsoleteProjects = new HashSet();
	private final Collection projects;

	public ObsoleteProjectsDialog(@NotNull Collection projects, @NotNull DialogDisplayer displayer)
	{
		super(2160, getHeaderMessage(projects.size()), getDetailMessage(projects.size()), displayer);
		if (projects == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		if (displayer == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "1"));
		}
		this.projects = projects;
		obsoleteProjects.addAll(projects);

		getButtonBar().setConfirmLabel("Remove");
		// Run once here so the button matches the initial, fully checked set; an empty input
		// collection leaves it disabled from the start.
		updateButtons();
		setTitle("Obsolete Projects");
	}

	@Override
	@NotNull
	protected Control createContents(@NotNull Composite parent) {
		if (parent == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
		}
		CheckList list = new CheckList(true, parent);
		list.setStateProvider(new ObsoleteProjectsChecker(this));
		list.setLabelProvider(new ObsoleteProjectsIconProvider(this, ProjectIcons.getDefaultIcon()));
		list.setHeaderVisible(false);
		list.setSize(8, 300);
		// The list gets its own copy rather than the caller's collection.
		list.setItems(new ArrayList(projects));
		list.setListener(new ObsoleteProjectsListener(this));
		list.setSorter(new ObsoleteProjectsSorter(this, false));
		Control control = list.getControl();
		if (control == null) {
			throw new IllegalStateException(String.format("@NotNull method must not return null"));
		}
		return control;
	}

	public Set getSelected()
	{
		// A read-only view, not a copy, so later toggles still show through it.
		return Collections.unmodifiableSet(obsoleteProjects);
	}

	final void updateButtons() {
		getButtonBar().setConfirmEnabled(obsoleteProjects.size() > 0);
	}

	private static String getHeaderMessage(int numObsolete) {
		// Singular only for exactly one project; zero and two or more both get the plural text.
		return numObsolete == 1 ? "The following project seems to be obsolete. Remove it?" : "The following projects seem to be obsolete. Remove them?";
	}

	private static String getDetailMessage(int numObsolete)
	{
		return numObsolete == 1 ? "The root directory could not be found, possibly because it has been moved or is temporarily unavailable. Unselect it to keep it, otherwise it will be removed." : "The root directories could not be found, possibly because they have been moved or are temporarily unavailable. Unselect the projects you want to keep, all others will be removed.";
	}
}
