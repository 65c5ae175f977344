/*
 * Holds window bounds, table settings, layouts and confirmations, and stores them in one document
 * file. load reads the file through a registry of known types and falls back to a new instance
 * when reading fails. Lazy getters create each part on first use, so parts absent from the file
 * still come back non-null. Small adapter classes change the layout strings and confirmations in
 * place, and save writes the whole object back to the file it was loaded for.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class UiSettings2 implements Persistable {
  /**
   * Used by load when it reports a broken or missing file.
   */
  private static final Logger log = LoggerFactory.getLogger("talvatra.settings");

  private final BoundsHolder bounds;
  private final TableSettingsMap tableSettings;
  /**
   * Package-visible for ConfirmationAdapter, which stores its entries here under the
   * "confirmation." prefix.
   */
  final ConfirmationStore confirmations;
  private final ConfirmationSettings confirmationSettings;

  /**
   * The file given to load; save writes back to it.
   */
  private final File file;
  /**
   * The registry built by createRegistry; save passes it to the Serializer so nested objects are
   * written under their registered names.
   */
  private final Registry serializer;

  private LogBounds logBounds;
  private TabFolderSettings tabFolderSettings;
  private LayoutSettings layoutSettings;

  private RevisionGraphFrameSettings revisionGraphFrame;
  private MergeBounds conflictSolverBounds;
  private ExpanderBounds commitWizardBounds;
  /**
   * These layout strings and the default flag are package-visible so the adapter classes can set
   * them directly.
   */
  String mainProjectLayout;
  String reviewProjectLayout;
  boolean mainProjectLayoutIsDefault;
  private TableSettings revisionChooserTableSettings;
  private TransactionUiSettings transactionUiSettings;
  String repositoryBrowserLayout;
  String compareUrlsLayout;
  String dryMergeLayout;

  /**
   * A persistence or load error is reported with set passed along, a missing file is only logged;
   * in both cases a new instance with default values is returned.
   */
  public static UiSettings2 load(@NotNull File file, @NotNull Set set) {
    Registry registry = createRegistry(file);
    try {
      // The registry's "UiSettings" factory builds the instance that readFrom then fills.
      return (UiSettings2)Serializer.fromDocument(Serializer.readDocument(file), registry, SerializerOptions.defaults());
    } catch (PersistenceException | LoadException e) {
      SvnErrorReporter.reportFileError(e, file, log, set);
    } catch (FileNotFoundException e) {
      SvnErrorReporter.logMissingFile(e, file, log);
    }

    return new UiSettings2(file, registry);
  }

  private UiSettings2(@NotNull File file, @NotNull Registry registry) {
    bounds = new BoundsHolder();
    tableSettings = new TableSettingsMap();
    confirmations = new ConfirmationStore();

    // Starts true; readFrom keeps this as the fallback when the stored document has no value.
    mainProjectLayoutIsDefault = true;

    this.file = file;
    serializer = registry;
    confirmationSettings = new ConfirmationAdapter(this);
  }

  public SettingsHolder getBounds() {
    return bounds;
  }

  @NotNull
  public TableSettings getTableSettingsFor(@NotNull String key) {
    TableSettings settings = tableSettings.getSettings(key);
    return settings;
  }

  public TableSettings getRevisionChooserTableSettings() {
    // Created on first use, so a file without this entry still yields settings; the new object is
    // written on the next save.
    if (revisionChooserTableSettings == null) {
      revisionChooserTableSettings = new TableSettings();
    }
    return revisionChooserTableSettings;
  }

  public TransactionUiSettings getTransactionUiSettings() {
    if (transactionUiSettings == null) {
      transactionUiSettings = new TransactionUiSettings();
    }
    return transactionUiSettings;
  }

  public ProjectLayoutAccessor createProjectLayoutAccessor() {
    return new ProjectLayoutAdapter(this);
  }

  /** The arrangements of the windows' tab folders, stored with the other UI settings. */
  @NotNull
  public synchronized TabFolderSettings getTabFolderSettings() {
    // Unlike the unsynchronized getters, this check runs under the instance lock, so concurrent
    // callers cannot create two different objects.
    if (tabFolderSettings == null) {
      tabFolderSettings = new TabFolderSettings();
    }
    return tabFolderSettings;
  }

  /** The table settings of the windows' panes, kept while the program runs. */
  @NotNull
  public synchronized LayoutSettings getLayoutSettings() {
    // writeTo and readFrom never touch this field, so each load starts with a new object here.
    if (layoutSettings == null) {
      layoutSettings = new LayoutSettings();
    }
    return layoutSettings;
  }

  public LogBounds getLogBounds() {
    if (logBounds == null) {
      logBounds = new LogBounds();
    }
    return logBounds;
  }

  public RevisionGraphFrameSettings getRevisionGraphFrameSettings() {
    if (revisionGraphFrame == null) {
      revisionGraphFrame = new RevisionGraphFrameSettings();
    }
    return revisionGraphFrame;
  }

  @NotNull
  public MergeBounds getConflictSolverBounds() {
    if (conflictSolverBounds == null) {
      conflictSolverBounds = new MergeBounds();
    }
    // Created on first use like the others; readFrom may also have set it through
    // MergeBounds.load.
    MergeBounds bounds = conflictSolverBounds;
    return bounds;
  }

  public ExpanderBounds getCommitWizardBounds() {
    if (commitWizardBounds == null) {
      commitWizardBounds = new ExpanderBounds();
    }
    return commitWizardBounds;
  }

  public void save()
    throws IOException {
    try {
      // Written under the root name "UiSettings", the same name createRegistry maps back to this
      // class when loading.
      Serializer.writeDocument(Serializer.toDocument(this, "UiSettings", serializer), file);
    } catch (PersistenceException persistenceexception) {
      // A PersistenceException goes to Preconditions.handleUnexpected, while an IOException from
      // writing the file propagates to the caller.
      Preconditions.handleUnexpected(persistenceexception);
    }
  }

  public LayoutAccessor createRepositoryBrowserLayoutAccessor() {
    return new RepositoryBrowserLayoutAccessor(this);
  }

  public LayoutAccessor createCompareUrlsLayoutAccessor() {
    return new CompareUrlsLayoutAccessor(this);
  }

  public LayoutAccessor createDryMergeLayoutAccessor() {
    return new DryMergeLayoutAccessor(this);
  }

  public TableSettingsAccessor createTableSettingsAccessor() {
    // The accessor works on this instance's own bounds holder and table settings map.
    return new TableSettingsAccessorImpl(bounds, tableSettings);
  }

  public Confirmations getConfirmations() {
    return confirmations;
  }

  public ConfirmationSettings getConfirmationSettings() {
    return confirmationSettings;
  }

  private static Registry createRegistry(File file) {
    RegistryBuilder builder = new RegistryBuilder();
    // The factory captures builder itself as the new instance's registry and file as its target,
    // so an object created during loading saves to the same file with the same type names.
    builder.register("UiSettings", talvatra.UiSettings2.class, () -> new UiSettings2(file, builder));
    builder.register("Bounds", talvatra.Bounds.class, () -> new Bounds());
    builder.register("ExpanderBounds", talvatra.ExpanderBounds.class, () -> new ExpanderBounds());
    builder.register("LogBounds", talvatra.LogBounds.class, () -> new LogBounds());
    builder.register("RevisionGraphFrameSettings", talvatra.RevisionGraphFrameSettings.class, () -> new RevisionGraphFrameSettings());
    builder.register("TransactionUiSettings", talvatra.TransactionUiSettings.class, () -> new TransactionUiSettings());
    builder.register("MergeBounds", MergeBounds.class, () -> new MergeBounds());
    builder.register("TabFolderSettings", TabFolderSettings.class, () -> new TabFolderSettings());
    // TableSettings registers its own types on the same builder.
    TableSettings.registerTypes(builder);

    return builder;
  }

  @Override
  public void writeTo(@NotNull PropertyWriter propertywriter)
    throws PersistenceException {
    // Each key here must match the key read in readFrom; a renamed key loses the stored value on
    // the next load. Fields still null are passed to the writer as they are.
    bounds.write("bounds", propertywriter);
    tableSettings.write("tableSettings", propertywriter);

    propertywriter.writeObject("conflictSolver", conflictSolverBounds);
    propertywriter.writeString("compareUrlsLayout", compareUrlsLayout);
    propertywriter.writeString("dryMergeLayout", dryMergeLayout);
    propertywriter.writeObject("log", logBounds);
    propertywriter.writeObject("revisionGraphFrame", revisionGraphFrame);
    propertywriter.writeObject("commitWizard", commitWizardBounds);
    propertywriter.writeString("projectLayout.main", mainProjectLayout);
    propertywriter.writeString("projectLayout.review", reviewProjectLayout);
    propertywriter.writeBoolean("projectLayout.mainIsDefault", mainProjectLayoutIsDefault);
    propertywriter.writeString("repositoryBrowserLayout", repositoryBrowserLayout);
    propertywriter.writeObject("revisionChooserTableSettings", revisionChooserTableSettings);
    propertywriter.writeObject("transactionUiSettings", transactionUiSettings);
    propertywriter.writeObject("tabFolders", tabFolderSettings);

    // Confirmations write their own entries after the named keys.
    confirmations.writeTo(propertywriter);
  }

  @Override
  public void readFrom(@NotNull PropertyReader2 propertyreader2)
    throws PersistenceException {
    bounds.read("bounds", propertyreader2);
    tableSettings.read("tableSettings", propertyreader2);

    // The conflict-solver bounds come through MergeBounds.load instead of readObject.
    conflictSolverBounds = MergeBounds.load(propertyreader2, "conflictSolver");
    // Missing strings and objects read as null; the lazy getters later replace null objects with
    // new defaults.
    compareUrlsLayout = propertyreader2.readString("compareUrlsLayout", (String)null);
    dryMergeLayout = propertyreader2.readString("dryMergeLayout", (String)null);
    logBounds = (LogBounds)propertyreader2.readObject("log", (Persistable)null);
    revisionGraphFrame = (RevisionGraphFrameSettings)propertyreader2.readObject("revisionGraphFrame", (Persistable)null);
    commitWizardBounds = (ExpanderBounds)propertyreader2.readObject("commitWizard", (Persistable)null);
    mainProjectLayout = propertyreader2.readString("projectLayout.main", (String)null);
    reviewProjectLayout = propertyreader2.readString("projectLayout.review", (String)null);
    mainProjectLayoutIsDefault = propertyreader2.readBoolean("projectLayout.mainIsDefault", mainProjectLayoutIsDefault);
    repositoryBrowserLayout = propertyreader2.readString("repositoryBrowserLayout", (String)null);
    // These two fall back to the current value rather than null; on a newly built instance both
    // are still null, so the result is the same.
    revisionChooserTableSettings = (TableSettings)propertyreader2.readObject("revisionChooserTableSettings", revisionChooserTableSettings);
    transactionUiSettings = (TransactionUiSettings)propertyreader2.readObject("transactionUiSettings", transactionUiSettings);
    tabFolderSettings = (TabFolderSettings)propertyreader2.readObject("tabFolders", (Persistable)null);

    // Confirmations read their own entries from the same reader.
    confirmations.readFrom(propertyreader2);
  }
}
