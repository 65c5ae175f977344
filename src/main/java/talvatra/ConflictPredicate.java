package talvatra;

/**
 * Sort key that puts conflicted entries apart from the others.
 */
class ConflictPredicate extends BooleanSortKey
{
	final CompareResultModel model;

	ConflictPredicate(CompareResultModel model)
	{
		this.model = model;
	}

	protected boolean isConflicting(CommitEntry result)
	{
		return result.getStatus() == NodeStatus.CONFLICTED;
	}

	@Override
	protected boolean matches(Object element)
	{
		return isConflicting((CommitEntry)element);
	}
}
