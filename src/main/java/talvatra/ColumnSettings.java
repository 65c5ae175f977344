package talvatra;

/** The stored layout of a window's side-by-side columns, kept with the window's settings and handed to its columns view. */
public final class ColumnSettings {
}
