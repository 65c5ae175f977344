/*
 * Welcome dialog offering four exclusive actions: check out, open a working copy, import, or open
 * projects picked from a tree. The constructor first works out which projects already have an open
 * ProjectWindow. createContents then builds the radios and the tree, defaulting to checkout when
 * the project list is empty and to opening projects otherwise. The listener classes and
 * updateEnablement keep OK enabled only for a valid choice. commit copies the radio states and the
 * selected projects into fields, which the getters return once it has run.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class StartPage extends DialogBase {

  private final ProjectList repository;

  /**
   * Projects already shown in an open ProjectWindow; they are pre-checked in the filter and block
   * OK if selected.
   */
  private final Set existingProjects;

  private ProjectTree projectTable;
  private RadioButton checkoutRadio;
  private RadioButton openRadio;
  private RadioButton importRadio;
  RadioButton openProjectRadio;

  private boolean checkoutSelected;
  private boolean openSelected;
  private boolean importSelected;
  /**
   * Filled by commit; empty unless the open-project option was checked.
   */
  private List selectedProjects;

  public StartPage(@NotNull ProjectList repository, @NotNull PageFactory factory, OptionSet2 optionSet, @NotNull DialogDisplayer owner) {
    super(2160, WelcomePageStrings.getQuestionText(), WelcomePageStrings.getDescription(), Icons.getDialogIcon(), owner);

    this.repository = repository;
    // Computed once here, so windows opened while the dialog is showing are not reflected.
    this.existingProjects = findExistingProjects(repository, optionSet);

    setTitle(WelcomePageStrings.getWelcomeTitle());

    addPage("welcome", factory);

    getFooter().setText(Localizer.getDefaultText());
  }

  @Override
  @NotNull
  protected Control createContents(@NotNull Composite parent) {
    Composite container = SwtUtil.newComposite(parent);

    RadioButtonGroup group = new RadioButtonGroup();
    this.checkoutRadio = new RadioButton(WelcomePageStrings.getCheckoutText(), group, container);
    this.openRadio = new RadioButton(WelcomePageStrings.getOpenWorkingCopyText(), group, container);
    this.importRadio = new RadioButton(WelcomePageStrings.getImportText(), group, container);
    this.openProjectRadio = new RadioButton(WelcomePageStrings.getOpenProjectText(), group, container);

    ProjectCheckFilter filter = new ProjectCheckFilter(TreeFactory.wrap(container));
    // Pre-checks the already open projects in the tree filter.
    filter.setChecked(this.existingProjects);

    this.projectTable = new ProjectTree(filter, false);
    Control treeControl = this.projectTable.createControl(new Point(420, 200), container);

    ProjectChangeListener listener = new ProjectChangeListener(this);
    this.checkoutRadio.addListener(listener);
    this.openRadio.addListener(listener);
    importRadio.addListener(listener);
    this.openProjectRadio.addListener(listener);

    final TreeViewer viewer = this.projectTable.getTreeViewer();
    viewer.addSelectionListener(new PageSelectionListener(this));

    viewer.setDefaultButton(getOkButton());

    // Focusing the table selects the open-project option, just as changing the tree selection
    // does.
    viewer.getTable().addListener(SWT.FocusIn, new TableEventListener(this, viewer));

    this.checkoutRadio.populate(this.optionsModel);
    this.openRadio.populate(this.optionsModel);
    importRadio.populate(this.optionsModel);
    this.openProjectRadio.populate(this.optionsModel);

    this.projectTable.setModel(this.repository);

    // With no projects, checkout is preselected and the tree disabled; otherwise open-project is
    // preselected and the tree enabled.
    if (this.repository.getProjects().isEmpty()) {
      this.checkoutRadio.select();

      this.openProjectRadio.setSelected(false);
      this.projectTable.getTreeViewer().setEnabled(false);
    } else {
      this.openProjectRadio.select();
      this.openProjectRadio.setSelected(true);

      this.projectTable.getTreeViewer().setEnabled(true);
    }

    // Sets the OK state for the initial choice.
    updateEnablement();

    GridBuilder gridBuilder = GridBuilder.of(container);
    gridBuilder.top();
    gridBuilder.center();

    gridBuilder.newRow();
    gridBuilder.grow();

    gridBuilder.newRow();
    gridBuilder.grow();

    gridBuilder.newRow();
    gridBuilder.grow();

    gridBuilder.newRow();
    gridBuilder.grow();

    gridBuilder.wrap();
    gridBuilder.add(this.checkoutRadio, 0, 0, 1, 2);
    gridBuilder.add(this.openRadio, 2, 0, 1, 2);
    gridBuilder.add(importRadio, 4, 0, 1, 2);
    gridBuilder.add(this.openProjectRadio, 6, 0, 1, 2);
    gridBuilder.add(treeControl, 8, 1);

    return container;
  }

  @Override
  protected void onOk() {
    // While the tree has focus, OK activates the tree viewer instead of running the default
    // super.onOk.
    if (this.projectTable.getTreeViewer().hasFocus()) {
      this.projectTable.getTreeViewer().activate();
    } else {
      super.onOk();
    }
  }

  @Override
  protected void commit() {
    // Takes a snapshot of the widget state before super.commit, because the getters read these
    // fields, not the widgets.
    this.checkoutSelected = this.checkoutRadio.isChecked();
    this.openSelected = this.openRadio.isChecked();
    this.importSelected = this.importRadio.isChecked();
    // The tree selection is read only when open-project is checked; every other choice stores an
    // empty list.
    List projects = this.openProjectRadio.isChecked()
                    ? this.projectTable.getSelectedProjects(true)
                    : Collections.emptyList();
    this.selectedProjects = projects;
    super.commit();
  }

  @NotNull
  public List getSelectedProjects() {
    return this.selectedProjects;
  }

  public boolean isCheckoutSelected() {
    return this.checkoutSelected;
  }

  public boolean isOpenSelected() {
    return this.openSelected;
  }

  public boolean isImportSelected() {
    return this.importSelected;
  }

  /* package */ final void updateEnablement() {
    getOkButton().setEnabled(isSelectionValid());
  }

  private boolean isSelectionValid() {
    // Any other option is valid; open-project needs at least one selected project and none already
    // open, so selecting an open project disables OK.
    if (!this.openProjectRadio.isChecked()) {
      return true;
    }

    List projects = this.projectTable.getSelectedProjects(true);
    if (projects.isEmpty()) {
      return false;
    }

    for (Iterator it = projects.iterator(); it.hasNext();) {
      Project project = (Project)it.next();
      if (this.existingProjects.contains(project)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Collects repository projects that some open window shows; the cost is the number of projects
   * times the number of windows.
   */
  private static Set findExistingProjects(ProjectList repository, OptionSet2 optionSet) {
    Set projects = new HashSet();
    for (Iterator i = repository.getProjects().iterator(); i.hasNext();) {
      Project project = (Project)i.next();
      if (containsProject(optionSet, project)) {
        projects.add(project);
      }
    }

    return projects;
  }

  private static boolean containsProject(OptionSet2 optionSet, Project project) {
    for (Iterator iterator = optionSet.getItems().iterator(); iterator.hasNext();) {
      BaseFrame frame = (BaseFrame)iterator.next();
      if (frame instanceof ProjectWindow) {
        ProjectWindow projectWindow = (ProjectWindow)frame;
        // Identity comparison: the window must hold this very Project instance.
        if (projectWindow.getProject() == project) {
          return true;
        }
      }
    }
    return false;
  }

}
