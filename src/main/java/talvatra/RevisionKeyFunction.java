/*
 * Long sort key whose value is the ordinal of a commit item's status, so the result model orders
 * such items by the status enum's declaration order.
 */
package talvatra;

class RevisionKeyFunction extends LongSortKey
{
	final CompareResultModel model;

	RevisionKeyFunction(CompareResultModel model)
	{
		this.model = model;
	}

	protected long revisionOf(CommitItem result)
	{
		return result.getStatus().ordinal();
	}

	@Override
	protected long getValue(Object element)
	{
		return revisionOf((CommitItem)element);
	}
}
