package talvatra;

/**
 * Despite its name, the key is the status order, not a revision.
 */
class RevisionKeyFunction extends LongSortKey
{
	final CompareResultModel model;

	RevisionKeyFunction(CompareResultModel model)
	{
		this.model = model;
	}

	protected long revisionOf(CommitEntry result)
	{
		return result.getStatus().getOrder();
	}

	@Override
	protected long getValue(Object element)
	{
		return revisionOf((CommitEntry)element);
	}
}
