/*
 * Holds the configured Layouts and a default layout, saves them to a file through a
 * registry-driven Serializer, and finds the layout that covers a URL. load reads the file or falls
 * back to an empty instance. setCapabilities may be called only once, and must come before
 * isAvailable, getLayouts, findLayout and findOrCreateLayout, which dereference it. The layout
 * list is guarded by this object's monitor, and listeners use their own lock. addLayout and
 * removeLayout notify listeners after they release the list lock. When no configured layout fits,
 * lookups guess one from the default layout's patterns at each parent URL.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.subversion.javahl.SubversionException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TagBranchLayouts implements Persistable, RepositorySession.Repository {
  private static final Logger logger = LoggerFactory.getLogger("talvatra.tag");

  /**
   * Holds at most one layout per URL, in descending decoded-URL order, after read and after
   * addLayout; findLayout depends on that order.
   */
  private final List layouts = new ArrayList();
  private final RenderCache listeners = new RenderCache();
  private final File file;
  private final Registry descriptor;

  private ViewContext capabilities;
  /**
   * Created lazily by getDefaultLayout; read may also replace it.
   */
  private Layout defaultLayout;

  public static TagBranchLayouts load(@NotNull File file, @NotNull Set clients) {
    Registry descriptor = createDescriptor(file);

    if (FileChecker.isReadable(file, true)) {
      try {
        // The Serializer builds the instance through the registry factory and then fills it
        // through read.
        TagBranchLayouts layouts = (TagBranchLayouts)Serializer.read(Serializer.open(file), descriptor, SerializerOptions.defaults());
        logger.info(layouts.layouts.size() + " tag-branch-layouts read.");
        return layouts;
      }
      catch (PersistenceException e) {
        // Each failure is reported, and control falls through to an empty instance instead of
        // propagating.
        SvnErrorReporter.reportFileError(e, file, logger, clients);
      }
      catch (LoadException e) {
        SvnErrorReporter.reportFileError(e, file, logger, clients);
      }
      catch (IOException e) {
        SvnErrorReporter.reportFileError(e, file, logger, clients);
      }
    }
    return new TagBranchLayouts(file, descriptor);
  }

  private TagBranchLayouts(File file, Registry descriptor) {
    this.file = file;
    this.descriptor = descriptor;
  }

  public void setCapabilities(@NotNull ViewContext  capabilities) {
    // A second call fails this check.
    Preconditions.checkState(this.capabilities == null);

    this.capabilities = capabilities;
  }

  public boolean isAvailable() {
    return capabilities.isAvailable();
  }

  public synchronized List getLayouts() {
    if (!capabilities.isAvailable()) return Collections.emptyList();
    // The view is read-only but backed by the live list.
    return Collections.unmodifiableList(layouts);
  }

  public synchronized Layout getDefaultLayout() {
    if (defaultLayout == null) {
      try {
        // Guesses take only this layout's trunk path and patterns, because each guess supplies its
        // own URL.
        defaultLayout = Layout.of(SvnUrl.parseCanonical("svn://localhost/project/trunk"));
      }
      catch (ConflictException e) {
        throw new FrameException(e);
      }
    }
    return defaultLayout;
  }

  public synchronized void updateDefaultLayout(Layout source) {
    // Only the trunk path and the patterns are copied; the source URL is not.
    Layout defaultLayout = getDefaultLayout();
    defaultLayout.setBranchPatterns(source.getBranchPatterns());
    defaultLayout.setTagPatterns(source.getTagPatterns());
    defaultLayout.setTrunkPath(source.getTrunkPath());
  }

  public void addListener(final ChangeListener changeListener) {
    synchronized (listeners) {
      listeners.add(changeListener);
    }
  }

  public void removeListener(final ChangeListener changeListener) {
    synchronized (listeners) {
      listeners.remove(changeListener);
    }
  }

  private void dedupeLayouts() {
    // Keyed by getUrl(), so layouts with equal URLs collapse into the one that comes last in the
    // list.
    Map byRoot = new HashMap();
    for (Iterator it = layouts.iterator(); it.hasNext(); ) {
      Layout layout = (Layout)it.next();
      byRoot.put(layout.getUrl(), layout);
    }
    layouts.clear();
    layouts.addAll(byRoot.values());
    Collections.sort(layouts, (a, b) -> Comparisons.compare(((Layout)a).getUrl().toDecodedString(), ((Layout)b).getUrl().toDecodedString()));
    // Descending order puts a longer URL such as ".../proj/sub" before its prefix ".../proj", so
    // the first ancestor found is the most specific one.
    Collections.reverse(layouts);
  }

  private static Registry createDescriptor(final File file) {
    RegistryBuilder k = new RegistryBuilder();

    // The factory returns a fresh instance bound to the same file and registry, and the Serializer
    // then populates it.
    k.register("Layouts", TagBranchLayouts.class, () -> new TagBranchLayouts(file, k));
    k.register("Layout", Layout.class, () -> Layout.create());
    return k;
  }

  @Override
  public void write(@NotNull PropertyWriter properties) throws PersistenceException {
    properties.writeList("layouts", layouts);
    properties.writeObject("default", defaultLayout);
  }

  @Override
  public void read(@NotNull PropertyReader2 properties) throws PersistenceException {
    properties.readList("layouts", layouts);
    // The loop iterates over a copy so that removing layouts without a URL does not disturb it;
    // dedupeLayouts and findLayout both call getUrl.
    List invalidLayouts = new ArrayList(layouts);
    for (Iterator i = invalidLayouts.iterator(); i.hasNext(); ) {
      Layout layout = (Layout)i.next();
      if (layout.getUrl() == null) layouts.remove(layout);
    }
    dedupeLayouts();
    // The current default is passed as the fallback value when no stored default is read.
    defaultLayout = (Layout)properties.readObject("default", defaultLayout);
  }

  public void addLayout(@NotNull Layout layout) {
    synchronized (this) {
      // Adding to the list always succeeds, but deduplication may then drop an earlier layout with
      // an equal URL.
      Preconditions.checkState(layouts.add(layout));
      dedupeLayouts();
    }
    synchronized (listeners) {
      // Listeners are notified outside the list lock, so a listener can call back into this
      // object.
      listeners.fire(layout);
    }
  }

  public void removeLayout(@NotNull Layout layout) {
    synchronized (this) {
      // Removing a layout that is not in the list fails this check.
      Preconditions.checkState(layouts.remove(layout));
    }
    synchronized (listeners) {
      listeners.fire(layout);
    }
  }

  @Nullable
  public synchronized Layout findLayout(@NotNull SvnUrl url, boolean activeOnly) {
    if (!capabilities.isAvailable()) return null;
    for (Iterator i = layouts.iterator(); i.hasNext(); ) {
      Layout layout = (Layout)i.next();
      SvnUrl layoutUrl = layout.getUrl();
      // The first match is the most specific layout. With activeOnly set, a disabled match gives
      // null rather than falling back to a broader layout.
      if (layoutUrl.isAncestorOf(url)) return activeOnly && !layout.isEnabled() ? null : layout;
    }
    return null;
  }

  /** The layout whose project contains url (see findLayout). */
  @Nullable
  public Layout find(@NotNull SvnUrl url, boolean activeOnly) {
    return findLayout(url, activeOnly);
  }

  @Nullable
  public synchronized Layout findLayoutForPath(@NotNull SvnUrl url, @Nullable SvnUrl refRoot) {
    Layout defaultLayout = getDefaultLayout();
    // A disabled default layout turns guessing off entirely.
    if (!defaultLayout.isEnabled()) return null;

    // One guess per parent URL, based on the default layout; outermost first.
    List guesses = new ArrayList();
    // Walks from the URL up through its parents, staying inside refRoot when one is given. Each
    // guess gets the default layout's trunk path and patterns.
    for (SvnUrl current = url; (current != null) && (refRoot == null || (refRoot.isAncestorOf(current))); current = current.getParent()) {
      Layout guess = Layout.of(current);
      guess.setTrunkPath(defaultLayout.getTrunkPath());
      guess.setBranchPatterns(defaultLayout.getBranchPatterns());
      guess.setTagPatterns(defaultLayout.getTagPatterns());
      guesses.add(guess);
    }
    Collections.reverse(guesses);
    for (Iterator i = guesses.iterator(); i.hasNext(); ) {
      Layout candidate = (Layout)i.next();
      LayoutMapping mapping = candidate.getMapping();
      if (mapping.isLayoutUrl(url)) return candidate;
    }
    return null;
  }

  @Nullable
  public synchronized Layout findOrCreateLayout(SvnUrl file, boolean realBranch, SvnUrl refUrl) {
    if (!capabilities.isAvailable()) return null;
    // realBranch also acts as the activeOnly filter for configured layouts.
    Layout existing = findLayout(file, realBranch);
    if (existing != null) return existing;
    Layout defaultLayout = getDefaultLayout();

    Layout found = null;
    if (defaultLayout.isEnabled()) {
      List guesses = new ArrayList();
      // The same outermost-first guessing as findLayoutForPath.
      for (SvnUrl current = file; (current != null) && ((refUrl == null) || (refUrl.isAncestorOf(current))); current = current.getParent()) {
        Layout guess = Layout.of(current);
        guess.setTrunkPath(defaultLayout.getTrunkPath());
        guess.setBranchPatterns(defaultLayout.getBranchPatterns());
        guess.setTagPatterns(defaultLayout.getTagPatterns());
        guesses.add(guess);
      }
      Collections.reverse(guesses);
      for (Iterator i = guesses.iterator(); i.hasNext();) {
        Layout guess = (Layout)i.next();
        LayoutMapping mapping = guess.getMapping();
        if (mapping.isLayoutUrl(file)) {
          found = guess;
          break;
        }
      }
    }
    if (found != null) return found;

    // When nothing matches, the result is a copy of the default layout rooted at the file URL.
    // Unless realBranch is set, its trunk path and patterns are cleared, leaving a bare root.
    Layout layout = Layout.copyOf(defaultLayout);

    layout.setUrl(file);
    if (!realBranch) {
      layout.setTrunkPath(null);
      layout.setBranchPatterns(Collections.emptyList());
      layout.setTagPatterns(Collections.emptyList());
    }
    return layout;
  }

  public void save() throws IOException {
    try {
      Serializer.write(Serializer.create(this, "TalvaTra Tag-Branch-Layouts", descriptor), file);
    }
    catch (PersistenceException e) {
      // Persistence failures are passed on through Preconditions.propagate, because this method
      // declares only IOException.
      Preconditions.propagate(e);
    }
  }
}
