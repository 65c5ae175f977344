/*
 * Action that opens the selected file at the revision the browser currently shows. isEligible adds
 * a file check to the base filter's rules, and executeOn gathers the URL, revision, item revision,
 * displayer and options from the browser model. It queues an OpenByTypeTask with them, the
 * source's repository cache and the session clock. The Object overloads cast their argument and
 * hand it to the typed versions.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public final class ApplyRevisionAction extends BaseEligibilityFilter {
  private final FileOpenContext source;
  private final RepositoryBrowserModel context;

  public ApplyRevisionAction(@NotNull RevisionEntriesModel entries, RepositoryBrowserModel context, @NotNull FileOpenContext source) {
    super(entries);
    if (entries == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else if (source == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "2"));
    }
    else {
      this.context = context;
      this.source = source;
      this.initialize();
    }
  }

  protected boolean isEligible(@NotNull RevisionEntriesModel entries) {
    if (entries == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else if (!super.isEligible(entries)) {
      return false;
    }
    else {
      FileNode file = entries.getFile();
      // A selection without a file is ineligible even when the base filter accepts it.
      return file != null;
    }
  }

  protected void executeOn(@NotNull RevisionEntriesModel entries) {
    if (entries == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      FileNode file = entries.getFile();
      // executeOn relies on isEligible having passed, so a missing file stops here before
      // getFullInfo is reached.
      Preconditions.checkNotNull(file);
      SvnUrl url = file.getFullInfo();
      // A null revision (HEAD) goes into RevisionedItem.ofNullable unchanged.
      Long revision = this.context.getSelectedRevision();
      ItemRevision itemRevision = this.context.getItemRevision();
      DialogDisplayer displayer = this.context.getContext();
      BrowserOptions options = this.context.createOptions();
      // The task is only queued, so executeOn returns before the file opens; context is the
      // browser model field, not a parameter.
      this.context.getTaskRunner().enqueue(new OpenByTypeTask(RevisionedItem.ofNullable(url, revision), itemRevision, displayer, options, source.getRepositoryCache(), context.getSession().getClock()));
    }
  }

  @Override
  protected void perform(@NotNull Object object) {
    if (object == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      // The cast throws ClassCastException for anything other than a RevisionEntriesModel.
      this.executeOn((RevisionEntriesModel)object);
    }
  }

  @Override
  protected boolean isEligible(@NotNull Object object) {
    if (object == null) {
      throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", "0"));
    }
    else {
      // Same cast as in perform, so the typed isEligible above decides.
      return this.isEligible((RevisionEntriesModel)object);
    }
  }
}
