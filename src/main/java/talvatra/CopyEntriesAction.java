package talvatra;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Action that copies or moves the selected directory or files into a directory the user chooses in the repository, as a drop there does. */
public final class CopyEntriesAction extends EligibilityFilter<RevisionEntriesModel> {
  private final RepositoryBrowserModel model;
  private final boolean move;

  /**
   * One class serves both copy and move; only the label and the flags given to the drop differ.
   */
  public static Action create(@NotNull RepositoryBrowserModel model, boolean move) {
    Action action = new CopyEntriesAction(model, move);
    action.setLabel(move ? BrowserStrings.getMoveLabel() : BrowserStrings.getCopyLabel());
    return action;
  }

  private CopyEntriesAction(@NotNull RepositoryBrowserModel model, boolean move) {
    super(model.getState().getPresenter());
    this.model = model;
    this.move = move;
    this.initialize();
  }

  /** One directory, or files, as a drop takes them. */
  @Override
  protected boolean isEligible(@NotNull RevisionEntriesModel entries) {
    // Besides the base check, there must be something to drop: the entry or at least one file.
    return super.isEligible(entries) && (entries.getEntry() != null || !entries.getFiles().isEmpty());
  }

  @Override
  protected void execute(@NotNull RevisionEntriesModel entries) {
    List sources = new ArrayList();
    if (entries.getEntry() != null) {
      // The directory entry goes first and is the only source marked true; files follow, marked
      // false.
      sources.add(new SourceEntry(entries.getEntry().getPath2(), true));
    }
    for (FileNode file : entries.getFiles()) {
      sources.add(new SourceEntry(file.getPath(), false));
    }
    ViewContext2 session = model.getSession();
    // Directories only, as the URL choosers ask for them: the first flag lets directories be chosen, the second files.
    RepositoryBrowserDialog chooser = new RepositoryBrowserDialog(RevisionSpec.of(model.getRevisionUrl(), null), true, false,
        session.getClock(), session, model.getContext());
    chooser.execute(new BackgroundTask() {
      @Override
      protected void run() {
        // The move flag is passed for both of these arguments, so copy and move differ in both.
        DropCommand.execute(sources, chooser.getSelectedNode(), move, move, session.getMergeInfo(), model);
      }
    });
  }
}
