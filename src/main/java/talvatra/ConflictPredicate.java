/*
 * Boolean sort key that is true for commit items whose status is CONFLICTED; the result model
 * applies it first.
 */
package talvatra;

class ConflictPredicate extends BooleanSortKey
{
	final CompareResultModel model;

	ConflictPredicate(CompareResultModel model)
	{
		this.model = model;
	}

	protected boolean isConflicting(CommitItem result)
	{
		return result.getStatus() == StatusKind.CONFLICTED;
	}

	@Override
	protected boolean matches(Object element)
	{
		return isConflicting((CommitItem)element);
	}
}
