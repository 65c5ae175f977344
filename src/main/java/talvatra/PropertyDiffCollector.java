/*
 * Collects the non-internal properties of a local and a remote keyword source, and compares them
 * by name. isEqual walks the per-name diff and reports any property whose two values differ.
 * applyChanges opens a compare dialog on the event thread with the same diff. create returns null
 * when the repository service is unavailable, so callers must check for null before using either
 * method.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PropertyDiffCollector {

    /**
     * A null set means its source returned null keywords. An empty set means the source itself was
     * null.
     */
    private final Set localProps;
    private final Set remoteProps;
    private final String targetPath;
    private final String targetName;
    private final PropertyServiceProvider options;
    private final WindowFactoryApi callback;
    private final DialogDisplayer uiContext;

    @Nullable
    public static PropertyDiffCollector create(final KeywordSource local, final KeywordSource remote,
                                               final String targetPath, final String targetName, final PropertyServiceProvider options,
                                               final WindowFactoryApi callback, final DialogDisplayer uiContext) {

        if (!options.getRepositoryService().isAvailable()) {
            return null;
        }

        return new PropertyDiffCollector(local, remote, targetPath, targetName, options, callback, uiContext);
    }

    private PropertyDiffCollector(final KeywordSource local, final KeywordSource remote, final String targetPath, final String targetName,
                                  final PropertyServiceProvider options,
                                  final WindowFactoryApi callback, @NotNull final DialogDisplayer uiContext) {
        this.targetPath = targetPath;
        this.targetName = targetName;
        this.options = options;
        this.callback = callback;
        this.uiContext = uiContext;
        this.localProps = filterProperties(local);
        this.remoteProps = filterProperties(remote);
    }

    public boolean isEqual() {
        // A null on either side counts as equal, and applyChanges then does nothing.
        if (this.localProps == null || this.remoteProps == null) {
            return true;
        }
        final List diff = diffProperties(this.localProps, this.remoteProps);
        Iterator ip = diff.iterator();
        while (ip.hasNext()) {
            PropertyItem prop = (PropertyItem) ip.next();
            // For example, property "p" set to "x" locally and missing remotely gives base "x" and
            // data null, which Comparisons.areEqual is asked to compare.
            if (!Comparisons.areEqual(prop.getBaseData(), prop.getData())) {
                return false;
            }
        }
        return true;
    }

    public void applyChanges() {
        if (this.localProps == null || this.remoteProps == null) {
            return;
        }

        // The diff is recomputed inside the lambda, so it reflects the property sets at the moment
        // the event thread runs it.
        Environment.runOnEdt(() -> PropertyCompareDialog.openCompare(diffProperties(PropertyDiffCollector.this.localProps, PropertyDiffCollector.this.remoteProps),
                PropertyDiffCollector.this.targetPath, PropertyDiffCollector.this.targetName, PropertyDiffCollector.this.options,
                PropertyDiffCollector.this.callback, PropertyDiffCollector.this.uiContext));
    }

    /**
     * Keys values by property name. A null set gives an empty map, and when names repeat, the last
     * value put wins.
     */
    @NotNull
    private static Map toMap(@Nullable final Set properties) {
        final Map map = new HashMap();
        if (properties == null) {
            return map;
        }

        final Iterator i = properties.iterator();
        while (i.hasNext()) {
            final PropertyValue propertyValue = (PropertyValue) i.next();
            map.put(propertyValue.getName(), propertyValue);
        }

        return map;
    }

    @NotNull
    private static List diffProperties(@Nullable final Set localProperties2, @Nullable final Set remoteProperties2) {
        final List diff = new ArrayList();

        final Map local = toMap(localProperties2);
        final Map remote = toMap(remoteProperties2);
        // The union of both name sets makes properties present on only one side appear, with null
        // on the missing side.
        final Set keys = new HashSet();

        keys.addAll(local.keySet());
        keys.addAll(remote.keySet());

        final Iterator k = keys.iterator();
        while (k.hasNext()) {
            final String key = (String) k.next();
            final PropertyValue localValue = (PropertyValue) local.get(key);
            final PropertyValue remoteValue = (PropertyValue) remote.get(key);
            final PropertyItem propDiff = new PropertyItem();

            // The row counts as binary if either side's value is binary.
            final boolean isBinary = remoteValue != null && remoteValue.isBinary() || localValue != null && localValue.isBinary();

            propDiff.setName(key);
            // The local value becomes the base data, and the remote value becomes the compared
            // data.
            propDiff.setBaseData(localValue != null ? localValue.getData() : null);
            propDiff.setData(remoteValue != null ? remoteValue.getData() : null, isBinary);

            diff.add(propDiff);
        }

        return diff;
    }

    @Nullable
    private static Set filterProperties(final KeywordSource source) {
        if (source == null) {
            // A missing source counts as having no properties, which differs from the null result
            // for missing keywords.
            return Collections.emptySet();
        }

        final Set properties = source.getKeywords();

        if (properties == null) {
            return null;
        }

        final Set filtered = new HashSet(properties.size());

        final Iterator ip = properties.iterator();
        while (ip.hasNext()) {
            final PropertyValue prop = (PropertyValue) ip.next();

            // Internal properties are dropped, so they never affect isEqual or the dialog.
            if (!SvnProperties.isInternalProperty(prop.getName())) {
                filtered.add(prop);
            }
        }

        return filtered;
    }

}
