/*
 * Base EntryStore for revision selections, plus six static factories that each construct a
 * different EntryStore subclass on the given Display. The base accepts an item whenever the
 * selection has at least one entry, and it supplies the selection's entries as its iterable.
 */
package talvatra;

import org.eclipse.swt.widgets.Display;

public abstract class RevisionActionFactory extends EntryStore {
    public static EntryStore createFirstAction(Display shell) {
        return new RepositoryUrlColumn(shell);
    }

    public static EntryStore createSecondAction(Display shell) {
        return new ItemDisplayNameColumn(shell);
    }

    public static EntryStore createThirdAction(Display shell) {
        return new MergedRevisionsColumn(shell);
    }

    public static EntryStore createFourthAction(Display shell) {
        return new WorkingCopyPathColumn(shell);
    }

    public static EntryStore createFifthAction(Display shell) {
        return new NonNullRepositoryFilter(shell);
    }

    public static EntryStore createSixthAction(Display shell) {
        return new UniqueChangeListSource(shell);
    }

    RevisionActionFactory(Display window) {
        super(window);
    }

    protected boolean hasEntries(RevisionItem item, CommandSelection context) {
        // The item is not consulted; the only test is whether the selection lists any entries.
        return context.getEntries().size() > 0;
    }

    protected Iterable getEntries(CommandSelection context) {
        return context.getEntries();
    }

    // Untyped entry points called by EntryStore; they delegate to the typed variants.
    @Override
    protected boolean accepts(Object item, Object context) {
        // The casts throw ClassCastException if EntryStore passes objects of other types.
        return hasEntries((RevisionItem) item, (CommandSelection) context);
    }

    @Override
    protected Iterable getEntries(Object context) {
        return getEntries((CommandSelection) context);
    }
}
