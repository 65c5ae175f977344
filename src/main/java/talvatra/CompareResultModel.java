/*
 * Holds commit items, sorted once in the constructor, along with a replaceable selection, a
 * message and a set of commit groups. The constructor also maps the location of each group's items
 * to that group, so applyChanges can empty every group, relabel it, and put new results back into
 * the group that owned their location. The groups' lowest revision is computed once, at
 * construction.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CompareResultModel
{
	private final RepositoryLocation key;
	private final List items;
	private final Set<CommitGroup> groups;
	private final BugtraqProperties source;
	private final SvnUrl directory;
	private final List selected;
	private final int minRevision;
	/**
	 * Built in the constructor; a location found in two groups maps to whichever group is visited
	 * last, in HashSet order.
	 */
	private final Map<RepositoryLocation, CommitGroup> entryByPath;

	private String message;

	public CompareResultModel(@NotNull List items, @NotNull Set<CommitGroup> entries, @Nullable BugtraqProperties source,
		@Nullable RepositoryLocation key, @Nullable SvnUrl directory)
	{
		this.key = key;
		this.source = source;
		this.directory = directory;
		this.groups = new HashSet<>(entries);
		this.items = new ArrayList(items);
		// Keys apply in order: conflicted status, selection, status ordinal, then path string.
		Collections.sort(this.items, new CompositeComparator(new ConflictPredicate(this), new ActivePredicate(this),
			new RevisionKeyFunction(this), new PathKeyFunction(this)));
		// Starts empty; replaceSelected is its only writer, and getSelected returns a read-only
		// view.
		this.selected = new ArrayList();
		this.minRevision = minRevisionOf(entries);
		this.entryByPath = new HashMap<>();

		for (final CommitGroup entry : this.groups)
		{
			for (final Object item : entry.getItems())
			{
				final CommittableItem result = (CommittableItem) item;
				this.entryByPath.put(result.getPath().getLocation(), entry);
			}
		}
	}

	@Nullable
	public String getMessage()
	{
		return this.message;
	}

	public void setMessage(@Nullable String message)
	{
		this.message = message;
	}

	@NotNull
	public List getItems()
	{
		return this.items;
	}

	@Nullable
	public BugtraqProperties getSource()
	{
		return this.source;
	}

	@NotNull
	public List getSelected()
	{
		return Collections.unmodifiableList(this.selected);
	}

	public void replaceSelected(List items)
	{
		this.selected.clear();
		this.selected.addAll(items);
	}

	@Nullable
	public RepositoryLocation getKey()
	{
		return this.key;
	}

	@Nullable
	public SvnUrl getDirectory()
	{
		return this.directory;
	}

	/**
	 * Builds a new set of each group's filter URL on every call; equal URLs collapse into one.
	 */
	@NotNull
	public Set getKeys()
	{
		Set repositoryLocations = new HashSet();

		for (CommitGroup entry : this.groups)
		{
			repositoryLocations.add(entry.getFilter().getUrl());
		}

		return repositoryLocations;
	}

	public int getMinRevision()
	{
		return this.minRevision;
	}

	/**
	 * Every group loses its items and takes the label, even one that receives no result; a result
	 * whose location wasn't mapped at construction fails the null check. Returns the model's own
	 * group set.
	 */
	public Set applyChanges(CommitItemList results, String label)
	{
		for (final CommitGroup result : this.groups)
		{
			result.getItems().clear();
			result.setLabel(label);
		}

		for (final CommittableItem result : results)
		{
			RepositoryLocation key = result.getPath().getLocation();

			final CommitGroup entry = Preconditions.checkNotNull(this.entryByPath.get(key));
			entry.getItems().add(result);
		}

		return this.groups;
	}

	/**
	 * Lowest revision over the groups, e.g. 12, 7 and 30 give 7; an empty set gives
	 * Integer.MAX_VALUE.
	 */
	private static int minRevisionOf(Set<CommitGroup> entries)
	{
		int minRevision = Integer.MAX_VALUE;

		for (CommitGroup entry : entries)
		{
			minRevision = Math.min(minRevision, entry.getRevision());
		}

		return minRevision;
	}
}
