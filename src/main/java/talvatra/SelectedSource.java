package talvatra;

/** The merge source the user chose last in a merge dialog, which the next merge starts from. */
public interface SelectedSource {
}
