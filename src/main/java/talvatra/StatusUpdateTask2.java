/*
 * An item task over output entries that uses each entry's repository location as its target;
 * StatusUpdater builds and runs it.
 */
package talvatra;

class StatusUpdateTask2 extends ItemTask<OutputEntry>
{
    final StatusUpdater owner;

    StatusUpdateTask2(StatusUpdater owner, StatusSource source, ProjectContext2 projectContext)
    {
        super(source, projectContext);
        this.owner = owner;
    }

    protected RepositoryLocation toTarget( OutputEntry entry )
    {
        return entry.getPath().getLocation();
    }
}
