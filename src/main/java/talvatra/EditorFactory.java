package talvatra;

/** The settings a repository browser view builds its tree and file table with. */
public interface EditorFactory extends TreeSettings {
}
