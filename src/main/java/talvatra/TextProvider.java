package talvatra;

/** Gives the text of a selection item, as a column shows and sorts it. */
public interface TextProvider extends EntryConverter {
}
