package talvatra;

/** Extra handling a status scan attaches to the statuses it reports, such as skipping externals. */
public interface Extra {
}
