package talvatra;

/** A stored credential entry that belongs to one authentication realm. */
public interface RealmCredential {
    /**
     * The authentication realm the entry is stored under.
     */
    String getRealm();
}
