package talvatra;

import lombok.SneakyThrows;

import org.apache.subversion.javahl.ISVNRemote;
import org.jetbrains.annotations.NotNull;

/** Asks whether the server has a capability, such as merge tracking. */
final class CapabilityAction implements RemoteAction {
    private final ISVNRemote.Capability capability;

    CapabilityAction(JavahlRepository repository, @NotNull ISVNRemote.Capability capability) {
        this.capability = capability;
    }

    @Override
    @SneakyThrows
    public Boolean execute(ISVNRemote remote) {
        // SneakyThrows lets a checked exception of hasCapability pass out of execute undeclared.
        return remote.hasCapability(capability);
    }
}
