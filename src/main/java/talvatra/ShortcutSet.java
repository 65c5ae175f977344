package talvatra;

/** The keyboard shortcuts the merge windows bind their actions to. */
public interface ShortcutSet {
}
