/*
 * Background query that loads a working copy's properties at WORKING and at BASE and merges them
 * by name into PropertyItems. perform reads the node kind, fills the map from WORKING and then
 * from BASE, and returns a DeferredResult that later calls runPropertyDialog in the UI step. The
 * dialog gets the map's items and a FileContentSource for the working-copy file. Its apply task is
 * a SetPropertiesAction that writes the edited properties back. Only perform fills the map, so
 * runPropertyDialog must come after it.
 */
package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.subversion.javahl.types.Revision;
import org.jetbrains.annotations.NotNull;

final class PropertyStatusCollector implements PropertyQueryTask
{
    /**
     * Keyed by property name, with one item per property across both revisions.
     */
    private final Map statusByPath = new HashMap();
    final RepositoryLocation workingCopy;
    private final PropertyHistoryHolder options;
    final ActionContext settings;

	public PropertyStatusCollector(@NotNull RepositoryLocation workingCopy, @NotNull PropertyHistoryHolder options, @NotNull ActionContext settings) {
		if (workingCopy == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "0" }));
		}
		if (options == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
		}
		if (settings == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "2" }));
		}
		this.workingCopy = workingCopy;
        this.options = options;
        this.settings = settings;
    }

    @Override
    public EdtAction perform(ClientContext client, ProgressScope progress, CancelToken cancel)
    {
        NodeKindType nodeKind = ConflictInfoReader.getNodeKind(this.workingCopy, client);

        collectWorkingStatus(client);
        collectBaseStatus(client);
        
        return new DeferredResult(this, nodeKind);
    }

    private void collectWorkingStatus(ClientContext client)
    {
        addStatuses(PropertyReader.readProperties(this.workingCopy, null, Revision.WORKING, client), false);
    }

    private void collectBaseStatus(ClientContext client)
    {
        addStatuses(PropertyReader.readProperties(this.workingCopy, null, Revision.BASE, client), true);
    }

    /**
     * For example, a property present only at WORKING ends up with data but no base data, which
     * the revert and remove actions treat as a local addition. A property present only at BASE
     * never has its working data set here.
     */
    private void addStatuses(List properties, boolean base)
    {
        for (PropertyValue value : (List<PropertyValue>)properties)
        {
            String name = value.getName();

            PropertyItem status = (PropertyItem)this.statusByPath.get(name);
            if (status == null)
            {
                status = new PropertyItem();
                status.setName(name);

                this.statusByPath.put(name, status);
            }

            if (base)
            {
                status.setBaseData(value.getData());
            }
            else
            {
                status.setData(value.getData(), value.isBinary());
            }
        }
    }

    void runPropertyDialog(NodeKindType kind, @NotNull DialogDisplayer context)
    {
		if (context == null) {
			throw new IllegalArgumentException(String.format("Argument %s for @NotNull parameter must not be null", new Object[] { "1" }));
		}
		File file = this.workingCopy.getFile();

        ContentSource contentProvider = new FileContentSource(this, file);

        PropertiesEditDialog dialog = new PropertiesEditDialog(
                this.workingCopy.getDisplayName(),
                contentProvider,
                this.statusByPath.values(),
                kind,
                this.options,
                this.settings.getPrefs().isProfessional(),
                context);
        dialog.setApplyTask(new SetPropertiesAction(this, dialog));
    }
}
