package talvatra;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.jetbrains.annotations.Nullable;

/**
 * Changes an unversioned property of a revision; with an original value the change only happens
 * while the property still has that value. A null value deletes the property.
 */
final class SetRevPropAction implements RemoteAction {
    @Nullable
    private final byte[] value;
    private final long revision;
    private final String name;
    @Nullable
    private final byte[] originalValue;

    SetRevPropAction(JavahlRepository repository, @Nullable byte[] value, long revision, String name, @Nullable byte[] originalValue) {
        this.value = value;
        this.revision = revision;
        this.name = name;
        this.originalValue = originalValue;
    }

    @Override
    @SneakyThrows
    public Object execute(ISVNRemote remote) {
        // With originalValue null the change happens whatever the current value; otherwise it
        // fails once the value has changed.
        remote.changeRevisionProperty(revision, name, originalValue, value);
        return null;
    }
}
