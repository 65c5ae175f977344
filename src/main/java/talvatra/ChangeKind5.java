/*
 * Two shared instances, MODIFY and DELETE, each carry a lowercase name that toString returns. The
 * private constructor means no other instances can be made.
 */
package talvatra;

public class ChangeKind5 {
    public static final ChangeKind5 MODIFY;
    public static final ChangeKind5 DELETE;
    private final String name;

    private ChangeKind5(final String name) {
        super();
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }

    static {
        MODIFY = new ChangeKind5("modify");
        DELETE = new ChangeKind5("delete");
    }
}
