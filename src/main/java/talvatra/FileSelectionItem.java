package talvatra;

/** A selected file or directory of a project view, as the actions on single items take it. */
public interface FileSelectionItem extends SelectionItem {
}
