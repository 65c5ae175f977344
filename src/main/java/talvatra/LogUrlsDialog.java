package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Asks which URL a log is shown for, offering the three given URLs first and then the other entries, and whether the log cache is used and brought up to date first; the choices are read after OK. */
final class LogUrlsDialog extends DialogBase {
    private final List urls = new ArrayList();
    private SvnUrl url;
    private boolean cacheEnabled;
    private boolean updateCache;
    private PathLabelProvider urlCombo;
    private CheckBox cacheBox;
    private CheckBox updateBox;

    /** Null URLs are left out; entries are the SvnUrls offered besides them. */
    LogUrlsDialog(@NotNull List entries, @NotNull SvnUrl url, @Nullable SvnUrl firstUrl, @Nullable SvnUrl secondUrl, @Nullable SvnUrl thirdUrl, boolean cacheEnabled, boolean updateCache, @Nullable DialogDisplayer dialogs) {
        super(SWT.DIALOG_TRIM | SWT.RESIZE, "Show Log", "Choose the URL whose log is shown.", null, dialogs);
        // Order of the list: the three given URLs, then the entries, then url. Duplicates keep
        // their first place. For example, if url equals secondUrl, it is offered second, not last.
        addUrl(firstUrl);
        addUrl(secondUrl);
        addUrl(thirdUrl);
        // Every entry must be an SvnUrl, or the cast throws.
        for (Iterator iterator = entries.iterator(); iterator.hasNext();) {
            addUrl((SvnUrl) iterator.next());
        }
        // Added last so that the URL to select is always in the list.
        addUrl(url);
        this.url = url;
        this.cacheEnabled = cacheEnabled;
        this.updateCache = updateCache;
        setTitle("Show Log");
    }

    private void addUrl(@Nullable SvnUrl candidate) {
        if (candidate != null && !urls.contains(candidate)) {
            urls.add(candidate);
        }
    }

    @Override
    protected Control createDialogArea(@NotNull Composite parent) {
        Composite area = new Composite(parent, SWT.NONE);
        area.setLayout(new GridLayout(1, false));
        urlCombo = new PathLabelProvider(this, "URL:", area);
        urlCombo.setItems(urls);
        // The given URL is always among the items, so it can always be selected.
        urlCombo.select(url);
        cacheBox = new CheckBox("Use the log cache", area);
        cacheBox.setSelected(cacheEnabled);
        updateBox = new CheckBox("Update the log cache first", area);
        updateBox.setSelected(updateCache);
        // Updating makes sense only while the cache is used.
        updateBox.setEnabled(cacheEnabled);
        cacheBox.getControl().addListener(SWT.Selection, event -> updateBox.setEnabled(cacheBox.isSelected()));
        return area;
    }

    @Override
    protected void okPressed() {
        // The choices are kept before the widgets are disposed with the dialog.
        Object selected = urlCombo.getSelectedItem();
        if (selected != null) {
            // With nothing selected, the URL given to the constructor is kept.
            url = (SvnUrl) selected;
        }
        cacheEnabled = cacheBox.isSelected();
        // An update is never reported while the cache is unused, even when its box stays checked.
        updateCache = cacheEnabled && updateBox.isSelected();
        super.okPressed();
    }

    /** The URL chosen, or the one given when the dialog was not accepted. */
    @NotNull
    public SvnUrl getUrl() {
        return url;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isUpdateCache() {
        return updateCache;
    }
}
