/*
 * Records the svn:mergeinfo state of local properties as none, empty or present, and serves a
 * Merge Info column that labels and sorts property statuses by that state.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MergeInfoProperty extends AbstractComparator implements PropertyHandler
{
    private static final MergeInfoState NONE = new MergeInfoState("None", 0);
    private static final MergeInfoState EMPTY = new MergeInfoState("Empty", 1);
    private static final MergeInfoState PRESENT = new MergeInfoState("Present", 2);

    public MergeInfoProperty()
    {
        super("Merge Info");
    }

    @Override
    @NotNull
    public PropertyCategory getCategory()
    {
        return PropertyCategory.properties;
    }

    @Override
    public boolean applyRemote(PropertySink propertySink, RemoteStatus2 status)
    {
        // Remote statuses are never handled; only local property values set a state.
        return false;
    }

    @Override
    public boolean applyLocal(PropertySink sink, PropertyValue value)
    {
        if (!"svn:mergeinfo".equals(value.getName()))
        {
            return false;
        }

        String textValue = value.getTextValue();
        // A null value stores null, which stateOf later reads as None; an empty string stores
        // EMPTY and any other text PRESENT.
        sink.put("svn:mergeinfo", textValue != null ? textValue.length() > 0 ? PRESENT : EMPTY : null);

        return true;
    }

    public int compareStatuses(@NotNull PropertyStatus status1, @NotNull PropertyStatus status2, boolean ascending)
    {
        MergeInfoState state1 = stateOf(status1.getProperties().get("svn:mergeinfo"));
        MergeInfoState state2 = stateOf(status2.getProperties().get("svn:mergeinfo"));

        // Ranks run None 0, Empty 1, Present 2; for example, a missing property against an empty
        // one compares 0 with 1.
        return Comparisons.applyDirection(Comparisons.compare(state1.getRank(), state2.getRank()), ascending);
    }

    public String getMergeInfoText(@NotNull PropertyStatus status)
    {
        return stateOf(status.getProperties().get("svn:mergeinfo")).getLabel();
    }

    private static MergeInfoState stateOf(@Nullable Object object)
    {
        // Anything that is not a state, including a missing entry, counts as None.
        return object instanceof MergeInfoState ? (MergeInfoState)object : NONE;
    }

    @Override
    public String getText(@NotNull Object o)
    {
        return getMergeInfoText((PropertyStatus)o);
    }

    @Override
    public int compare(@NotNull Object o1, @NotNull Object o2, boolean ascending)
    {
        return compareStatuses((PropertyStatus)o1, (PropertyStatus)o2, ascending);
    }
}
