package talvatra;

/** Where a view reloads its content from when it refreshes. */
public interface RefreshSource {
}
