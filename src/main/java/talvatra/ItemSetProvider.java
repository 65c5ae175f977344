/*
 * Builds the version references offered for a project: one per distinct working copy root URL,
 * plus configured revision ranges when enabled. setSource stores the project and options, and
 * getItems and getFilteredItems rebuild everything from them on every call before returning the
 * base class's selected or full set. The selected field records the working copy references so
 * SelectedFirstComparator can order by membership. Every public entry point except getComparator
 * asserts the UI thread.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

class ItemSetProvider extends ItemSetProviderBase {
    private final List entries;
    /**
     * Working copy references from the last rebuild; read by SelectedFirstComparator.
     */
    final Set selected;
    private final NameSource defaultNames;
    private final ActionContext projectSource;
    private SvnProject revision;
    private ItemSetOptions options;

    public ItemSetProvider(ItemSetContext base, NameSource defaultNames, ActionContext projectSource) {
        super(base);
        this.entries = new ArrayList<>();
        this.selected = new HashSet<>();
        this.defaultNames = defaultNames;
        this.projectSource = projectSource;
    }

    public Set getItems() {
        Environment.assertUiThread();
        rebuild();
        return currentSelection();
    }

    public Set getFilteredItems() {
        Environment.assertUiThread();
        rebuild();
        return currentItems();
    }

    public void setSource(@Nullable SvnProject source, @Nullable ItemSetOptions targetProvider) {
        Environment.assertUiThread();
        this.revision = source;
        this.options = targetProvider;
    }

    /**
     * Without a project both lists stay cleared and true is returned without calling setItems.
     * With a project, options is dereferenced directly, so options must be set alongside it.
     */
    public boolean rebuild() {
        Environment.assertUiThread();
        this.entries.clear();
        this.selected.clear();
        if (this.revision == null) {
            return true;
        }
        Map namesByLocator = new HashMap();
        File root = this.revision.getLocation();
        Iterator iterator = this.revision.getWorkingCopyModels().iterator();
        while (iterator.hasNext()) {
            WorkingCopyModel next = (WorkingCopyModel) iterator.next();
            SvnUrl locator = next.getRootNodeInfo().getUrl();
            // entries keeps each root URL once; the first working copy with that URL supplies its
            // name relative to the project location.
            if (locator != null && !this.entries.contains(locator)) {
                this.entries.add(locator);
                namesByLocator.put(locator, PathNames.relativeName(next.getRootFile(), root));
            }
        }
        Set selectedItems = new HashSet();
        Set allItems = new HashSet();
        PeriodRange period = PeriodSettings.toModel(this.options.getPeriodOption());
        // Null when layouts are off, so references are built without tag or branch detection.
        TagBranchLayouts layoutDetector = this.options.useLayouts() ? this.projectSource.getTagBranchLayouts() : null;
        Set seenVersions = new HashSet();
        Iterator iterator2 = this.entries.iterator();
        while (iterator2.hasNext()) {
            SvnUrl versionKey = (SvnUrl) iterator2.next();
            String shortName = (String) namesByLocator.get(versionKey);
            // Only a null result from relativeName leaves the name missing here.
            if (shortName == null) {
                shortName = this.defaultNames.getDefaultName();
            }
            VersionReference candidate = VersionReferences.forUrl(shortName, versionKey, layoutDetector, true);
            // Equivalence is judged by target and peg revision, not set equality: two roots whose
            // references share both produce a single item.
            if (!containsEquivalent(candidate, seenVersions)) {
                seenVersions.add(candidate);
                this.selected.add(candidate);
                VersionItem entry = new VersionItem(candidate, period);
                // When working copies are not preselected, their items go only into allItems.
                if (this.options.selectWorkingCopies()) {
                    selectedItems.add(entry);
                }
                allItems.add(entry);
            }
        }
        // Range references are added to selectedItems only, never to allItems.
        if (this.options.includeRanges()) {
            Iterator iterator3 = this.options.getRangeSettings().getRanges().iterator();
            while (iterator3.hasNext()) {
                selectedItems.add(VersionReferences.forRange((RevisionRangeSettings) iterator3.next(), layoutDetector, false));
            }
        }
        return setItems(selectedItems, allItems);
    }

    public Comparator getComparator() {
        return new SelectedFirstComparator(this);
    }

    private static boolean containsEquivalent(VersionReference candidate, Set existing) {
        Iterator iterator = existing.iterator();
        while (iterator.hasNext()) {
            VersionReference ref = (VersionReference) iterator.next();
            if (ref.getTarget().equals(candidate.getTarget()) && Objects.equals(ref.getPegRevision(), candidate.getPegRevision())) {
                return true;
            }
        }
        return false;
    }
}
