/*
 * Loads, holds and saves the keyboard accelerator sets of many tool windows in one file. `load`
 * builds a type registry for that file, deserializes the stored object through it, and falls back
 * to an empty instance if the file is missing or cannot be read as this type. Each getter creates
 * its set on first use. `writeTo` and `readFrom` move every field under a fixed key, and `save`
 * writes the whole object back to the same file.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class AcceleratorPreferences implements Persistable {
  /**
   * Passed to the error reporter so that failures to read the file are logged under this category.
   */
  private static final Logger logger = LoggerFactory.getLogger("talvatra.preferences");

  /**
   * The file `load` read from and `save` writes to; an instance made by deserialization gets it
   * through the factory in `createStore`.
   */
  private final File file;
  /**
   * Registry of persistable types; the same one is used to read and to write, so both sides agree
   * on names.
   */
  private final Registry store;

  /**
   * Every set below stays null until its getter is first called or `readFrom` finds it in the
   * file; `writeTo` writes it as it is, even when null.
   */
  private Accelerators annotateAccelerators;
  private Accelerators changeReportAccelerators;
  private Accelerators compareAccelerators;
  private Accelerators comparePropertiesAccelerators;
  private Accelerators conflictSolverAccelerators;
  private Accelerators mainFrameAccelerators;
  private Accelerators logAccelerators;
  private Accelerators revisionGraphAccelerators;
  private Accelerators serverOutputAccelerators;
  private Accelerators dryMergeAccelerators;
  private Accelerators applyPatchAccelerators;
  private Accelerators compareUrlsAccelerator;
  private Accelerators repositoryBrowserAccelerators;
  private Accelerators transactionFrameAccelerators;

  /**
   * Returns an instance in every case. A read or cast failure is passed to the error reporter
   * together with `acceleratorPreset`, and a missing file is only logged. Both end with an empty
   * instance bound to the same file and store, so a later `save` creates or replaces the file.
   */
  public static AcceleratorPreferences load(@NotNull File file, @NotNull Set acceleratorPreset) {
    final Registry store = createStore(file);
    try {
      // The cast fails with `ClassCastException` if the file holds another registered type; that
      // case is caught below with the read errors.
      return (AcceleratorPreferences) Serializer.deserialize(Serializer.read(file), store, SerializerOptions.createDefault());
    } catch (ClassCastException | LoadException | PersistenceException e) {
      SvnErrorReporter.reportFileError(e, file, logger, acceleratorPreset);
    } catch (FileNotFoundException e) {
      SvnErrorReporter.logMissingFile(e, file, logger);
    }

    return new AcceleratorPreferences(file, store);
  }

  /**
   * Private so that instances come only from `load` or from the registry factory, which always
   * supply a file and a store.
   */
  private AcceleratorPreferences(@NotNull final File file, @NotNull final Registry store) {
    this.file = file;
    this.store = store;
  }

  @NotNull
  public Accelerators getAnnotateAccelerators() {
    // Lazy creation: the first call stores a new empty set in the field, so later calls return the
    // same object and edits to it are kept and saved. A set read from the file is returned as
    // loaded.
    return (annotateAccelerators != null ? annotateAccelerators : (annotateAccelerators = new Accelerators()));
  }

  @NotNull
  public Accelerators getChangeReportAccelerators() {
    return (changeReportAccelerators != null ? changeReportAccelerators : (changeReportAccelerators = new Accelerators()));
  }

  @NotNull
  public Accelerators getCompareAccelerators() {
    return (compareAccelerators != null ? compareAccelerators : (compareAccelerators = new Accelerators()));
  }

  @NotNull
  public Accelerators getComparePropertiesAccelerators() {
    return (comparePropertiesAccelerators != null ? comparePropertiesAccelerators : (comparePropertiesAccelerators = new Accelerators()));
  }

  @NotNull
  public Accelerators getConflictSolverAccelerators() {
    return (conflictSolverAccelerators != null ? conflictSolverAccelerators : (conflictSolverAccelerators = new Accelerators()));
  }

  @NotNull
  public Accelerators getMainFrameAccelerators() {
    return (mainFrameAccelerators != null ? mainFrameAccelerators : (mainFrameAccelerators = new Accelerators()));
  }

  @NotNull
  public Accelerators getLogAccelerators() {
    return (logAccelerators != null ? logAccelerators : (logAccelerators = new Accelerators()));
  }

  @NotNull
  public Accelerators getRevisionGraphAccelerators() {
    return (revisionGraphAccelerators != null ? revisionGraphAccelerators : (revisionGraphAccelerators = new Accelerators()));
  }

  @NotNull
  public Accelerators getServerOutputAccelerators() {
    return (serverOutputAccelerators != null ? serverOutputAccelerators : (serverOutputAccelerators = new Accelerators()));
  }

  @NotNull
  public Accelerators getDryMergeAccelerators() {
    return (dryMergeAccelerators != null ? dryMergeAccelerators : (dryMergeAccelerators = new Accelerators()));
  }

  @NotNull
  public Accelerators getCompareUrlsAccelerator() {
    return (compareUrlsAccelerator != null ? compareUrlsAccelerator : (compareUrlsAccelerator = new Accelerators()));
  }

  @NotNull
  public Accelerators getRepositoryBrowserAccelerators() {
    return (repositoryBrowserAccelerators != null ? repositoryBrowserAccelerators : (repositoryBrowserAccelerators = new Accelerators()));
  }

  @NotNull
  public Accelerators getTransactionFrameAccelerators() {
    return (transactionFrameAccelerators != null ? transactionFrameAccelerators : (transactionFrameAccelerators = new Accelerators()));
  }

  /**
   * `IOException` from writing the file reaches the caller, while a serialization failure goes to
   * `Preconditions.unexpected` instead.
   */
  public void save() throws IOException {
    try {
      Serializer.write(Serializer.serialize(this, "Accelerators", store), file);
    } catch (PersistenceException e) {
      Preconditions.unexpected(e);
    }
  }

  /**
   * The factory captures `file` and the builder itself, so an object the deserializer creates is
   * bound to the loaded file and to this registry. `Accelerators.registerTypes` adds the types of
   * the nested sets so they can be read and written as well.
   */
  private static Registry createStore(final File file) {
    final RegistryBuilder store = new RegistryBuilder();
    store.register("AllAccelerators", AcceleratorPreferences.class, () -> new AcceleratorPreferences(file, store));
    Accelerators.registerTypes(store);
    return store;
  }

  @Override
  public void writeTo(@NotNull PropertyWriter writer) throws PersistenceException {
    writer.writeObject("annotateAccelerators", annotateAccelerators);
    writer.writeObject("changeReportAccelerators", changeReportAccelerators);
    writer.writeObject("compareAccelerators", compareAccelerators);
    writer.writeObject("comparePropertiesAccelerators", comparePropertiesAccelerators);
    writer.writeObject("conflictSolverAccelerators", conflictSolverAccelerators);
    writer.writeObject("mainFrameAccelerators", mainFrameAccelerators);
    writer.writeObject("logAccelerators", logAccelerators);
    writer.writeObject("revisionGraphAccelerators", revisionGraphAccelerators);
    writer.writeObject("serverOutputAccelerators", serverOutputAccelerators);
    writer.writeObject("dryMergeAccelerators", dryMergeAccelerators);
    writer.writeObject("applyPatchAccelerators", applyPatchAccelerators);
    writer.writeObject("compareUrlsAccelerator", compareUrlsAccelerator);
    writer.writeObject("repositoryBrowserAccelerators", repositoryBrowserAccelerators);
    writer.writeObject("transactionFrameAccelerators", transactionFrameAccelerators);
  }

  @Override
  public void readFrom(@NotNull PropertyReader2 reader) throws PersistenceException {
    annotateAccelerators = (Accelerators) reader.readObject("annotateAccelerators", (Persistable) null);
    changeReportAccelerators = (Accelerators) reader.readObject("changeReportAccelerators", (Persistable) null);
    compareAccelerators = (Accelerators) reader.readObject("compareAccelerators", (Persistable) null);
    comparePropertiesAccelerators = (Accelerators) reader.readObject("comparePropertiesAccelerators", (Persistable) null);
    conflictSolverAccelerators = (Accelerators) reader.readObject("conflictSolverAccelerators", (Persistable) null);
    mainFrameAccelerators = (Accelerators) reader.readObject("mainFrameAccelerators", (Persistable) null);
    logAccelerators = (Accelerators) reader.readObject("logAccelerators", (Persistable) null);
    revisionGraphAccelerators = (Accelerators) reader.readObject("revisionGraphAccelerators", (Persistable) null);
    serverOutputAccelerators = (Accelerators) reader.readObject("serverOutputAccelerators", (Persistable) null);
    dryMergeAccelerators = (Accelerators) reader.readObject("dryMergeAccelerators", (Persistable) null);
    applyPatchAccelerators = (Accelerators) reader.readObject("applyPatchAccelerators", (Persistable) null);
    compareUrlsAccelerator = (Accelerators) reader.readObject("compareUrlsAccelerator", (Persistable) null);
    repositoryBrowserAccelerators = (Accelerators) reader.readObject("repositoryBrowserAccelerators", (Persistable) null);
    transactionFrameAccelerators = (Accelerators) reader.readObject("transactionFrameAccelerators", (Persistable) null);
  }
}
